/*
 * Shows the about dialog through CalcUtils for the owning PrefsActivity when its preference is
 * clicked, then reports the click as unhandled.
 */
package com.valvorio.mycalc;

import android.preference.Preference;

class AboutClickListener implements Preference.OnPreferenceClickListener {
	final PrefsActivity activity;
	AboutClickListener(PrefsActivity prefsActivity){
		activity = prefsActivity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		new CalcUtils(activity).showAboutDialog();
		return false;
	}

}
