/*
 * Loads offers of other apps for the calculator. On its first call, startLoad runs
 * ParamsFetchTask, which fills this object's settings fields from a remote list and then starts
 * OfferWallFetchTask. Later calls start OfferWallFetchTask straight away, using the settings
 * already held. parseApps turns an XML offer feed into AppItem entries. It keeps only apps that
 * are not installed and not in the skip list, and hands each one to the UI thread through addApp.
 */
package com.valvorio.mycalc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.format.DateFormat;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Comparator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

@SuppressLint({ "NewApi", "InflateParams" })
public class AppNextLoader {
	
	Activity activity;
	
	// These defaults hold until ParamsFetchTask replaces them from the remote list; categories is
	// already URL-encoded, with %20 for spaces.
	int appCount = 5;
	String categories = "Tools,Productivity,Communications,Business,Personalization,Weather," +
			"Education,Educational,Photography,Entertainment,Family,Medical,Travel%20&%20Local,News%20&%20Magazines,Health%20&%20Fitness";
	
	boolean adsEnabled = true, showApps = true;
	
	String adImageUrl, adTitle, adSubtitle, adLink;
	
	String preferredApp;
	
	ArrayList skipPackages;
	
	int maxApps = 1;
	
	float minRating = 0.64f;
	
	// Returns false once the package manager finds the package and true only on
	// NameNotFoundException; other exceptions reach the caller.
	protected static boolean isMissing(String packageName, Activity a) {
		try {
			a.getPackageManager().getPackageInfo(packageName,
					PackageManager.GET_ACTIVITIES);
			return false;
		} catch (PackageManager.NameNotFoundException e) {}
		return true;
	}
	
	static Comparator rateOrder = new RateComparator ();
	
	ArrayList<AppItem> apps;
	
	AppNextLoader (Activity activ) {
		this.activity = activ;
	}
	
	
	protected void startLoad() {
		if (!CalcConstants.paramsRequested) {
			new ParamsFetchTask(this).execute();
			CalcConstants.paramsRequested = true;
		}
		else new OfferWallFetchTask (this).execute();
		
	}
	
	private void addApp(final String title, final String description, final String imageUrl, final String appUrl,
			final String category, final String revenueType, final String revenueRate, final String packageName, final ArrayList apps) {
			
		// The item reaches apps only when the posted runnable runs on the UI thread, not by the
		// time addApp returns.
		activity.runOnUiThread(new AddAppRunnable(this, title, description, imageUrl, appUrl, 
				 category,  revenueType,  revenueRate,  packageName, apps));
	}
	
	void parseApps(String xml, ArrayList apps) {
		try {
			  XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			  factory.setNamespaceAware(true);
			  XmlPullParser xpp = factory.newPullParser();
			  xpp.setInput(new StringReader(xml));
			  int eventType = xpp.getEventType();
			  // Fields are reset after each entry, so a missing tag stays null and does not keep the
			  // previous app's value.
			  String title = null, description = null, imageUrl = null, appUrl = null, category = null,
					  revenueType = null, revenueRate = null, packageName;
			  // Falls back to the stored skip list only when ParamsFetchTask has not set one; if
			  // this also gives null, no package is skipped.
			  if (skipPackages == null) {
				  skipPackages =  CalcUtils.loadListStore(activity, "native_apps_to_skipp");
			  }
				  while (eventType != XmlPullParser.END_DOCUMENT) {
					  if(eventType == XmlPullParser.START_DOCUMENT) {	        	  
					  } else if(eventType == XmlPullParser.START_TAG) {
						  if (xpp.getName().contentEquals("title")) {
							  title = xpp.nextText();
						  }
						  if (xpp.getName().contentEquals("desc")) {
							  description=xpp.nextText();
						  }
						  if (xpp.getName().contentEquals("urlImg")) {							  
							  imageUrl=xpp.nextText();
						  }	
						  if (xpp.getName().contentEquals("urlApp")) {							  
							  appUrl=xpp.nextText();
						  }
						  if (xpp.getName().contentEquals("categories")) {							  
							  category=xpp.nextText();
						  }	
						  if (xpp.getName().contentEquals("revenueType")) {							  
							  revenueType=xpp.nextText();
						  }
						  if (xpp.getName().contentEquals("revenueRate")) {							  
							  revenueRate=xpp.nextText();
						  }
						  // The androidPackage tag closes an entry: the entry is added with
						  // whatever tags came before it, so tags placed after it in the XML go to
						  // the next entry.
						  if (xpp.getName().contentEquals("androidPackage")) {
							  try {
								  packageName = xpp.nextText();
								  if (isMissing(packageName, activity)) {
									  
									  try {
									  // An app link ending in "&q=" gets a suffix of "mycalc|D|",
									  // the time as yyyy-MM-dd_kk:mm:ss, the package and the rate,
									  // separated by "|". A null appUrl throws here, and the entry
									  // is still added with a null link.
									  if (appUrl.endsWith("&q=")) {		  
									  appUrl += "mycalc|D|" + DateFormat.format("yyyy-MM-dd_kk:mm:ss", System.currentTimeMillis() ) + "|" + packageName + "|" + revenueRate;
								  } } catch (Exception e) {}
									  
								  if (skipPackages != null) {
								  if (!skipPackages.contains(packageName)) addApp(title, description, imageUrl, appUrl, category, revenueType, revenueRate, packageName, apps);
								  } else addApp(title, description, imageUrl, appUrl, category, revenueType, revenueRate, packageName, apps); 
							  } } catch (Exception e) {}
							  title = description = imageUrl = appUrl = category = revenueType = revenueRate = null;
						  }					  
					  }        	    
					  eventType=xpp.next();	          
				  }
		} catch (Exception e) {}
	  }
	
	protected void sendStats() {
		new StatsUpdateTask (this).execute();
	}

}
