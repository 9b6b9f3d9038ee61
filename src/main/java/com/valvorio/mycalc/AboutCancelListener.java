/*
 * Dialog button listener that closes its dialog, whichever button was pressed.
 */
package com.valvorio.mycalc;

import android.content.DialogInterface;

class AboutCancelListener implements DialogInterface.OnClickListener {

	final CalcUtils owner;

	AboutCancelListener(CalcUtils owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		d.dismiss();
	}
}
