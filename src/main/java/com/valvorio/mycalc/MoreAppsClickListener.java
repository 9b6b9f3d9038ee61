package com.valvorio.mycalc;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.widget.Toast;

/**
 * Opens the maker's page in the store, as the screens' OnClickMoreApps does.
 */
class MoreAppsClickListener implements Preference.OnPreferenceClickListener {
	final PrefsActivity activity;
	MoreAppsClickListener(PrefsActivity prefsActivity){
		activity = prefsActivity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		try {
			Intent x = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample+Studio"));
			// NO_HISTORY keeps the store screen off the back stack; CLEAR_WHEN_TASK_RESET drops it
			// when the task is reset from the launcher.
			x.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			activity.startActivity(x);
		} catch (Exception e) {
			// No store app takes the link: say so rather than do nothing.
			Toast.makeText(activity, R.string.no_store, Toast.LENGTH_SHORT).show();
		}
		// true marks the click handled, unlike the other preference listeners here.
		return true;
	}

}
