/*
 * Dismisses the given dialog when the back key is pressed, and consumes every key event for that
 * dialog.
 */
package com.valvorio.mycalc;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyDismissListener implements DialogInterface.OnKeyListener {
    final CalcUtils helper;
    final Dialog dialog;

    BackKeyDismissListener(CalcUtils helper, Dialog dialog) {
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialoginterface, int keyCode, KeyEvent keyevent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
        }
        // Returning true for every key, not only back, blocks the dialog's default key handling.
        return true;
    }
}
