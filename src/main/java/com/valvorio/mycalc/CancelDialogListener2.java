package com.valvorio.mycalc;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnClickListener {
    final RateFetchTask task;

    CancelDialogListener2(RateFetchTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        task.host.loading = true;
        task.waitDialog = ProgressDialog.show(task.host.activity, null,
                task.host.activity.getString(R.string.please_wait), true);
    }
}
