/*
 * Starts feedback sending through CalcUtils, passing the feedback string for the owning activity,
 * and returns false so the click counts as unhandled.
 */
package com.valvorio.mycalc;

import android.preference.Preference;

class FeedbackClickListener implements Preference.OnPreferenceClickListener {
	final PrefsActivity activity;
	FeedbackClickListener(PrefsActivity prefsActivity){
		activity = prefsActivity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		CalcUtils.sendFeedback(activity, activity.getString(R.string.feedback));
		return false;
	}

}
