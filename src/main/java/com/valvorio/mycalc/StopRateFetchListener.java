package com.valvorio.mycalc;

import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * Cancel on the rate download dialog: closes it, stops further requests and shows a wait spinner
 * until the request under way finishes.
 */
class StopRateFetchListener implements DialogInterface.OnClickListener {
    final RateFetchTask task;

    StopRateFetchListener(RateFetchTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        // The flag named loading is what stops further requests.
        task.host.loading = true;
        // Kept on the task so it can close the spinner later; true makes it indeterminate.
        task.waitDialog = ProgressDialog.show(task.host.activity, null,
                task.host.activity.getString(R.string.please_wait), true);
    }
}
