package com.valvorio.mycalc;

import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Fire-and-forget ping that sends lastResult to the stats endpoint. The response body is never
 * read.
 */
class StatsUpdateTask extends AsyncTask<Void, Void, Void> {
	
	final AppNextLoader owner;
	boolean connected;
	
		
	StatsUpdateTask(AppNextLoader p_owner) {
		owner = p_owner;
	}
		
		
	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPreExecute()
	 */
	@Override
	protected void onPreExecute() {
				
	} 

	@Override
	protected Void doInBackground(Void... params) {
		try {
					
			connected = CalcUtils.hasNetwork(owner.activity);
			if(connected) {
				// The stats address is a setting, the old address its default. lastResult is
				// encoded: its '|' is not allowed raw in a query, and a strict server refuses it.
				URL url = new URL(CalcUtils.getPrefString(owner.activity, "offer_stats_url",
						"http://stats.example/mycalc/appnext/update_stats.php") + "?appnext_stats="
						+ URLEncoder.encode(CalcConstants.lastResult, "UTF-8"));
				HttpURLConnection connection = (HttpURLConnection)url.openConnection();
				connection.setConnectTimeout(5000);
				connection.setRequestMethod("GET");
				connection.connect();

				// Opening the stream is what makes the request complete and be counted; then the
				// stream and the socket are freed. Errors here are ignored.
				connection.getInputStream().close();
				connection.disconnect();
			}
		}
		catch(Exception ex) {
		}
		
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		handleResult(result);
	}
	
	protected void handleResult(Void result) {
		
	}
	
}
