/*
 * Fetches the offer-wall app list in the background and then starts the ad image step on the UI
 * thread. When there is network and ads are enabled, it issues a GET with the owner's app count
 * and categories. A 200 response with a body replaces the owner's apps list with what parseApps
 * reads from it. Afterwards AdImageStarter runs whether or not the fetch worked, and it checks the
 * list itself.
 */
package com.valvorio.mycalc;

import android.graphics.Typeface;
import android.os.AsyncTask;

import java.net.URI;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

class OfferWallFetchTask extends AsyncTask<Void, Integer, Void> {
	
	final AppNextLoader owner;
	/**
	 * Set when there is no network or ads are disabled.
	 */
	boolean noNetwork = false;
	
	
	OfferWallFetchTask(AppNextLoader p_owner) {
		owner = p_owner;
	}
		
		
	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPreExecute()
	 */
	@Override
	protected void onPreExecute() {
		try {			
			// The display typeface is loaded once into a shared static and reused by later tasks.
			if(CalcConstants.displayTypeface == null) {
				CalcConstants.displayTypeface = Typeface.createFromAsset(owner.activity.getAssets(), "fonts/Exo2_Regular.ttf");
			}
		}
		catch(Exception ex) {
		}
		
	} 

	@Override
	protected Void doInBackground(Void... params) {
		try {
					
			if(CalcUtils.hasNetwork(owner.activity) && owner.adsEnabled) {
				final HttpParams httpParams = new BasicHttpParams();
				// Connection setup may take up to 5 seconds and each read may wait up to 8
				// seconds; a timeout throws and is swallowed below.
				HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
				HttpConnectionParams.setSoTimeout(httpParams, 8000);
				DefaultHttpClient appnextClient = new DefaultHttpClient(httpParams);
				appnextClient.setParams(httpParams);
				
				HttpGet appnextRequest = new HttpGet();
				// The offer wall's address is a setting, the old address its default.
				appnextRequest.setURI(new URI(CalcUtils.getPrefString(owner.activity, "offer_wall_url",
						"https://admin.appnext.com/offerWallApi.aspx")+"?id=YOUR_APPNEXT_ID&cnt="+owner.appCount+"&cat="+owner.categories+"&type=xml"));
				// Any other status or an empty body leaves owner.apps as it was.
				HttpResponse appnextResponse = appnextClient.execute(appnextRequest);
				if(appnextResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					HttpEntity entity = appnextResponse.getEntity();
					if(entity != null) {
						String appnxtRes = EntityUtils.toString(entity);
						// A fresh list is created before parsing, so parseApps never adds to
						// entries from an earlier fetch.
						owner.apps = new ArrayList<AppItem>();
						owner.parseApps(appnxtRes, owner.apps);							
					}						
				}
				// Each fetch has its own client, so its connections are closed here.
				appnextClient.getConnectionManager().shutdown();
			}
			else {
				noNetwork = true;
			}
		}
		catch(Exception ex) {
		}
		
		return null;
	}

	/**
	 * Nothing publishes progress, so this does nothing.
	 */
	@Override
	protected void onProgressUpdate(Integer... progress) {
	}
	
	@Override
	protected void onPostExecute(Void result) {
		showOffers(result);
	}
	
	protected void showOffers(Void result) {
		// onPostExecute already runs on the UI thread, so runOnUiThread runs AdImageStarter right
		// away.
		owner.activity.runOnUiThread(new AdImageStarter(this));
	}
}
