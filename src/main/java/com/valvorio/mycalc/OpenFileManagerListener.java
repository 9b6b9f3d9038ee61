/*
 * Dismisses the dialog and opens a store listing through a market URI that carries a referrer
 * parameter. If no app can handle it, the exception is swallowed.
 */
package com.valvorio.mycalc;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenFileManagerListener implements DialogInterface.OnClickListener {

	final Activity activity;

	OpenFileManagerListener(Activity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=com.valvorio.filemanager&referrer=utm_source%3Dmycalc"));
			// NO_HISTORY keeps the store screen off the back stack, and CLEAR_WHEN_TASK_RESET
			// drops it when the task is reset.
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			activity.startActivity(intent);
		} catch (Exception e) {}
	}
}
