package com.valvorio.mycalc;

import android.preference.Preference;

/**
 * Opens the currency symbol dialog when its preference is tapped.
 */
class CurrencySymbolClickListener implements Preference.OnPreferenceClickListener {
    final PrefsActivity activity;

    CurrencySymbolClickListener(PrefsActivity paramPrefsActivity) {
        this.activity = paramPrefsActivity;
    }

    @Override
    public boolean onPreferenceClick(Preference paramPreference) {
        activity.showCurrencySymbolDialog();
        return false;
    }
}
