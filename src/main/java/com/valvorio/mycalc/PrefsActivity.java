/*
 * Builds the settings screen from the prefs XML and attaches a listener to each preference in
 * onCreate. The activity also builds the digit-format, vibration and currency-symbol dialogs; each
 * reads current values through the CalcUtils preference helpers, fills its widgets, and hands its
 * buttons to listener classes given the widgets they need. The vibration dialog sets
 * CalcConstants.relaunchOnResume so the calculator activity restarts when resumed. Lifecycle
 * callbacks report to Google Analytics when allowed and to Batch, which also gets this activity as
 * its unlock listener.
 */
package com.valvorio.mycalc;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.batch.android.Batch;
import com.batch.android.BatchUnlockListener;
import com.batch.android.Offer;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.Locale;

import org.acra.ACRA;

/**
 * Settings
 */
public class PrefsActivity extends PreferenceActivity implements BatchUnlockListener{

    /**
     * Its summary shows the saved currency symbol, or "$" when none is saved.
     */
    Preference currencySymbolPref;
  
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.prefs);
		// With readAgain false, the XML defaults are written only if defaults have never been
		// applied, so saved choices are kept.
		PreferenceManager.setDefaultValues(this, R.xml.prefs, false);

		// get tracker.
		try {
			AppMyCalc application = (AppMyCalc) getApplication();
			application.getTracker(TrackerType.APP_TRACKER);
		} catch (Exception e) {}
		
        Preference digitFormat = findPreference("key_digit_format");
        digitFormat.setOnPreferenceClickListener(new DigitFormatClickListener(this));

        Preference vibrate = findPreference("key_btn_vibration");
        vibrate.setOnPreferenceClickListener(new VibrationClickListener(this)); 

		ListPreference listPref = (ListPreference) findPreference("key_res_history");
		// The summary shows the current history setting; with no stored value, the XML summary
		// stays.
		String res = listPref.getValue();
		if(res != null) {
			listPref.setSummary(res);
		}
		listPref.setOnPreferenceChangeListener(new ListSummaryChangeListener(this, listPref));

        final Preference shiftLongclickPref = findPreference("key_shift_longclick");
        shiftLongclickPref.setOnPreferenceClickListener(new ShiftLongClickRelaunchListener(this)); 

        Preference clearHistory = findPreference("key_clear_history");
        clearHistory.setOnPreferenceClickListener(new ClearHistoryClickListener(this, clearHistory)); 

        Preference clearMemories = findPreference("key_clear_memories");
        clearMemories.setOnPreferenceClickListener(new ClearMemoryLogsClickListener(this, clearMemories)); 

        final Preference fullScreenPref = findPreference("key_full_screen");
        fullScreenPref.setOnPreferenceClickListener(new FullScreenRelaunchListener(this)); 

        //do not show fullscreen on tablets
        try {
        	// Tablets lose the full-screen entry entirely; if the lookup fails, the entry stays.
        	boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        	if(isTablet) {
            	getPreferenceScreen().removePreference(fullScreenPref); 
            }  
        } catch (Exception E) {}
  
        currencySymbolPref = findPreference("key_currency_symbol");
        String currencySymbol = CalcUtils.getPrefString(this, "currency_symbol", "$");
        currencySymbolPref.setSummary(currencySymbol);
        currencySymbolPref.setOnPreferenceClickListener(new CurrencySymbolClickListener(this)); 
        
        ListPreference languagePref = (ListPreference) findPreference("app_language");
        
		try {
	        // An unset language falls back to the system language. Only the seven listed codes get
	        // a summary, taken from the entry at the value's index in the list.
	        String languageEntry = languagePref.getValue();
	
	        if(languageEntry == null) {
	        	languageEntry = Locale.getDefault().getLanguage();
	        }
	
	        if(languageEntry.matches("en|it|de|ru|pt|es|fr")) {
		        int languageIndex = languagePref.findIndexOfValue(languageEntry);
		        CharSequence[] availableLanguages = languagePref.getEntries();
	            languagePref.setSummary(availableLanguages[languageIndex]);
	        } 
	        
		} catch(Exception e) {
            // If reading the language fails, the stored value is removed, the error is reported
            // silently through ACRA and the screen closes, so the next opening starts with no
            // stored language.
            CalcUtils.removePrefs(this, new String[] {"app_language"});
    		ACRA.getErrorReporter().handleSilentException(e);
			finish();
		}
        
        languagePref.setOnPreferenceChangeListener(new RestartOnChangeListener(this));

        //feedback
        findPreference("key_feedback").setOnPreferenceClickListener(new FeedbackClickListener(this));

        //report bug
        findPreference("key_report_bug").setOnPreferenceClickListener(new ReportBugClickListener(this));
        
        //more apps
        findPreference("key_more_apps").setOnPreferenceClickListener(new MoreAppsClickListener(this));

		//"About"
		findPreference("key_about").setOnPreferenceClickListener(new AboutClickListener(this));

		//disclaimer
		findPreference("key_disclaimer").setOnPreferenceClickListener(new DisclaimerClickListener(this));        
	}

	//digit format & digit grouping
	final void showDigitFormatDialog(){
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View view = getLayoutInflater().inflate(R.layout.digit_format_dialog, new LinearLayout(this), false);
			builder.setView(view);
			builder.setTitle(R.string.digit_format);
			// The dialog is shown before its views are looked up, because an AlertDialog's content
			// view exists only after show.
			final AlertDialog dialog = builder.create();
			dialog.show();

			// Sample line that previews the chosen format on a fixed number.
			TextView textarea = (TextView) dialog.findViewById(R.id.textarea);

			final RadioButton groupingPeriodComma = (RadioButton) dialog
					.findViewById(R.id.groupingPeriodComma);
			groupingPeriodComma
					.setOnClickListener(new ThousandsCommaSampleListener(this, dialog, textarea));

			final RadioButton groupingSpace = (RadioButton) dialog
					.findViewById(R.id.groupingSpace);
			groupingSpace.setOnClickListener(new SpaceGroupingSampleListener(this, dialog,
					textarea));

			final RadioButton groupingOff = (RadioButton) dialog.findViewById(R.id.groupingOff);
			groupingOff.setOnClickListener(new NoGroupingSampleListener(this, dialog, textarea));

			final RadioButton separatorPeriod = (RadioButton) dialog
					.findViewById(R.id.separatorPeriod);
			separatorPeriod.setOnClickListener(new PeriodSeparatorSampleListener(this,
					groupingPeriodComma, textarea, groupingSpace, groupingOff));

			final RadioButton separatorComma = (RadioButton) dialog
					.findViewById(R.id.separatorComma);
			separatorComma.setOnClickListener(new CommaSeparatorSampleListener(this,
					groupingPeriodComma, textarea, groupingSpace, groupingOff));

			//radio buttons checked state
			String grouping = CalcUtils.getPrefString(this, "grouping", "");
			String decimSeparator = CalcUtils.getPrefString(this, "key_decimal_separator", ".");
			// Any saved separator other than "," counts as a period.
			boolean period = !decimSeparator.contentEquals(",");

			// The shared grouping button is labelled with the mark opposite the decimal separator:
			// comma grouping with a period decimal, period grouping with a comma decimal.
			if (!period) {
				separatorComma.setChecked(true);
				groupingPeriodComma.setText(getString(R.string.period));
			} else {
				separatorPeriod.setChecked(true);
				groupingPeriodComma.setText(getString(R.string.comma));
			}
			// Each grouping case checks its radio button and writes the sample; for example,
			// grouping " " with a period separator gives "126 593 542.7".
			if (grouping.contentEquals(" ")) {
				groupingSpace.setChecked(true);
				if (separatorPeriod.isChecked()) {
					textarea.setText("126 593 542.7");
				}
				if (separatorComma.isChecked()) {
					textarea.setText("126 593 542,7");
				}
			}
			if (grouping.contentEquals("")) {
				groupingOff.setChecked(true);
				if (separatorPeriod.isChecked()) {
					textarea.setText("126593542.7");
				}
				if (separatorComma.isChecked()) {
					textarea.setText("126593542,7");
				}
			}
			// Period or comma grouping is restored only when it differs from the decimal
			// separator, as the label rule above requires.
			if (grouping.contentEquals(",") && separatorPeriod.isChecked()) {
				groupingPeriodComma.setText(getString(R.string.comma));
				groupingPeriodComma.setChecked(true);
				textarea.setText("126,593,542.7");
			}

			if (grouping.contentEquals(".") && separatorComma.isChecked()) {
				groupingPeriodComma.setText(getString(R.string.period));
				groupingPeriodComma.setChecked(true);
				textarea.setText("126.593.542,7");
			}

			Button ok = (Button) dialog.findViewById(R.id.ok);
			// The OK listener gets all five radio buttons and the dialog so it can read the final
			// choice; Cancel gets just the activity and the dialog.
			ok.setOnClickListener(new GroupingConfirmListener(this, groupingPeriodComma,
					separatorPeriod, separatorComma, groupingSpace, groupingOff, dialog));

			Button cancel = (Button) dialog.findViewById(R.id.cancel);
			cancel.setOnClickListener(new DigitFormatCancelListener(this, dialog));

		} catch(Exception E) {}
	}

	//vibrate
	final void showVibrationDialog(){
		try {
			// Set before the dialog opens so the calculator activity restarts on its next onResume
			// and applies the new vibration strength.
			CalcConstants.relaunchOnResume = true;

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View view = this.getLayoutInflater().inflate(R.layout.vibration_dialog, new LinearLayout(this), false);
			builder.setView(view);
			builder.setTitle(R.string.btn_vibration);
			final AlertDialog dialog = builder.create();
			dialog.show();       
			Button vibrate = (Button) dialog.findViewById(R.id.test_vibration);
			vibrate.setOnClickListener(new VibrationTestClickListener(this));            
			
			SeekBar vibrationSeekBar = (SeekBar) dialog.findViewById(R.id.dialog_seekbar);        
			// Strength is a percentage from 0 to 100, 30 when unset, so the label reads "30%"; 0
			// is shown as off.
			vibrationSeekBar.setMax(100);
			int percent = CalcUtils.getPrefInt(this, "vibr_percent", 30);
			vibrationSeekBar.setProgress(percent); 
			
			TextView text = (TextView) dialog.findViewById(R.id.vibrate_percent);
			if(percent != 0) {
				text.setText(Integer.toString(percent)+"%");
			} else {
				text.setText(R.string.off);
			}
			
			vibrationSeekBar.setOnSeekBarChangeListener(new VibrationSeekBarListener(this, text));
			
			Button close = (Button) dialog.findViewById(R.id.set_vibration); 
			close.setOnClickListener(new DialogCloseListener(this, dialog));  			
		} catch(Exception E) {}
	}
	
	//currency symbol settings
	final void showCurrencySymbolDialog() {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(R.string.currency_symbol);
		String currencySymbol = CalcUtils.getPrefString(this, "currency_symbol", "$");
		final EditText editText = new EditText(this);
		editText.setText(currencySymbol);
		// The symbol is capped at five characters, and the soft keyboard is forced open so it can
		// be typed at once.
		editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(5)});

		bld.setView(editText);
		bld.setPositiveButton(R.string.ok, new CurrencySymbolDialogListener(this, editText));
		bld.setNegativeButton(R.string.cancel, new DialogNoOpListener(this));
		AlertDialog alert = bld.create();     
		alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		alert.show();
	}
	 
	@Override
	public void onStart() {
		super.onStart();

		//google analytics. Check if GoogleAnalytics allowed from user
		if(CalcUtils.getPrefBoolean(this, "analytics", true)) {
			GoogleAnalytics.getInstance(this).reportActivityStart(this);
		}
        Batch.Unlock.setUnlockListener(this);
		Batch.onStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();

		//google analytics. Check if GoogleAnalytics allowed from user
		if(CalcUtils.getPrefBoolean(this, "analytics", true)) {
			GoogleAnalytics.getInstance(this).reportActivityStop(this);
		}
		Batch.onStop(this);
	}
	
	@Override
	protected void onDestroy() {
		// Batch's destroy and new-intent calls run only when the analytics preference, true by
		// default, allows them; start and stop always reach Batch.
		if(CalcUtils.getPrefBoolean(this, "analytics", true)) {
			Batch.onDestroy(this);
		}
		super.onDestroy();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		//google analytics. Check if GoogleAnalytics allowed from user
		if(CalcUtils.getPrefBoolean(this, "analytics", true)) {
			Batch.onNewIntent(this, intent);
		}
		super.onNewIntent(intent);
	}
	
	@Override
	public void onRedeemAutomaticOffer(Offer offer) {
	}
}
