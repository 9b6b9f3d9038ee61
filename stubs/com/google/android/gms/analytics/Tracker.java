// Stand-in for Google Analytics v4's Tracker, as GoogleAnalytics.newTracker returns it; sends nothing.
package com.google.android.gms.analytics;

public class Tracker
{
    Tracker()
    {
    }
}
