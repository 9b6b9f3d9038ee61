/*
 * Dismisses the dialog passed in without writing any preference, so the stored grouping and
 * decimal separator remain as they were.
 */
package com.valvorio.mycalc;

import android.app.AlertDialog;
import android.view.View;

class DigitFormatCancelListener implements View.OnClickListener {
    final PrefsActivity activity;
    final AlertDialog dialog;

    DigitFormatCancelListener(PrefsActivity prefsActivity, AlertDialog formatDialog) {
        this.activity = prefsActivity;
        this.dialog = formatDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
