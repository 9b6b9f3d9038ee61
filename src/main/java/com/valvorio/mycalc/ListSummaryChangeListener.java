/*
 * Shows the raw new value's toString() as the list preference's summary. That is the stored value,
 * which can differ from its display label. Returning true lets the preference keep the new value.
 */
package com.valvorio.mycalc;

import android.preference.ListPreference;
import android.preference.Preference;

class ListSummaryChangeListener implements Preference.OnPreferenceChangeListener {
    final PrefsActivity activity;
    final ListPreference listPreference;

    ListSummaryChangeListener(PrefsActivity activity, ListPreference listPreference) {
        this.activity = activity;
        this.listPreference = listPreference;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        this.listPreference.setSummary(newValue.toString());
        return true;
    }
}
