/*
 * Converts the radio choices of a format dialog into two preference strings, "grouping" and
 * "key_decimal_separator". It then dismisses the dialog and sets the relaunch flag. Checks run in
 * sequence, so a later checked button overrides an earlier result.
 */
package com.valvorio.mycalc;

import android.app.AlertDialog;
import android.view.View;
import android.widget.RadioButton;

class GroupingConfirmListener implements View.OnClickListener {
    final PrefsActivity activity;
    final RadioButton commaDecimalButton;
    final AlertDialog dialog;
    final RadioButton dotDecimalButton;
    final RadioButton groupingButton;
    final RadioButton noGroupButton;
    final RadioButton spaceGroupButton;

    GroupingConfirmListener(PrefsActivity prefsActivity, RadioButton groupingPeriodComma, RadioButton separatorPeriod, RadioButton separatorComma,RadioButton groupingSpace, RadioButton groupingOff, AlertDialog formatDialog) {
        this.activity = prefsActivity;
        this.groupingButton = groupingPeriodComma;
        this.dotDecimalButton = separatorPeriod;
        this.commaDecimalButton = separatorComma;
        this.spaceGroupButton = groupingSpace;
        this.noGroupButton = groupingOff;
        this.dialog = formatDialog;
    }

    @Override
    public void onClick(View view) {
        // These defaults apply when no matching button is checked. For example, with only the
        // grouping button checked and no decimal button, the result is "," and ".".
        String grouping = ",";
        String decimalSeparator = ".";
        // The grouping separator is the opposite of the chosen decimal separator
        if (this.groupingButton.isChecked()) {
            if (this.dotDecimalButton.isChecked())
                grouping = ",";
            if (this.commaDecimalButton.isChecked())
                grouping = ".";
        }
        // The space and off checks come after the grouping block, so they win. Space with comma
        // decimal gives grouping " " and decimal ",", and off gives an empty grouping string.
        if (this.spaceGroupButton.isChecked())
            grouping = " ";
        if (this.noGroupButton.isChecked())
            grouping = "";
        if (this.dotDecimalButton.isChecked())
            decimalSeparator = ".";
        if (this.commaDecimalButton.isChecked())
            decimalSeparator = ",";
        // Both strings are written before the dialog is dismissed and the relaunch is flagged.
        CalcUtils.putPrefString(this.activity, "grouping", grouping);
        CalcUtils.putPrefString(this.activity, "key_decimal_separator", decimalSeparator);
        this.dialog.dismiss();
        CalcConstants.relaunchOnResume = true;
    }
}
