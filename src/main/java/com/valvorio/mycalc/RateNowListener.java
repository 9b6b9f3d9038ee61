/*
 * Handles the rate prompt's yes button: it closes the dialog first, then opens the app's store
 * page, and ignores any failure to start it.
 */
package com.valvorio.mycalc;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Rate prompt's yes button: closes the dialog and opens the app's store page.
 */
final class RateNowListener implements DialogInterface.OnClickListener {

	final Activity activity;

	RateNowListener(Activity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		// Dismissed before the try, so the dialog closes even when nothing can open the market
		// link.
		dialog.dismiss();
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=com.valvorio.mycalc"));
			// NO_HISTORY keeps the store screen out of the back stack once the user leaves it.
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			activity.startActivity(intent);
		} catch (Exception e) {}
	}
}
