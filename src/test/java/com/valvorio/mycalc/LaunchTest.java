package com.valvorio.mycalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.valvorio.mycalc.stub.RateServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.ThreadPoolExecutor;

/** Each screen opens through the launcher, which routes by the "calc" preference. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Unless a test set them, the rate and offer-wall addresses point at a closed port on this
     * machine, so no run reaches the code's own addresses (CurrencyTest and AdsTest serve them).
     */
    static void localOnly() {
        // Only keys still unset are written, so an address a test stored before launching, as
        // currency() does with the rate server's, is kept.
        android.content.SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        for (String key : new String[] {
                "rate_query_url", "offer_params_url", "offer_wall_url", "offer_stats_url"}) {
            if (!prefs.contains(key)) prefs.edit().putString(key, "http://127.0.0.1:1/").commit();
        }
    }

    /** Launches the launcher, then the screen it starts, if any. */
    @SuppressWarnings("unchecked")
    static Activity launch(int calc) throws ClassNotFoundException {
        localOnly();
        // The launcher routes on this value when it is created below, so it must be stored first.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("calc", calc).commit();
        // The scientific screen is the entry point. When it starts no other screen, it is the one
        // returned.
        Activity launcher = Robolectric.setupActivity(CalcActivityScientific.class);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        // The started intent is passed on so the screen gets its extras. The cast is unchecked
        // because the class name is only known at run time.
        return next == null ? launcher : Robolectric.buildActivity((Class<Activity>)
                Class.forName(next.getComponent().getClassName()), next).setup().get();
    }

    /**
     * Waits until the background tasks that a test started are done and their results handled.
     * A result that came later would run on the main thread while Robolectric readies the next
     * test, before that test's app exists, and fail it.
     */
    static void settle() throws InterruptedException {
        // AsyncTask's shared pool. The cast gives access to its active-thread count.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Twice in a row, 25 ms apart, as a task just handed to the pool may not have started.
        for (int quiet = 0, i = 0; quiet < 2 && i < 400; i++) {
            // Runs results already posted to the main thread, so a finished task's handler counts
            // before the check.
            main.idle();
            Thread.sleep(25);
            // The cap of 400 rounds of 25 ms ends the wait after about 10 s even if a task never
            // finishes. settle() then returns without failing.
            quiet = pool.getActiveCount() == 0 && main.isIdle() ? quiet + 1 : 0;
        }
    }

    private static void assertOpens(int calc, Class<?> screen, int view) throws Exception {
        Activity activity = launch(calc);
        assertEquals(screen, activity.getClass());
        // The screen must stay open, not close right after starting.
        assertEquals(false, activity.isFinishing());
        assertNotNull(activity.findViewById(view));
    }

    @Test
    public void standard() throws Exception {
        assertOpens(0, CalcActivityStandard.class, R.id.textarea);
    }

    @Test
    public void scientific() throws Exception {
        assertOpens(1, CalcActivityScientific.class, R.id.above1);
    }

    @Test
    public void tip() throws Exception {
        assertOpens(2, CalcActivityTip.class, R.id.bill_amount);
    }

    @Test
    public void percent() throws Exception {
        assertOpens(3, CalcActivityPercent.class, R.id.percent_calc_choice);
    }

    @Test
    public void currency() throws Exception {
        // The first start fetches rates: from the stand-in server, not the code's address.
        RateServer server = new RateServer();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("rate_query_url", server.rateUrl()).commit();
        try {
            assertOpens(4, CalcActivityCurrency.class, R.id.top_edittext);
            // Waits for the rate fetch before the server stops, so its result cannot land during
            // the next test.
            settle();
        } finally {
            // In finally so the port is released even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void settingsFromSideMenu() throws Exception {
        Activity activity = launch(1);
        activity.findViewById(R.id.settings_menu_btn).performClick();
        activity.findViewById(R.id.prefs_settings).performClick();
        // Robolectric only records the started intent, so PrefsActivity is built from it here.
        Intent next = shadowOf(activity).getNextStartedActivity();
        PrefsActivity prefs = Robolectric.buildActivity(PrefsActivity.class, next).setup().get();
        assertNotNull(prefs.findPreference("key_res_history"));
    }
}
