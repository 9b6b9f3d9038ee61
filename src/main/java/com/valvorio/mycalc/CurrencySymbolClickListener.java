/*
 * Asks the PrefsActivity to show its currency-symbol dialog when this preference is clicked, and
 * returns false so the click is not marked as consumed.
 */
package com.valvorio.mycalc;

import android.preference.Preference;

class CurrencySymbolClickListener implements Preference.OnPreferenceClickListener {
    final PrefsActivity activity;

    CurrencySymbolClickListener(PrefsActivity prefsActivity) {
        this.activity = prefsActivity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        activity.showCurrencySymbolDialog();
        return false;
    }
}
