/*
 * Only sets the shared relaunchOnResume flag when the preference is clicked, and returns false so
 * the click is not marked as consumed.
 */
package com.valvorio.mycalc;

import android.preference.Preference;

class FullScreenRelaunchListener implements Preference.OnPreferenceClickListener {
    final PrefsActivity activity;

    FullScreenRelaunchListener(PrefsActivity prefsActivity) {
        this.activity = prefsActivity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        CalcConstants.relaunchOnResume = true;
        return false;
    }
}
