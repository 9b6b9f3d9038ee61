package com.valvorio.mycalc;

import android.app.AlertDialog;
import android.view.View;
import android.widget.RadioButton;

/**
 * Saves the grouping and decimal separators chosen in the format dialog, then closes it.
 */
class GroupingConfirmListener implements View.OnClickListener {
    final PrefsActivity activity;
    final RadioButton commaDecimalButton;
    final AlertDialog dialog;
    final RadioButton dotDecimalButton;
    final RadioButton groupingButton;
    final RadioButton noGroupButton;
    final RadioButton spaceGroupButton;

    GroupingConfirmListener(PrefsActivity paramPrefsActivity, RadioButton paramRadioButton1, RadioButton paramRadioButton2, RadioButton paramRadioButton3,RadioButton paramRadioButton4, RadioButton paramRadioButton5, AlertDialog paramAlertDialog) {
        this.activity = paramPrefsActivity;
        this.groupingButton = paramRadioButton1;
        this.dotDecimalButton = paramRadioButton2;
        this.commaDecimalButton = paramRadioButton3;
        this.spaceGroupButton = paramRadioButton4;
        this.noGroupButton = paramRadioButton5;
        this.dialog = paramAlertDialog;
    }

    @Override
    public void onClick(View paramView) {
        // Defaults are a comma for grouping and a dot for decimals, kept if no matching button is
        // checked.
        String str1 = ",";
        String str2 = ".";
        // The grouping separator is the opposite of the chosen decimal separator
        if (this.groupingButton.isChecked()) {
            if (this.dotDecimalButton.isChecked())
                str1 = ",";
            if (this.commaDecimalButton.isChecked())
                str1 = ".";
        }
        // Space or no grouping overrides the separator picked above, so these checks must stay
        // after it.
        if (this.spaceGroupButton.isChecked())
            str1 = " ";
        // An empty string is stored for no grouping.
        if (this.noGroupButton.isChecked())
            str1 = "";
        if (this.dotDecimalButton.isChecked())
            str2 = ".";
        if (this.commaDecimalButton.isChecked())
            str2 = ",";
        CalcUtils.putPrefString(this.activity, "grouping", str1);
        CalcUtils.putPrefString(this.activity, "key_decimal_separator", str2);
        this.dialog.dismiss();
        // Set after saving so the calculator picks up the new format.
        CalcConstants.keyboardEnabled = true;
    }
}
