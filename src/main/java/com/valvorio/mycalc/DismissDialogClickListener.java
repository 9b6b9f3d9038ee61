/*
 * Dismisses the given AlertDialog when the attached view is clicked; it holds nothing but the
 * dialog.
 */
package com.valvorio.mycalc;

import android.app.AlertDialog;
import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
    final AlertDialog dialog;

    DismissDialogClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        this.dialog.dismiss();
    }
}
