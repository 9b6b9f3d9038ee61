/*
 * Runs the currency converter screen: onCreate sets window features, creates the CurrencyConverter
 * that handles key presses, and decides from counters in CalcConstants whether to load and show an
 * interstitial ad. A side menu overlay is added to or removed from the content view by
 * toggleSideMenu, reached from the settings button or the menu key, and back closes it before
 * leaving. Static flags set elsewhere make onResume restart the activity, and a language change
 * also opens PrefsActivity after the restart.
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
import android.widget.Toast;

import com.batch.android.Batch;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.Locale;

public class CalcActivityCurrency extends Activity {

	RelativeLayout sideMenuLayout;
	CalcUtils sideMenuHelper;
	private BroadcastReceiver receiver;
	private boolean menuCreated;
	/**
	 * Receives every button id except the settings button, and is bound to the side menu on each
	 * toggle.
	 */
	private CurrencyConverter converter;

	
	// Основной метод активити
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// With no title bar the system makes no first menu call, so the first one is a key press.
		menuCreated = true;
		try {

			// screenSwitched skips one reset of interstitialsShown and paramsRequested, then clears itself.
			if (CalcConstants.screenSwitched) {
				CalcConstants.screenSwitched = false;
			} else {
				CalcConstants.interstitialsShown = 0;
				CalcConstants.paramsRequested = false;
			}

		} catch (Exception e) {}
		   boolean hasPermanentMenuKey=CalcUtils.hasPermanentMenuKey(this);
			try
			{
			boolean setFullScreen=false;	
			setFullScreen=CalcUtils.getPrefBoolean(this, "key_full_screen", false);
			// No hardware menu key means full screen by default, as on the add-currency screen;
			// errors here are ignored.
			if (!hasPermanentMenuKey)setFullScreen=CalcUtils.getPrefBoolean(this, "key_full_screen", true);
		    if (setFullScreen)
		    {
			// Hide the window title.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		    }
			} catch (Exception e) 
			{
			}

		// super.onCreate follows the window feature requests, which must all precede
		// setContentView.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.calc_activity_currency);
		
		try
		{
		// Obtain the shared Tracker instance.
		AppMyCalc application = (AppMyCalc) getApplication();
        application.getTracker(TrackerType.APP_TRACKER);
		}catch (Exception e) 
		{
		}
		converter = new CurrencyConverter(this);
		
		sideMenuHelper = new CalcUtils(this);
		CalcUtils.runPromptCounter(this);
		sideMenuHelper.checkVersion("23");

		// AppNext
		try {
			RelativeLayout placeForAds=(RelativeLayout)findViewById(R.id.placeforads);

			boolean noAds = false;
			// The ads preference defaults to false, so ads run unless it is set.
			noAds = CalcUtils.getPrefBoolean(this, "ads", false);
			if (!noAds) {
				AppNextLoader appNextLoader = new AppNextLoader(this);
				appNextLoader.startLoad();
				// Counts creations since the last interstitial: right after a show it is 0, the
				// next creation makes it 1 and shows nothing, the one after makes it 2 and may
				// show again.
				CalcConstants.launchesSinceAd++;
				
				// Loading is requested when the ad is missing or not yet loaded; only an ad
				// already loaded can be shown below.
				if(CalcConstants.interstitialAd==null)  	
				{
				CalcUtils.loadInterstitialAd(this);
				}
				else
				{
					if((CalcConstants.interstitialAd!=null)&&(!CalcConstants.interstitialAd.isLoaded()))
					{
				     CalcUtils.loadInterstitialAd(this);
					}
				}
				if (CalcConstants.launchesSinceAd>1)
				{
	           // Showing also needs a loaded ad and a network connection; when any check fails the
	           // counter keeps growing.
	           if((CalcConstants.interstitialAd!=null)&&(CalcConstants.interstitialAd.isLoaded()))
			    if (CalcUtils.hasNetwork(this))
				{
	               // interstitialsShown caps interstitials at two until it is reset.
	               if (CalcConstants.interstitialsShown<2){
	            	CalcConstants.interstitialAd.show();
	            	CalcConstants.launchesSinceAd=0;
	            	CalcConstants.interstitialsShown++;}
				}
				}
			}
			else
			{
				// With ads turned off, the ad area and its margin line are hidden, and the title
				// changes when the appgratis preference is set.
				if (placeForAds!=null)
				{
				placeForAds.setVisibility(View.GONE);
			    findViewById(R.id.linemargin).setVisibility(View.GONE);
			    boolean appgratis=false;
        	    appgratis=CalcUtils.getPrefBoolean(this, "appgratis",false);
				if (appgratis)this.setTitle("My Calc AppGratis");
			}  
			}
		} catch (Exception e) {
			
		}

	}



	public void onClick(View v) {

		int viewId = v.getId();
		// Inflated but not attached, so toggleSideMenu sees no parent and inflates and attaches a
		// fresh layout in its place.
		if(sideMenuLayout == null){
			sideMenuLayout = (RelativeLayout) View.inflate(this, R.layout.side_menu_currency, null);
		}

		try {
			if (viewId == R.id.settings_menu_btn) {
				this.toggleSideMenu();
			} else {
				converter.onKeyId(viewId);
			}
		} catch (Exception e) {
			
		}
		
	}

	public void onClickGetInfo(View view) {
		converter.showRateDetails(view);
	}
	
	private void toggleSideMenu(){
		try{
			
			// A null or detached layout means the menu is closed, so a new one is inflated, added
			// full size and centered in the content frame, faded in and given a click listener.
			if(sideMenuLayout == null || sideMenuLayout.getParent() == null){
				FrameLayout content = (FrameLayout) this.getWindow().getDecorView().findViewById(android.R.id.content);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				sideMenuLayout = (RelativeLayout) View.inflate(this, R.layout.side_menu_currency, null);
				content.addView(sideMenuLayout, params);
				Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
				sideMenuLayout.startAnimation(anim);
				RelativeLayout sideMenuInnerLayout = (RelativeLayout) sideMenuLayout.findViewById(R.id.side_menu_layout);
				sideMenuInnerLayout.setOnClickListener(new CurrencySideMenuListener(this));
			}else{
				sideMenuHelper.removeLayout(sideMenuLayout);
			}
			
			// The converter is bound on both opening and closing; a null helper is recreated
			// first.
			if(sideMenuHelper != null){
				sideMenuHelper.bindCurrencyMenu(converter, sideMenuLayout);
			}else{
				sideMenuHelper = new CalcUtils(this);
				sideMenuHelper.bindCurrencyMenu(converter, sideMenuLayout);
			}

		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void OnClickMoreApps(View v) {
		try {
			
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://search?q=pub:Sample+Studio"));
			// NO_HISTORY keeps the store screen off the back stack once it is left.
			browserIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET
					| Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(browserIntent);
		} catch (Exception e) {
			// No store app takes the link: say so rather than do nothing.
			Toast.makeText(this, R.string.no_store, Toast.LENGTH_SHORT).show();
		}

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// onCreate has already set menuCreated, so every call (a menu key press) toggles the menu.
		if (menuCreated) {
			this.toggleSideMenu();
		}
		menuCreated = true;
		// Returning false keeps the system options menu from showing, so the key only toggles the
		// side menu.
		return false;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
   return false;
	}
	
	@Override
	public void onBackPressed() {
		try{
			// An attached side menu is closed first, and only then does back leave the screen; any
			// error falls back to the normal back.
			if(sideMenuLayout != null && sideMenuLayout.getParent() != null){
				sideMenuHelper.removeLayout(sideMenuLayout);
			}else{
				super.onBackPressed();
			}
		}catch (Exception e) {
			super.onBackPressed();
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// The flag is cleared before restarting so the new instance's onResume does not restart
		// again.
		if (CalcConstants.relaunchOnResume) {
	        CalcConstants.relaunchOnResume=false;
			Intent intent = getIntent();
			finish();
			startActivity(intent);
		}
		// The current default locale's language is saved as the app language, the screen restarts,
		// and the settings screen opens on top.
		if (CalcConstants.languageChanged) {
			CalcConstants.languageChanged=false;
			Locale currentLocale;
			currentLocale = Locale.getDefault();
			String Lang = currentLocale.getLanguage();
			CalcUtils.setAppLanguage(Lang, this);
			Intent intent = getIntent();
			finish();
			startActivity(intent);
			startActivity(new Intent(this, PrefsActivity.class));
		}

	}
	  
	@Override
	  protected void onPause() {
	    try
	    {
	    // Unregister errors, such as for a receiver never registered, are ignored.
	    if (receiver != null) unregisterReceiver(receiver);
	    }
	    catch (Exception e) {}
	    super.onPause();
	  }

	@Override
	public void onStart() {
			super.onStart();
		  boolean analytics_enabled=CalcUtils.getPrefBoolean(this,"analytics", true);
		  if (analytics_enabled)
		  {
	      GoogleAnalytics.getInstance(this).reportActivityStart(this);
		  }
		  // Batch start and stop run whatever the analytics preference is.
		  Batch.onStart(this);
	  }

		@Override
		public void onStop() {
			super.onStop();
			  boolean analytics_enabled=CalcUtils.getPrefBoolean(this,"analytics", true);
			  if (analytics_enabled)
			  {
		      GoogleAnalytics.getInstance(this).reportActivityStop(this);
			  }
			 Batch.onStop(this);
	  }
		
		@Override
		protected void onDestroy() {
			// Unlike onStart and onStop, Batch.onDestroy is called only when the analytics
			// preference is on.
			boolean analytics_enabled=CalcUtils.getPrefBoolean(this,"analytics", true);
			  if (analytics_enabled)
			  {
		        Batch.onDestroy(this);
			  }     
		   super.onDestroy();
		}
	
}
