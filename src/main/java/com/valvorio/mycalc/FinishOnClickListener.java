/*
 * Dismisses the dialog on any button and, when built with finishOnDismiss true, also finishes the
 * given activity.
 */
package com.valvorio.mycalc;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
    final boolean finishOnDismiss;
    final Activity activity;

    FinishOnClickListener(boolean finishOnDismiss, Activity activity) {
        this.finishOnDismiss = finishOnDismiss;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        if (this.finishOnDismiss)
        {
            this.activity.finish();
        }
    }
}
