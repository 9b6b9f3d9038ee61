/*
 * Dismisses the dialog it is set on and, when finishOnClose was true at construction, also
 * finishes the given activity; the button id is ignored, so any button wired to it acts the same.
 */
package com.valvorio.mycalc;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishOnNegativeClickListener implements android.content.DialogInterface.OnClickListener {

    final boolean finishOnClose;
    final Activity activity;

    FinishOnNegativeClickListener(boolean finishOnClose, Activity activity) {
        this.finishOnClose = finishOnClose;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (finishOnClose)
            activity.finish();
    }

}
