/*
 * Hosts the tip calculator screen. onCreate applies title-bar and full-screen window settings read
 * from preferences, inflates the layout, shows the settings button where needed and, while the
 * "ads" preference is false, loads and sometimes shows an interstitial. Clicks go through onClick,
 * which either opens or closes the side menu or hands the view id to a TipCalculator. Session
 * state lives in static CalcConstants flags shared with other screens; onResume restarts the
 * activity when relaunchOnResume or languageChanged was set elsewhere, for example by the
 * vibration dialog in PrefsActivity.
 */
package com.valvorio.mycalc;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.batch.android.Batch;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.Locale;

public class CalcActivityTip extends Activity {

	/**
	 * Result text view, looked up lazily on the first click rather than in onCreate.
	 */
	private TextView display;
	/**
	 * Receives the id of every clicked view except the settings-menu button; it is created in
	 * onCreate, so onClick depends on onCreate having run.
	 */
	private TipCalculator buttonHandler;
	CalcUtils menuHelper;

	//side menu
	RelativeLayout sideMenu;
	/**
	 * Arms the menu key: onCreateOptionsMenu toggles the side menu only once this is true.
	 * onCreate sets it when the "ads" preference is false; otherwise the first onCreateOptionsMenu
	 * call sets it.
	 */
	private boolean menuRequested;

	private BroadcastReceiver receiver;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		// Window features must be requested before super.onCreate and setContentView add content,
		// so this block and the full-screen block come first; the catch keeps a refused request
		// from stopping the screen.
		try {
			// screenSwitched marks a return from another screen in the same session; only a fresh
			// start resets the interstitial count and the params flag.
			if(CalcConstants.screenSwitched) {
				//resume previous session
				CalcConstants.screenSwitched = false;
			} else {
				//clear variables
				CalcConstants.interstitialsShown = 0; // used for ads
				CalcConstants.paramsRequested = false;
			}

			boolean ads = CalcUtils.getPrefBoolean(this, "ads", false);
			if(!ads) {
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				menuRequested = true;
			}
		} catch (Exception E) {}

		boolean hasPermanentMenuKey = CalcUtils.hasPermanentMenuKey(this);
		try {
			boolean prefFullScreen = CalcUtils.getPrefBoolean(this, "key_full_screen", false);
			boolean fullScreen = false;
			// The full-screen default depends on the device. With no hardware menu key, an unset
			// preference means full screen; with one, it means windowed.
			if(!hasPermanentMenuKey) {
				fullScreen = CalcUtils.getPrefBoolean(this, "key_full_screen", true);
			} else {
				fullScreen = prefFullScreen;
			}
			if (fullScreen) {
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		} catch (Exception E) {}

		super.onCreate(savedInstanceState);
		setContentView(R.layout.calc_activity_tip);

		// get tracker.
		try {
			AppMyCalc application = (AppMyCalc) getApplication();
			application.getTracker(TrackerType.APP_TRACKER);
		} catch (Exception e) {}

		//show settings menu button
		boolean isTablet = getResources().getBoolean(R.bool.isTablet);
		// The on-screen settings button is shown on tablets and on devices without a hardware menu
		// key; elsewhere the menu key reaches the side menu through onCreateOptionsMenu.
		if(isTablet || hasPermanentMenuKey == false) {
			RelativeLayout settingsBtn = (RelativeLayout) findViewById(R.id.settings_menu);
			settingsBtn.setVisibility(View.VISIBLE);
		}

		buttonHandler = new TipCalculator(this);
		menuHelper = new CalcUtils(this);

		CalcUtils.runPromptCounter(this);
		menuHelper.checkVersion("23");

		//start loading ads
		try {
			RelativeLayout adView = (RelativeLayout) findViewById(R.id.placeforads);

			boolean ads = CalcUtils.getPrefBoolean(this, "ads", false);
			if (!ads) {
				new AppNextLoader(this).startLoad();
				// launchesSinceAd is used here as a launch counter: the ad shows only from the
				// second launch since the last one shown, for example 0 to 1 skips and 1 to 2
				// shows and resets to 0.
				CalcConstants.launchesSinceAd += 1;

				// Starts a load when there is no interstitial yet or the existing one has not
				// finished loading, so one can be ready on a later launch.
				if (CalcConstants.interstitialAd == null) {
					CalcUtils.loadInterstitialAd(this);
				} else if (CalcConstants.interstitialAd != null && !CalcConstants.interstitialAd.isLoaded()) {
					CalcUtils.loadInterstitialAd(this);
				}

				// All four conditions must hold. A missing network or an unloaded ad leaves the
				// counter growing, so the ad shows at the next launch where it is ready.
				if (CalcConstants.launchesSinceAd > 1 && 
						CalcConstants.interstitialAd != null && 
						CalcConstants.interstitialAd.isLoaded() &&
						CalcUtils.hasNetwork(this)) {

					// At most two interstitials per session, since interstitialsShown is reset
					// only on a fresh start at the top of onCreate.
					if(CalcConstants.interstitialsShown < 2) {
						CalcConstants.interstitialAd.show();
						CalcConstants.launchesSinceAd = 0;
						CalcConstants.interstitialsShown += 1;
					}
				}

			} else {
				// With "ads" true, the ad container and the margin line are hidden.
				adView.setVisibility(View.GONE);
				View marginLine = findViewById(R.id.linemargin);
				marginLine.setVisibility(View.GONE);
				boolean appGratis = CalcUtils.getPrefBoolean(this, "appgratis", false);
				if (appGratis) {
					setTitle("My Calc AppGratis");
				}
			}
		} catch (Exception e) {}
	}

