package com.valvorio.mycalc;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Degrees, minutes or seconds field of the degree dialog: each edit recombines the three into
 * decimal degrees. combineDmsFields writes only the decimal view, which has no watcher, so this
 * cannot feed itself.
 */
class DmsTextWatcher implements TextWatcher {

	final CalcUtils owner;

	/**
	 * Shared by the degree, minute and second fields; each edit recombines all three through the
	 * owner.
	 */
	DmsTextWatcher(CalcUtils owner) {
		this.owner = owner;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Also runs after a field is cleared, so combineDmsFields must cope with empty text.
		owner.combineDmsFields();
	}
}
