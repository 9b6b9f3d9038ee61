/*
 * Closes the given alert dialog when a view is clicked; the stored helper plays no part in the
 * click.
 */
package com.valvorio.mycalc;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final CalcUtils helper;
    final AlertDialog dialog;

    DismissDialogListener(CalcUtils helper, AlertDialog dialog) {
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
