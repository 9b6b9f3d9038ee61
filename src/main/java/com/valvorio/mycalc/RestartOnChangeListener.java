/*
 * On any change it sets the shared languageChanged flag and finishes the preference activity. It
 * returns true so the new value is still stored, even if finish throws and the exception is
 * ignored.
 */
package com.valvorio.mycalc;

import android.preference.Preference;

class RestartOnChangeListener implements Preference.OnPreferenceChangeListener {
    final PrefsActivity activity;

    RestartOnChangeListener(PrefsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        try {
            CalcConstants.languageChanged = true;
            activity.finish();
        } catch (Exception e) {
        }
        return true;
    }
}
