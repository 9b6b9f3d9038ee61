/*
 * Sets up a currency list screen: window features come from preferences, the saved list in
 * currency_disp.log is loaded into the static currencyList, and CurrencyLoadTask is started, while
 * addItem and loadFlag build CurrencyEntry rows with flags from the assets. Creating the screen,
 * onClick and back each set CalcConstants.relaunchOnResume, which makes CalcActivityCurrency
 * restart itself on its next onResume. A child screen's result can restart this screen, after
 * switching the app locale when the language changed.
 */
package com.valvorio.mycalc;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.analytics.GoogleAnalytics;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import org.acra.ACRA;

public class CalcActivityAddCurrency extends Activity {

	/**
	 * Static, so the loaded list outlives this instance and is replaced on each onCreate.
	 */
	static ArrayList currencyList;
	ArrayList items;
	CurrencyListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
           try
           {	
        	   // This title removal and the full-screen request below must run before
        	   // setContentView, as Android requires for window features; failures here are
        	   // ignored.
        	   boolean appgratis=CalcUtils.getPrefBoolean(this, "appgratis",false);
			   boolean showAds=CalcUtils.getPrefBoolean(this, "showads",true);
			   if (!appgratis && showAds)
			   {
				requestWindowFeature(Window.FEATURE_NO_TITLE);   
			   }
			} catch (Exception e) 
        {
		}

		super.onCreate(savedInstanceState);
		   boolean hasPermanentMenuKey=CalcUtils.hasPermanentMenuKey(this);
			try
			{
			boolean setFullScreen=false;	
			setFullScreen=CalcUtils.getPrefBoolean(this, "key_full_screen", false);
			// Without a hardware menu key the preference defaults to true, so such devices go full
			// screen unless it was turned off; with one it defaults to false.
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
				ACRA.getErrorReporter().handleSilentException(e);
			}
		
		setContentView(R.layout.calc_activity_add_currency);
		try
		{
		// Obtain the shared Tracker instance.
		AppMyCalc application = (AppMyCalc) getApplication();
        application.getTracker(TrackerType.APP_TRACKER);
		}catch (Exception e) 
		{
		}
		
		CalcActivityAddCurrency.currencyList = CalcUtils.loadListFile(this, "currency_disp.log");

		// если пустой список, то нужно его создать с нуля
		if (CalcActivityAddCurrency.currencyList == null) {
			CalcActivityAddCurrency.currencyList = new ArrayList();
		}

		// Set already on creation, so the currency screen restarts on resume even when this one is
		// left through a restart.
		CalcConstants.relaunchOnResume=true;
		new CurrencyLoadTask(this).execute();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		    // Only an OK result with a "choice" extra acts: "reloadAll" restarts this screen as
		    // is, while "lang_changed" first applies the saved app_language, default "en", as
		    // default locale and resource configuration.
		    if (resultCode == RESULT_OK) {
		    	if(data!=null)
		    	{
		        Bundle results = data.getExtras();
		        if (results!=null)
		        {
		        String strResult = results.getString("choice");
		        if (strResult!=null)
		        {
		    	if (strResult.contentEquals("reloadAll"))
		    	{
		    		 Intent intent = getIntent();
		    		 finish();
		             startActivity(intent);
		    	}
		    	if (strResult.contentEquals("lang_changed"))
		    	{
		        try
		        {
			     String language=CalcUtils.getPrefString(this,"app_language", "en");
				 Locale locale = new Locale(language);
				 Locale.setDefault(locale);
				 Configuration config = new Configuration();
				 config.locale = locale;
				 getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics());
		         Intent intent = getIntent();
         		 finish();
                 startActivity(intent);
				}
				catch (Exception e) {}  
		         }
		        }  
		        }
		    	}
		    }
		}

	// добавляем строку в список
	final void addItem(Drawable flag, String name, String code) {
		// items must already hold a list; this method does not create it.
		CurrencyEntry item = new CurrencyEntry();
		item.flag = flag;
		item.name = name;
		item.code = code;
		items.add(item);
	}

	// загрузка флажка
	final Drawable loadFlag(String code) {
		Drawable icon=null;
		try {
			
			// A code missing from currencyInfo or an empty file name both return null instead of
			// throwing.
			String[] flagInfo = CalcConstants.currencyInfo.get(code);
			// The first element of the currency's info array names its flag file under flags/ in
			// the assets, e.g. "usd.png" loads flags/usd.png; a missing asset also yields null.
			String flagFileName = flagInfo[0];
			if (!flagFileName.contentEquals("")) {
				InputStream flagStream = getAssets().open("flags/" + flagFileName);
				icon = Drawable.createFromStream(flagStream, null);
				flagStream.close();
			}
		} catch (Exception e) {
		}
		return icon;
	}

	/**
	 * Closes the screen as back does, marking the currency screen for a restart.
	 */
	public void onClick(View v) {
		CalcConstants.relaunchOnResume=true;
		finish();
		}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
   // false leaves menu items to default handling.
   return false;
	}
	
  @Override
  public void onBackPressed() {
        CalcConstants.relaunchOnResume=true;
        super.onBackPressed();
    }
	
	@Override
	public void onStart() {
			super.onStart();
		  // The analytics preference defaults to true and is read again in onStop rather than
		  // kept.
		  boolean analytics_enabled=CalcUtils.getPrefBoolean(this,"analytics", true);
		  if (analytics_enabled)
		  {
	      GoogleAnalytics.getInstance(this).reportActivityStart(this);
		  }
	  }

		@Override
		public void onStop() {
			super.onStop();
			  boolean analytics_enabled=CalcUtils.getPrefBoolean(this,"analytics", true);
			  if (analytics_enabled)
			  {
		      GoogleAnalytics.getInstance(this).reportActivityStop(this);
			  }
	  }


}
