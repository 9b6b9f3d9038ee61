package com.valvorio.mycalc;

import android.content.DialogInterface;

/**
 * About dialog's rate button: does what the rate prompt's yes button does.
 */
final class RateItListener implements DialogInterface.OnClickListener {

	final CalcUtils owner;

	RateItListener(CalcUtils owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A new RateNowListener per click; it dismisses the dialog itself.
		new RateNowListener(owner.activity).onClick(dialog, which);
	}
}
