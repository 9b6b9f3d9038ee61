/*
 * Starts feedback sending through CalcUtils, passing the report_bug string for the owning
 * activity, and returns false so the preference click counts as unhandled.
 */
package com.valvorio.mycalc;

import android.preference.Preference;

class ReportBugClickListener implements Preference.OnPreferenceClickListener {
	final PrefsActivity activity;
	ReportBugClickListener(PrefsActivity prefsActivity){
		activity = prefsActivity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		CalcUtils.sendFeedback(activity, activity.getString(R.string.report_bug));
		return false;
	}

}
