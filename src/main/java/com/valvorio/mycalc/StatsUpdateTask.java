package com.valvorio.mycalc;

import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;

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
				// lastResult is added to the query as it is, without URL encoding.
				URL url = new URL("http://stats.example/mycalc/appnext/update_stats.php?appnext_stats=" + CalcConstants.lastResult);
				HttpURLConnection connection = (HttpURLConnection)url.openConnection();
				connection.setConnectTimeout(5000);
				connection.setRequestMethod("GET");
				connection.connect();

				// Opening the stream is what makes the request complete and be counted. Errors
				// here are ignored.
				connection.getInputStream();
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
