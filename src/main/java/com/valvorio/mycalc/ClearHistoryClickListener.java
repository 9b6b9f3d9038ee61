/*
 * Deletes the stored result history file from the private "calcstore" directory when the
 * preference is clicked, then disables the preference. setEnabled(false) runs whether or not
 * delete() succeeds, because delete reports failure by returning false; only a thrown exception
 * skips it, and that exception is silently ignored.
 */
package com.valvorio.mycalc;

import android.preference.Preference;

import java.io.File;

class ClearHistoryClickListener implements Preference.OnPreferenceClickListener {
    final PrefsActivity activity;
    final Preference historyPreference;

    ClearHistoryClickListener(PrefsActivity activity, Preference historyPreference) {
        this.activity = activity;
        this.historyPreference = historyPreference;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        try {
            File storeDir = this.activity.getDir("calcstore",
                    PrefsActivity.MODE_PRIVATE);
            File historyFile = new File(storeDir, "resulthistory.log");
            historyFile.delete();
            historyPreference.setEnabled(false);
        } catch (Exception e) {
        }
        // Returning false tells the framework this listener did not consume the click.
        return false;
    }
}
