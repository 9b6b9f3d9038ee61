package com.valvorio.mycalc;

import android.content.DialogInterface;

/**
 * Closes the dialog whichever button was pressed.
 */
class DismissDialogListener2 implements DialogInterface.OnClickListener {

	final CalcUtils owner;

	DismissDialogListener2(CalcUtils owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		d.dismiss();
	}
}
