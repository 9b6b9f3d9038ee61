/*
 * Long-press handler that sends the COPY_DISPLAY key to the converter and returns true, which
 * marks the press as consumed.
 */
package com.valvorio.mycalc;

import android.view.View;

class CopyDisplayLongClickListener implements View.OnLongClickListener {
	
	final CurrencyConverter owner;
	
	CopyDisplayLongClickListener(CurrencyConverter p_owner) {
		owner = p_owner;
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onLongClick(View view) {
		owner.handleKey(CalcKey.COPY_DISPLAY);
		return true;
	}
}
