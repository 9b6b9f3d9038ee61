/*
 * Drives the app's ad features end to end under Robolectric. It covers interstitial counting on
 * each screen, the offer-wall dialog and its click report, a reward redeemed through the unlock
 * listener, and switching ads off from settings. Each test starts from preferences that point
 * every offer and rate request at a local RateServer. It also clears the CalcConstants statics,
 * because they outlive any single activity. waitFor idles the main looper until a condition holds.
 */
package com.valvorio.mycalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.batch.android.Batch;
import com.batch.android.Offer;
import com.valvorio.mycalc.stub.RateServer;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Ads and rewards on the stand-ins, with the stand-in server (stubs/offer_params.txt: mode 1, 4
 * apps asked for, com.example.skipped skipped, lowest rate 0.64; stubs/offer_wall.xml) where the
 * app asks for the offer wall.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * A new server is made for each test and stopped in tearDown, so no test sees another test's
     * served parameters or stats.
     */
    private RateServer server;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = new RateServer();
        // Background work runs at once on the test's thread, so none of it outlives the test.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Presets the first-start and version preferences and points each of the four request URLs
        // at the server's matching endpoint.
        prefs.edit().putBoolean("first_start", false).putInt("last_ver", 23)
                .putString("rate_query_url", server.rateUrl())
                .putString("offer_params_url", server.paramsUrl())
                .putString("offer_wall_url", server.offerWallUrl())
                .putString("offer_stats_url", server.statsUrl()).commit();
        // These statics persist across activities within one test process, so each test resets
        // them. launchesSinceAd starts at 0, so the first launch counts as 1.
        CalcConstants.screenSwitched = false;
        CalcConstants.relaunchOnResume = false;
        CalcConstants.languageChanged = false;
        CalcConstants.interstitialAd = null;
        CalcConstants.launchesSinceAd = 0;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 400 times, 25 ms apart (about 10 s), and idles the main looper on each turn so
     * that posted work runs. The test fails if the condition still does not hold.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void eachScreenCountsInterstitialsThatNeverLoad() throws Exception {
        // Screens 0 to 4 each add one to launchesSinceAd; for example, after the launch with calc
        // = 2 it is 3. The interstitial is created but never loads, so interstitialsShown stays 0.
        for (int calc = 0; calc <= 4; calc++) {
            LaunchTest.launch(calc);
            assertEquals(calc + 1, CalcConstants.launchesSinceAd);
            assertNotNull(CalcConstants.interstitialAd);
            assertFalse(CalcConstants.interstitialAd.isLoaded());
            assertEquals(0, CalcConstants.interstitialsShown);
        }
    }

    @Test
    public void offerWallShowsTheBestMissingAppAndReportsTheClick() throws Exception {
        Activity standard = LaunchTest.launch(0);
        View moreApps = standard.findViewById(R.id.more_apps);
        // The test waits for the button to turn visible before clicking it.
        waitFor(() -> moreApps.getVisibility() == View.VISIBLE);
        moreApps.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Higher rates: My Calc (installed), Flash Cards (skip list), Sudoku (beyond the 4 asked).
        assertEquals("Notes", shadowOf(dialog).getTitle().toString());
        // The positive button opens the store link and sends a stats report; idling the looper
        // lets the started intent be recorded.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent link = shadowOf(standard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString(), link.getDataString()
                .startsWith("market://details?id=com.example.notes&q=mycalc|D|"));
        // The report is received by the server separately from the click, so the test waits until
        // the server has recorded it.
        waitFor(() -> server.lastStats() != null);
        assertEquals("com.example.notes|D|0.90|cpi", server.lastStats());
    }

    @Test
    public void offerWallPicksTheFirstOfPreferredAppsThatPayTheSame() throws Exception {
        // 6 apps asked for, Tasks (the 6th) and Notes preferred: both pay 0.90, Notes comes first.
        server.serveParams("true|1|E|E|E|E|true|6|com.example.tasks,com.example.notes|E"
                + "|com.example.skipped|default|E|0.64");
        Activity standard = LaunchTest.launch(0);
        View moreApps = standard.findViewById(R.id.more_apps);
        waitFor(() -> moreApps.getVisibility() == View.VISIBLE);
        moreApps.performClick();
        assertEquals("Notes",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void batchRecheckKeepsTheDelayItCarries() {
        // Asserts only that the 60000 given with the RECHECK status is the recheckDelay read
        // afterwards.
        com.batch.android.h.a.a recheck =
                new com.batch.android.h.a.a(com.batch.android.h.a.a.Status.RECHECK);
        recheck.b = 60000L;
        new com.batch.android.l.a.a.a().a(recheck);
        assertEquals(60000L, com.batch.android.f.f.a().recheckDelay);
    }

    @Test
    public void batchRewardShowsItsMessageAndTurnsAdsOff() throws Exception {
        Activity scientific = LaunchTest.launch(1);
        // Launching screen 1 makes it the unlock listener, and assertSame checks this before the
        // offer is redeemed.
        assertSame(scientific, Batch.Unlock.getUnlockListener());
        // The offer's reward_message is the text the dialog must show, and redeeming it sets the
        // ads preference to true.
        Batch.Unlock.getUnlockListener().onRedeemAutomaticOffer(
                new Offer(Collections.singletonMap("reward_message", "Thanks! No more ads.")));
        assertEquals("Thanks! No more ads.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(prefs.getBoolean("ads", false));
    }

    @Test
    public void noadsAsCurrencySymbolRemovesAdsFromEveryScreen() throws Exception {
        PrefsActivity settings = Robolectric.setupActivity(PrefsActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = settings.getListView();
        // Finds the row of the currency-symbol preference and clicks it, which opens its text
        // dialog.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == settings.findPreference("key_currency_symbol")) {
                list.performItemClick(null, i, i);
            }
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("NOADS");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.getBoolean("ads", false));
        for (int calc = 0; calc <= 4; calc++) {
            // Cleared before each launch, so a set flag afterwards would show that this launch
            // asked for the offer wall.
            CalcConstants.paramsRequested = false;
            Activity screen = LaunchTest.launch(calc);
            // No offer wall (startLoad sets paramsRequested) and no interstitial counted or loaded.
            assertFalse(CalcConstants.paramsRequested);
            // With ads off, no launch counts toward an interstitial, none is created, and the
            // more-apps button stays gone.
            assertEquals(0, CalcConstants.launchesSinceAd);
            assertNull(CalcConstants.interstitialAd);
            assertEquals(View.GONE, screen.findViewById(R.id.more_apps).getVisibility());
        }
    }
}
