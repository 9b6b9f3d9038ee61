/*
 * Only sets the shared relaunchOnResume flag when this preference is clicked, and returns false so
 * the click is not reported as consumed.
 */
package com.valvorio.mycalc;

import android.preference.Preference;

class ShiftLongClickRelaunchListener implements Preference.OnPreferenceClickListener {
    final PrefsActivity activity;

    ShiftLongClickRelaunchListener(PrefsActivity prefsActivity) {
        this.activity = prefsActivity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        CalcConstants.relaunchOnResume = true;
        return false;
    }
}
