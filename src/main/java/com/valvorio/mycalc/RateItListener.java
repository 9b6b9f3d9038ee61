package com.valvorio.mycalc;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * About dialog's rate button: closes the dialog and opens the app's store page.
 */
final class RateItListener implements DialogInterface.OnClickListener {

	final CalcUtils owner;

	RateItListener(CalcUtils owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// No app handling market links: the failure is swallowed, as the other store links do.
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=com.valvorio.mycalc"));
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			owner.activity.startActivity(intent);
		} catch (Exception e) {}
	}
}
