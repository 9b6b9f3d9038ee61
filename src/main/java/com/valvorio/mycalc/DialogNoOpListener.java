/*
 * Dialog button listener whose onClick does nothing, so pressing that button just closes the
 * dialog by AlertDialog's default behaviour.
 */
package com.valvorio.mycalc;

import android.content.DialogInterface;

class DialogNoOpListener implements DialogInterface.OnClickListener {
    final PrefsActivity activity;

    DialogNoOpListener(PrefsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
