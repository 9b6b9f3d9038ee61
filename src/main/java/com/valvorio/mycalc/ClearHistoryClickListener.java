package com.valvorio.mycalc;

import android.preference.Preference;

import java.io.File;

/**
 * Deletes the result history file and greys out the preference.
 */
class ClearHistoryClickListener implements Preference.OnPreferenceClickListener {
    final PrefsActivity activity;
    final Preference historyPreference;

    ClearHistoryClickListener(PrefsActivity paramPrefsActivity, Preference paramPreference) {
        this.activity = paramPrefsActivity;
        this.historyPreference = paramPreference;
    }

    @Override
    public boolean onPreferenceClick(Preference paramPreference) {
        try {
            File dir2 = this.activity.getDir("calcstore",
                    PrefsActivity.MODE_PRIVATE);
            File file2 = new File(dir2, "resulthistory.log");
            file2.delete();
            historyPreference.setEnabled(false);
        } catch (Exception localException) {
        }
        return false;
    }
}
