/*
 * Dismisses the given AlertDialog when the view it is attached to is clicked.
 */
package com.valvorio.mycalc;

import android.app.AlertDialog;
import android.view.View;

class CloseDialogClickListener implements View.OnClickListener {
    final CalcUtils calcUtils;
    final AlertDialog dialog;

    CloseDialogClickListener(CalcUtils calcUtils, AlertDialog dialog) {
        this.calcUtils = calcUtils;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        this.dialog.dismiss();
    }
}
