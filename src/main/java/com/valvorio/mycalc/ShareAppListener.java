/*
 * Dialog button listener that dismisses the dialog and hands CalcUtils.shareText the app's store
 * page address, with the app name taken from resources.
 */
package com.valvorio.mycalc;

import android.app.Activity;
import android.content.DialogInterface;

final class ShareAppListener implements DialogInterface.OnClickListener {

	final Activity activity;

	ShareAppListener(Activity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
		CalcUtils.shareText(activity, "http://play.google.com/store/apps/details?id=com.valvorio.mycalc",
				activity.getString(R.string.app_name));
	}
}
