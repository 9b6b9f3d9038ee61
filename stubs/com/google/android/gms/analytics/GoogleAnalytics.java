// Stand-in for Google Analytics v4's GoogleAnalytics: keeps the opt-out flag, reports nothing; no network.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

public class GoogleAnalytics
{
    private static GoogleAnalytics instance;

    private boolean appOptOut;

    public static synchronized GoogleAnalytics getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * Records nothing in this stub, unlike Google Analytics, which reports the activity start.
     */
    public void reportActivityStart(Activity activity)
    {
    }

    public void reportActivityStop(Activity activity)
    {
    }

    public boolean getAppOptOut()
    {
        return appOptOut;
    }

    public void setAppOptOut(boolean optOut)
    {
        appOptOut = optOut;
    }

    public Tracker newTracker(String trackingId)
    {
        return new Tracker();
    }
}
