/*
 * Cancels a dialog when the back key is released and, if built with finishOnBack true, also
 * finishes the activity that owns it.
 */
package com.valvorio.mycalc;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyFinishListener implements DialogInterface.OnKeyListener {
    final Activity activity;
    final boolean finishOnBack;

    BackKeyFinishListener(boolean finishOnBack, Activity activity) {
        this.finishOnBack = finishOnBack;
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // back key released and not canceled
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
            dialog.cancel();
            if (finishOnBack) {
                activity.finish();
            }
            return true;
        } else {
            // Any other key, and the back key's down event, is left to the dialog's default
            // handling.
            return false;
        }
    }
}
