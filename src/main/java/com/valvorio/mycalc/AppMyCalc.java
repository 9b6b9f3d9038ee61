package com.valvorio.mycalc;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

import java.util.HashMap;

/**
 * The application: starts the crash reporter and hands the screens their analytics tracker.
 * ACRA.init reads its settings from @ReportsCrashes and does nothing without it; no reporting
 * target is set, so reports are only collected.
 */
@ReportsCrashes()
public class AppMyCalc extends Application {

	/**
	 * Every tracker kind uses this one property id; only the map key differs.
	 */
	private static final String PROPERTY_ID = "UA-00000000-0";

	/**
	 * One tracker per kind, made on first request and shared by every screen.
	 */
	private final HashMap<TrackerType, Tracker> trackers = new HashMap<TrackerType, Tracker>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Application.onCreate runs before any activity, so crashes on the first screen are
		// captured.
		ACRA.init(this);
	}

	/**
	 * Synchronized, so two callers cannot each create a tracker for the same kind.
	 */
	synchronized Tracker getTracker(TrackerType trackerId) {
		if (!trackers.containsKey(trackerId)) {
			trackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID));
		}
		return trackers.get(trackerId);
	}
}
