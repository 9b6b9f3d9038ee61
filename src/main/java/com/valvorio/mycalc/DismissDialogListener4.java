package com.valvorio.mycalc;

import android.app.AlertDialog;
import android.view.View;

/**
 * Button handler that closes the given dialog.
 */
class DismissDialogListener4 implements View.OnClickListener {
    final CalcUtils owner;
    final AlertDialog dialog;

    DismissDialogListener4(CalcUtils calcUtils, AlertDialog alertDialog) {
        owner = calcUtils;
        dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
