package com.valvorio.mycalc;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

final class BackRestartKeyListener implements DialogInterface.OnKeyListener {

	final Activity activity;

	BackRestartKeyListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean handled = false;
		// Key-down events and cancelled presses return false, leaving them unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
			dialog.cancel();
			Intent intent = activity.getIntent();
			activity.finish();
			activity.startActivity(intent);
			handled = true;

		}
		return handled;
	}
}
