/*
 * Deletes the two memory log files, memsci.log and memstand.log, from the private "calcstore"
 * directory, disables the preference and sets the shared relaunch flag.
 */
package com.valvorio.mycalc;

import android.preference.Preference;

import java.io.File;

class ClearMemoryLogsClickListener implements Preference.OnPreferenceClickListener {
    final PrefsActivity activity;
    final Preference logPreference;

    ClearMemoryLogsClickListener(PrefsActivity activity, Preference logPreference) {
        this.activity = activity;
        this.logPreference = logPreference;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        try {
            File storeDir = this.activity.getDir("calcstore", PrefsActivity.MODE_PRIVATE);

            File logFile = new File(storeDir, "memsci.log");
            // A missing file makes delete() return false rather than throw, so the second file is
            // still deleted.
            logFile.delete();
            logFile = new File(storeDir, "memstand.log");
            logFile.delete();
            this.logPreference.setEnabled(false);
            // This flag is set only after both deletions and the disable step, so an exception
            // anywhere above leaves it unchanged.
            CalcConstants.relaunchOnResume = true;
        } catch (Exception e) {
        }

        return false;
    }
}
