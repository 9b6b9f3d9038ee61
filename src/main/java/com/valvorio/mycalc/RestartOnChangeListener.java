package com.valvorio.mycalc;

import android.preference.Preference;

/**
 * Closes the settings screen after the preference changes.
 */
class RestartOnChangeListener implements Preference.OnPreferenceChangeListener {
    final PrefsActivity activity;

    RestartOnChangeListener(PrefsActivity paramPrefsActivity) {
        this.activity = paramPrefsActivity;
    }

    @Override
    public boolean onPreferenceChange(Preference paramPreference, Object paramObject) {
        try {
            CalcConstants.languageChanged = true;
            activity.finish();
        } catch (Exception localException) {
        }
        // Returns true even if finishing fails, so the new value is still stored.
        return true;
    }
}
