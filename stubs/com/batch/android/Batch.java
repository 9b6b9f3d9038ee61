// Stand-in for the Batch SDK's entry point (com.batch.android.Batch): the calls the app makes, doing nothing; no network.
package com.batch.android;

import android.app.Activity;
import android.content.Intent;

public final class Batch
{
    public static void onStart(Activity activity)
    {
    }

    public static void onStop(Activity activity)
    {
    }

    public static void onDestroy(Activity activity)
    {
    }

    public static void onNewIntent(Activity activity, Intent intent)
    {
    }

    public static final class Unlock
    {
        private static BatchUnlockListener listener;

        public static void setUnlockListener(BatchUnlockListener unlockListener)
        {
            listener = unlockListener;
        }

        // The stand-in never redeems an offer itself; a test hands one to this listener.
        public static BatchUnlockListener getUnlockListener()
        {
            return listener;
        }
    }
}
