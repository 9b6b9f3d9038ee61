/*
 * Asks the PrefsActivity to show its vibration dialog when the preference is clicked, and returns
 * false so the click is not marked as consumed.
 */
package com.valvorio.mycalc;

import android.preference.Preference;

class VibrationClickListener implements Preference.OnPreferenceClickListener {
    final PrefsActivity activity;

    VibrationClickListener(PrefsActivity prefsActivity) {
        this.activity = prefsActivity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        activity.showVibrationDialog();
        return false;
    }
}
