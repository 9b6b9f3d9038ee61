/*
 * Dismisses the AlertDialog passed to its constructor whenever the view this listener is set on is
 * clicked, and does nothing else.
 */
package com.valvorio.mycalc;

import android.app.AlertDialog;
import android.view.View;

class DialogCloseListener implements View.OnClickListener {
    final PrefsActivity activity;
    final AlertDialog dialog;

    DialogCloseListener(PrefsActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
