/*
 * Dialog button listener that dismisses the dialog and restarts the host activity by finishing it
 * and starting the intent it was launched with.
 */
package com.valvorio.mycalc;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class RestartActivityListener implements DialogInterface.OnClickListener {

	final Activity activity;

	RestartActivityListener(Activity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
		Intent intent = activity.getIntent();
		activity.finish();
		activity.startActivity(intent);
	}
}