	public void onClick(final View v) {
		int viewId = v.getId();

		// Inflated but not attached, so toggleSideMenu still finds no parent and opens a fresh
		// copy.
		if(sideMenu == null) {
			sideMenu = (RelativeLayout) View.inflate(this, R.layout.side_menu, null);
		}

		if(display == null) {
			display = (TextView) findViewById(R.id.textarea);
		}
		try {
			// Exceptions from either branch are swallowed, so a failing button handler does not
			// end the activity.
			if(viewId == R.id.settings_menu_btn) {
				toggleSideMenu();
			} else {
				buttonHandler.onButtonClicked(viewId);
			}
		} catch (Exception E) {}
	}

	//the menu key toggles the side menu once the menu has been requested
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns false so no system options menu appears. The call serves only as a menu-key
		// trigger, and while the flag is unset it merely arms it.
		if (menuRequested) {
			toggleSideMenu();
		}
		menuRequested = true;
		return false;
	}

	//side menu
	private void toggleSideMenu() {
		try {
			// A side menu that has a parent is on screen, so this call closes it; otherwise a new
			// one is opened.
			if(sideMenu != null && sideMenu.getParent() != null) {
				menuHelper.removeLayout(sideMenu);
			} else {
				RelativeLayout.LayoutParams lp;
				FrameLayout parentHandle;
				Animation fadeIn;

				// The side menu is added over the activity's content frame, filling it.
				parentHandle = (FrameLayout)getWindow().getDecorView().findViewById(android.R.id.content);
				lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				lp.addRule(RelativeLayout.CENTER_IN_PARENT);
				// A new copy is inflated on every open, replacing any detached earlier one.
				sideMenu = (RelativeLayout) View.inflate(this, R.layout.side_menu, null);
				parentHandle.addView(sideMenu, lp);

				fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
				sideMenu.startAnimation(fadeIn);

				RelativeLayout sideMenuView = (RelativeLayout)sideMenu.findViewById(R.id.side_menu_layout);
				sideMenuView.setOnClickListener(new SideMenuClickListener(this));
			}

			// The settings entries are bound after both opening and closing, and menuHelper is
			// recreated if it is null.
			if(menuHelper != null) {
				menuHelper.bindSettingsMenu(sideMenu);
			} else {
				menuHelper = new CalcUtils(this);
				menuHelper.bindSettingsMenu(sideMenu);
			}
		} catch (Exception e) {}
	}

	//open the publisher's page on google play
	public void OnClickMoreApps(View v) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample+Studio"));
			// These flags keep the store screen from lingering in this task once the user leaves
			// it.
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

			startActivity(intent);
		} catch (Exception Ex) {
			// No store app takes the link: say so rather than do nothing.
			Toast.makeText(this, R.string.no_store, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void onBackPressed() {
		try {
		// Back closes an attached side menu first and leaves the activity only when none is shown;
		// any error falls back to the default back action.
		if(sideMenu != null && sideMenu.getParent() != null) {
			menuHelper.removeLayout(sideMenu);
		} else {
			super.onBackPressed();
		}
		} catch (Exception e) {
			super.onBackPressed();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// The flag is cleared before restarting so the new instance does not restart again; the
		// activity relaunches with its own intent to pick up changed settings.
		if(CalcConstants.relaunchOnResume) {
			CalcConstants.relaunchOnResume = false;

			Intent intent = getIntent();
			finish();
			startActivity(intent);
		}

		// After a language change, the current default locale's language is applied and the
		// activity restarts. Settings are then reopened on top, so the user returns to where the
		// change was made.
		if(CalcConstants.languageChanged) {
			CalcConstants.languageChanged = false;

			// set locale
			Locale locale = Locale.getDefault();
			String lang = locale.getLanguage();
			CalcUtils.setAppLanguage(lang, this);

			//refresh
			Intent intent = getIntent();
			finish();
			startActivity(intent);

			//reopen preferences
			Intent prefsIntent = new Intent(this, PrefsActivity.class);
			startActivity(prefsIntent);
		}
	}

	@Override
	protected void onPause() {
		try {
			if(receiver != null) {
				this.unregisterReceiver(receiver);
			}
		} catch (Exception e) {}

		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();

		//google analytics. Check if GoogleAnalytics allowed from user
		if(CalcUtils.getPrefBoolean(this, "analytics", true)) {
			GoogleAnalytics.getInstance(this).reportActivityStart(this);
		}
		// Batch is told of start and stop whatever the analytics preference, which counts as true
		// when unset.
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
		// Unlike start and stop, Batch.onDestroy runs only when the analytics preference allows
		// it.
		if(CalcUtils.getPrefBoolean(this, "analytics", true)) {
			Batch.onDestroy(this);
		}

		super.onDestroy();
	}
}
