/*
 * Dismisses the AlertDialog given at construction when the view it is attached to is clicked,
 * whatever that view is.
 */
package com.valvorio.mycalc;

import android.app.AlertDialog;
import android.view.View;

class SelectionDialogCloseListener implements View.OnClickListener {
    final CalcUtils owner;
    final AlertDialog dialog;

    SelectionDialogCloseListener(CalcUtils calcUtils, AlertDialog alertDialog) {
        owner = calcUtils;
        dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
