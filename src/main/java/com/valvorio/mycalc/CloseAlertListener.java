/*
 * Click listener for a view that closes the AlertDialog given at construction, so it can serve
 * buttons placed inside a custom dialog layout.
 */
package com.valvorio.mycalc;

import android.app.AlertDialog;
import android.view.View;

class CloseAlertListener implements View.OnClickListener {

	final AlertDialog dialog;
	final CalcUtils owner;

	CloseAlertListener(CalcUtils owner, AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
