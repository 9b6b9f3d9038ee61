package com.valvorio.mycalc;

import android.preference.ListPreference;
import android.preference.Preference;

/**
 * Shows the newly chosen list value as the preference summary.
 */
class ListSummaryChangeListener implements Preference.OnPreferenceChangeListener {
    final PrefsActivity activity;
    final ListPreference listPreference;

    ListSummaryChangeListener(PrefsActivity paramPrefsActivity, ListPreference paramListPreference) {
        this.activity = paramPrefsActivity;
        this.listPreference = paramListPreference;
    }

    @Override
    public boolean onPreferenceChange(Preference paramPreference, Object paramObject) {
        this.listPreference.setSummary(paramObject.toString());
        // Returning true lets the preference store the new value.
        return true;
    }
}
