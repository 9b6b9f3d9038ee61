/*
 * Shows the disclaimer message and title through CalcUtils.showMessageDialog with an OK label,
 * then returns true so the preference click counts as handled.
 */
package com.valvorio.mycalc;

import android.preference.Preference;

class DisclaimerClickListener implements Preference.OnPreferenceClickListener {
	final PrefsActivity activity;
	DisclaimerClickListener(PrefsActivity prefsActivity){
		activity = prefsActivity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		CalcUtils.showMessageDialog(activity, activity.getString(R.string.disclaimermessage), activity.getString(R.string.disclaimer), 0, R.string.ok, 0, false, false);
		return true;
	}

}
