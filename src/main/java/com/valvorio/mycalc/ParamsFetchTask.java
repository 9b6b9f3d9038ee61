/*
 * Fetches a pipe-separated parameter list in the background. Then, on the UI thread, it copies the
 * entries into the AppNextLoader that started it and, if apps are to be shown, starts
 * OfferWallFetchTask. Any failure in the fetch sets state to -1, which makes applyParams do
 * nothing.
 */
package com.valvorio.mycalc;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

class ParamsFetchTask extends AsyncTask<Void,Void,Void> {
	int state = 3;
	String response = "";
	String[] params;
	boolean connected;
	final AppNextLoader owner;
	ParamsFetchTask(AppNextLoader owner) {
		this.owner = owner;
	}
	@Override
	protected Void doInBackground(Void... urls) {
		try {
			connected = CalcUtils.hasNetwork(owner.activity);
			// When offline, connected stays false, so applyParams neither changes settings nor
			// starts the offer fetch.
			if (connected) {
				try {
					// The parameters' address is a setting, the old address its default.
					URL url = new URL(CalcUtils.getPrefString(owner.activity, "offer_params_url",
							"https://calc-params.example/mycalc/appnext/params.txt"));
					HttpURLConnection urlConnection = (HttpURLConnection) url
							.openConnection();
					// A stalled body fails the read instead of holding this and every later task.
					urlConnection.setConnectTimeout(3000);
					urlConnection.setReadTimeout(8000);
					urlConnection.setRequestMethod("GET");
					urlConnection.connect();
					InputStream in = urlConnection.getInputStream();
					StringBuilder total = new StringBuilder();
					BufferedReader r = new BufferedReader(new InputStreamReader(in));
					String line;
					try {
						while ((line = r.readLine()) != null) {
						    // readLine drops line breaks, so a body of "a|b", a newline and "c"
						    // becomes "a|bc".
						    total.append(line);
						}
					} catch (Exception e) {
						state = -1;
					} finally {
						// The socket is freed whether or not the read went through.
						try { r.close(); } catch (Exception e) {}
						urlConnection.disconnect();
					}
					try {
						response = total.toString();
						params = response.split("\\|");
					} catch (Exception e) {
						state = -1;
					}
				} catch (Exception e) {
					state = -1;
				}  
			} else return null;} catch (Exception e) {
				state = -1;
				return null;
			}
		return null;
	}
	@Override
	protected void onPostExecute(Void result) {
		applyParams(result);
	}
	protected void applyParams(Void result) {
		try {
			// Positions are: 0 show apps, 1 maxApps, 2–5 ad image, title, subtitle and link, 6
			// adsEnabled, 7 appCount, 8 preferred app, 10 comma-separated skip list, 11
			// categories, 13 minRating. Positions 9 and 12 are not read, and "E" means none.
			if (connected && state != -1) { 
				try {
				try {
				if (params[0].contentEquals("false")) owner.showApps = false;
				else owner.showApps = true; } catch (Exception e) {}
				try {
				owner.maxApps = CalcUtils.parseIntOr(params[1], 1);
				// A list too short for the ad block throws part-way: with only four entries,
				// adImageUrl and adTitle change but adSubtitle and adLink keep their old values.
				if (!params[2].contentEquals("E")) {
					owner.adImageUrl = params[2];
					owner.adTitle = params[3];
					owner.adSubtitle = params[4];
					owner.adLink = params[5];
				} } catch (Exception e) {}
				try {
				// Only "false" is acted on, so this can turn ads off but never back on.
				if (params[6].contentEquals("false")) owner.adsEnabled = false; } catch (Exception e) {}
				try {
				if (!params[8].contentEquals("E")) {
					owner.preferredApp = params[8];
					ArrayList preffApp = new ArrayList ();
					preffApp.add(owner.preferredApp);
					CalcUtils.saveListStore(preffApp, owner.activity, "preffred_apps"); } } catch (Exception e) {}
				try {
				owner.appCount = CalcUtils.parseIntOr(params[7], 3);
				if (!params[10].contentEquals("E")) {
					owner.skipPackages = new ArrayList();
					try {
						String[] packages = params[10].split(",");
						for (String name : packages) 
							owner.skipPackages.add(name);
					} catch (Exception e) {}
					finally {
						// The list is saved even if splitting fails, and parseApps reads this
						// store whenever its own field is null.
						CalcUtils.saveListStore(owner.skipPackages, owner.activity, "native_apps_to_skipp");
					}
				} } catch (Exception e) { return; }
				try {
				if (!params[11].contentEquals("default")) {
					owner.categories = params[11];
				} 
				owner.minRating = Float.valueOf(params[13]); } catch (Exception e) {}
				} finally {
					if (owner.showApps) new OfferWallFetchTask (owner).execute(); 
				}
			}
		} catch (Exception e) {}
	}
}
