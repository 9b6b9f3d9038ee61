/*
 * Dialog button listener that dismisses the dialog, opens the stored URL and then records a stats
 * entry through the callback. When the platform browser package is installed, its activity is
 * targeted directly; otherwise any app that handles a view intent may open the link. If anything
 * in the try block throws, a plain view intent is tried once more, and any further failure is
 * ignored.
 */
package com.valvorio.mycalc;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenBrowserListener implements DialogInterface.OnClickListener {

	final Activity activity;
	final AppNextLoader callback;
	final String value;
	final String category;
	final String url;
	final String label;

	OpenBrowserListener(Activity activity, String url, String label, String category, String amount, AppNextLoader caller) {
		this.activity = activity;
		this.url = url;
		this.label = label;
		this.category = category;
		this.value = amount;
		callback = caller;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		try {
			boolean hasBrowser = CalcUtils.isPackageInstalled("com.android.browser", activity);
			if (hasBrowser == true) {
				Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
				// Naming the browser activity explicitly bypasses the app chooser; the launcher
				// category is added alongside the view action.
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
				activity.startActivity(intent);
			} else {
				Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
				activity.startActivity(intent);
			}
			// Stores label, a D marker, category and value joined by '|', for example "a|D|b|5",
			// before asking the callback to send the stats.
			CalcConstants.lastResult = label + "|D|" + category + "|" + value;
			callback.sendStats();
		} catch (Exception e) {
			try {
				Intent internetIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
				activity.startActivity(internetIntent);
			} catch (Exception re) {}
		}
	}
}
