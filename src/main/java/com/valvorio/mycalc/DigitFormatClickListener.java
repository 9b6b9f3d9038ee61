/*
 * Opens the digit format dialog on the owning PrefsActivity when its preference is clicked,
 * returning false so the click counts as unhandled.
 */
package com.valvorio.mycalc;

import android.preference.Preference;

class DigitFormatClickListener implements Preference.OnPreferenceClickListener {
	final PrefsActivity activity;
	DigitFormatClickListener(PrefsActivity prefsActivity){
		activity = prefsActivity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		activity.showDigitFormatDialog();
		return false;
	}

}
