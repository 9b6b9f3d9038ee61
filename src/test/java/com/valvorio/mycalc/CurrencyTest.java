/*
 * Exercises the currency converter, launched as screen 4, end to end under Robolectric against a
 * local RateServer. It covers fetching and refreshing rates, keypad and pasted amounts, changing
 * the base currency, the info dialog, the scrolling rates line, picking currencies, batched
 * fetches and custom digit separators. Each test points rate_query_url at the server and clears
 * the relaunch statics first. Expected values follow from the per-USD rates, for example 1 EUR =
 * 0.8 / 0.9 = 0.889 GBP. launchFetched returns only once the fetched rates are on screen.
 */
package com.valvorio.mycalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valvorio.mycalc.stub.RateServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The currency converter through the launcher, with the stand-in rate server (stubs/rates.properties:
 * per USD, EUR 0.9, GBP 0.8, INR 84, ALL 93.5, spread 0.001) where the app asks for rates. The
 * built-in table the app starts with has USDEUR 0.7399.
 */
@RunWith(RobolectricTestRunner.class)
public class CurrencyTest {

    /**
     * One hour in milliseconds, used to age last_rates_update.
     */
    private static final long HOUR = 3600000L;

    private Application app;
    private RateServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new RateServer();
        // Every rate request goes to the local server, and first_start is preset to false.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("rate_query_url", server.rateUrl())
                .putBoolean("first_start", false).commit();
        // Shared statics that make the screen relaunch itself on resume.
        CalcConstants.relaunchOnResume = false;
        CalcConstants.languageChanged = false;
    }

    @After
    public void tearDown() throws Exception {
        LaunchTest.settle();
        server.stop();
    }

    private void pref(String name, String value) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(name, value).commit();
    }

    /**
     * Unlike AdsTest's version, this one does not fail on timeout. It polls up to 400 × 25 ms,
     * idles once more, and leaves the checks that follow to fail.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each row of the list as "value | code - name | 1 X = n Y". */
    private static String rows(Activity activity) {
        ListView list = activity.findViewById(R.id.currency_list);
        ListAdapter adapter = list.getAdapter();
        StringBuilder text = new StringBuilder();
        // The adapter may be null before the list is filled, which gives an empty string; several
        // waits rely on this.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each row is built fresh with a null convertView, so its text reflects the current
            // data.
            View row = adapter.getView(i, null, list);
            text.append(((TextView) row.findViewById(R.id.cvalue)).getText()).append(" | ")
                    .append(((TextView) row.findViewById(R.id.currency_description)).getText()).append(" | ")
                    .append(((TextView) row.findViewById(R.id.one_unit_conversion)).getText()).append('\n');
        }
        return text.toString();
    }

    /** Launches the converter and waits for the list with the stand-in's rates (a stale-rates fetch). */
    private Activity launchFetched() throws Exception {
        Activity activity = LaunchTest.launch(4);
        // Waiting for 0.9 EUR from the server, rather than 0.7399 from the built-in table, proves
        // that the fetch finished.
        waitFor(() -> rows(activity).contains("1 USD = 0.9 EUR"));
        return activity;
    }

    private static int position(ListView list, String code) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView codeView = row.findViewById(R.id.currency);
            TextView description = row.findViewById(R.id.currency_description);
            // Rows that have a separate code view are matched on it. Rows without one are matched
            // on a description that starts with the code, as in "EUR - Euro".
            String text = (codeView != null ? codeView : description).getText().toString();
            if (text.startsWith(code)) return i;
        }
        throw new AssertionError("no row " + code);
    }

    private static int progressDialogs() {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The tests treat this count as the number of fetches made; for example, 0 asserts
            // that no fetch ran.
            if (dialog instanceof ProgressDialog) count++;
        }
        return count;
    }

    private static String dialogMessage() {
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message))
                .getText().toString();
    }

    @Test
    public void keypadAmountConvertsEveryListedCurrency() throws Exception {
        Activity activity = launchFetched();
        // Clicking the amount field opens the keypad, whose result key R.id.res exists only while
        // the keypad is open.
        activity.findViewById(R.id.top_edittext).performClick();
        assertNotNull("keypad open", activity.findViewById(R.id.res));
        // Keys 1, 0, 0 and then result enter 100. At 1 USD = 0.9 EUR this gives € 90, and 84 × 100
        // gives 8400 INR.
        for (int key : new int[] {R.id.one, R.id.zero, R.id.zero, R.id.res}) {
            activity.findViewById(key).performClick();
        }
        waitFor(() -> rows(activity).contains("€ 90 |"));
        String rows = rows(activity);
        assertTrue(rows, rows.contains("€ 90 | EUR - Euro | 1 USD = 0.9 EUR\n"));
        assertTrue(rows, rows.contains("£ 80 | GBP - British Pound Sterling | 1 USD = 0.8 GBP\n"));
        assertTrue(rows, rows.contains("₹ 8400 | INR - Indian Rupee | 1 USD = 84 INR\n"));
        // The amount is saved as currency_num, and the keypad closes again, so its result key is
        // gone.
        assertEquals("100", CalcUtils.getPrefString(app, "currency_num", null));
        assertEquals(null, activity.findViewById(R.id.res));
        ListView list = activity.findViewById(R.id.currency_list);
        // The flag image arrives after the row text, so it gets its own wait.
        waitFor(() -> list.getAdapter().getView(0, null, list).findViewById(R.id.flag_icon).getBackground() != null);
        assertNotNull("flag", list.getAdapter().getView(0, null, list).findViewById(R.id.flag_icon).getBackground());
    }

    @Test
    public void rowTapMakesItTheBaseCurrency() throws Exception {
        Activity activity = launchFetched();
        ListView list = activity.findViewById(R.id.currency_list);
        int eur = position(list, "EUR");
        // Tapping EUR makes it the base currency. This gives 0.8 / 0.9 = 0.889 GBP and 1 / 0.9 =
        // 1.111 USD; with an amount of 1, the values equal the rates.
        list.performItemClick(list.getAdapter().getView(eur, null, list), eur, eur);
        waitFor(() -> rows(activity).contains("1 EUR = 0.889 GBP"));
        assertEquals("EUR - Euro", ((TextView) activity.findViewById(R.id.top_textview)).getText().toString());
        String rows = rows(activity);
        assertTrue(rows, rows.contains("£ 0.889 | GBP - British Pound Sterling | 1 EUR = 0.889 GBP\n"));
        assertTrue(rows, rows.contains("$ 1.111 | USD - United States Dollar | 1 EUR = 1.111 USD\n"));
        assertFalse(rows, rows.contains("EUR - Euro"));
        // The new base is saved as currency_on_top and swapped with USD in the list file: USD
        // joins the list and EUR leaves it.
        assertEquals("EUR", CalcUtils.getPrefString(app, "currency_on_top", null));
        ArrayList saved = CalcUtils.loadListFile(app, "currency_disp.log");
        assertTrue(saved.contains("USD"));
        assertFalse(saved.contains("EUR"));
    }

    @Test
    public void infoButtonShowsSellAndBuyRates() throws Exception {
        // The amount of 100 is set before launch so that the dialog quotes 100 USD.
        pref("currency_num", "100");
        Activity activity = launchFetched();
        ListView list = activity.findViewById(R.id.currency_list);
        list.getAdapter().getView(position(list, "EUR"), null, list).findViewById(R.id.info_icon).performClick();
        String message = dialogMessage();
        assertTrue(message, message.contains("100 USD"));
        // With a spread of 0.001, the sell price is 100 × 0.9 × 1.001 = 90.09 and the buy price is
        // 100 × 0.9 × 0.999 = 89.91.
        assertTrue(message, message.contains("sells at 90.09 EUR"));
        assertTrue(message, message.contains("buys at 89.91 EUR"));
    }

    @Test
    public void ratesLineShowsEachPairForTheBaseCurrency() throws Exception {
        // With EUR as the base, the line lists each pair from EUR and leaves out EUR/EUR.
        pref("currency_on_top", "EUR");
        Activity activity = LaunchTest.launch(4);
        TextView line = activity.findViewById(R.id.autoscrool_currency);
        waitFor(() -> line.getText().toString().contains("EUR/GBP=0.889"));
        String text = line.getText().toString();
        assertTrue(text, text.startsWith("Exchange rates for Euro  "));
        assertTrue(text, text.contains("  EUR/GBP=0.889"));
        assertTrue(text, text.contains("  EUR/INR=93.324"));
        assertFalse(text, text.contains("EUR/EUR"));
        // The TextView must be selected for its marquee to scroll.
        assertTrue("scrolls", line.isSelected());
    }

    @Test
    public void sideMenuUpdatesTheRatesAndShowsTheLastUpdate() throws Exception {
        // An update one hour old counts as fresh, so the launch shows the built-in 0.7399 rate
        // until the menu's update item is tapped.
        long lastUpdate = System.currentTimeMillis() - HOUR;
        pref("last_rates_update", String.valueOf(lastUpdate));
        Activity activity = LaunchTest.launch(4);
        waitFor(() -> rows(activity).contains("1 USD = 0.7399 EUR"));
        assertTrue(rows(activity).contains("€ 0.74 | EUR - Euro | 1 USD = 0.7399 EUR\n"));
        activity.findViewById(R.id.settings_menu_btn).performClick();
        TextView update = activity.findViewById(R.id.prefs_update_rates);
        // The menu item shows the last update time in the MMM dd, yyyy kk:mm pattern.
        assertTrue(update.getText().toString(), update.getText().toString().contains(activity.getString(R.string.last,
                DateFormat.format("MMM dd, yyyy kk:mm", lastUpdate))));
        update.performClick();
        waitFor(() -> rows(activity).contains("1 USD = 0.9 EUR"));
        assertTrue(rows(activity), rows(activity).contains("€ 0.9 | EUR - Euro | 1 USD = 0.9 EUR\n"));
        // currency.log now holds USDEUR as 0.9 followed by 0.9 × 1.001 and 0.9 × 0.999, and
        // last_rates_update has moved forward.
        assertTrue(CalcUtils.loadStringFile(app, "currency.log").contains("USDEUR=0.9;0.9009;0.8991"));
        assertTrue(Long.parseLong(CalcUtils.getPrefString(app, "last_rates_update", "0")) > lastUpdate);
    }

    @Test
    public void ratesOlderThanTwelveHoursUpdateByThemselvesAndAreKept() throws Exception {
        // An update 11 hours old is within the 12-hour limit, so no progress dialog appears and
        // the built-in rates stay.
        pref("last_rates_update", String.valueOf(System.currentTimeMillis() - 11 * HOUR));
        Activity fresh = LaunchTest.launch(4);
        waitFor(() -> !rows(fresh).isEmpty());
        assertEquals("no fetch", 0, progressDialogs());
        assertTrue(rows(fresh), rows(fresh).contains("1 USD = 0.7399 EUR"));

        // An update 13 hours old is past the limit, so this launch fetches and shows one progress
        // dialog.
        pref("last_rates_update", String.valueOf(System.currentTimeMillis() - 13 * HOUR));
        launchFetched();
        assertEquals(1, progressDialogs());

        // Fetched rates come back from currency.log on the next start, without a fetch.
        Activity again = LaunchTest.launch(4);
        waitFor(() -> !rows(again).isEmpty());
        // The count covers all launches, so a value that is still 1 means the third launch added
        // no fetch.
        assertEquals(1, progressDialogs());
        assertTrue(rows(again), rows(again).contains("€ 0.9 | EUR - Euro | 1 USD = 0.9 EUR\n"));
    }

    @Test
    public void failedUpdateKeepsTheRates() throws Exception {
        Activity activity = launchFetched();
        String log = CalcUtils.loadStringFile(app, "currency.log");
        String lastUpdate = CalcUtils.getPrefString(app, "last_rates_update", null);
        // A bad answer (no such page), no server at all, then no network.
        for (String step : new String[] {"bad answer", "server down", "no network"}) {
            // Replacing /yql with /none makes the server answer with a page it does not have.
            if (step.equals("bad answer")) pref("rate_query_url", server.rateUrl().replace("/yql", "/none"));
            else if (step.equals("server down")) server.stop();
            else shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .setActiveNetworkInfo(null);
            // The toast count is taken before the attempt, so the wait sees the new toast and not
            // an earlier one.
            int toasts = ShadowToast.shownToastCount();
            activity.findViewById(R.id.settings_menu_btn).performClick();
            activity.findViewById(R.id.prefs_update_rates).performClick();
            // The list becoming visible again marks the end of the attempt.
            waitFor(() -> ShadowToast.shownToastCount() > toasts
                    && activity.findViewById(R.id.currency_list).getVisibility() == View.VISIBLE);
            // Only the no-network case shows no_connection; the other two show update_failed.
            assertEquals(step, activity.getString(step.equals("no network") ? R.string.no_connection
                    : R.string.update_failed), ShadowToast.getTextOfLatestToast());
            assertTrue(step, rows(activity).contains("€ 0.9 | EUR - Euro | 1 USD = 0.9 EUR\n"));
            // Neither the rate file nor the update time may change after a failed update.
            assertEquals(step, log, CalcUtils.loadStringFile(app, "currency.log"));
            assertEquals(step, lastUpdate, CalcUtils.getPrefString(app, "last_rates_update", null));
        }
    }

    @Test
    public void addedAndRemovedCurrenciesShowOnTheConverter() throws Exception {
        Activity activity = launchFetched();
        activity.findViewById(R.id.settings_menu_btn).performClick();
        // The add-currencies item starts a new activity, and the test builds that activity from
        // the started intent.
        activity.findViewById(R.id.prefs_add_currencies).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        CalcActivityAddCurrency add = Robolectric.buildActivity(CalcActivityAddCurrency.class, next).setup().get();
        ListView list = add.findViewById(R.id.currency_list);
        waitFor(() -> list.getAdapter() != null && list.getVisibility() == View.VISIBLE);
        // The list shows every known currency, one row per entry of currencyInfo.
        assertEquals(CalcConstants.currencyInfo.size(), list.getAdapter().getCount());

        View all = list.getAdapter().getView(position(list, "ALL"), null, list);
        assertEquals("Albanian lek", ((TextView) all.findViewById(R.id.currency_name)).getText().toString());
        waitFor(() -> list.getAdapter().getView(0, null, list).findViewById(R.id.flag_icon).getBackground() != null);
        assertNotNull("flag", list.getAdapter().getView(0, null, list).findViewById(R.id.flag_icon).getBackground());
        CheckBox allBox = all.findViewById(R.id.checkcurrency);
        assertFalse(allBox.isChecked());
        // Checking ALL adds it to the shown list. EUR, already shown, starts checked, and tapping
        // its row removes it.
        allBox.performClick();
        int eur = position(list, "EUR");
        View eurRow = list.getAdapter().getView(eur, null, list);
        assertTrue(((CheckBox) eurRow.findViewById(R.id.checkcurrency)).isChecked());
        list.performItemClick(eurRow, eur, eur);
        ArrayList saved = CalcUtils.loadListFile(app, "currency_disp.log");
        assertTrue(saved.toString(), saved.contains("ALL") && !saved.contains("EUR"));

        // After going back and resuming, the converter starts a new activity; the test builds that
        // one and checks its rows.
        add.onBackPressed();
        ((CalcActivityCurrency) activity).onResume(); // back on the converter
        Activity back = Robolectric.buildActivity(CalcActivityCurrency.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // ALL at 93.5 per USD now appears and EUR is gone.
        waitFor(() -> rows(back).contains("1 USD = 93.5 ALL"));
        String rows = rows(back);
        assertTrue(rows, rows.contains("L 93.5 | ALL - Albanian lek | 1 USD = 93.5 ALL\n"));
        assertFalse(rows, rows.contains("EUR - Euro"));
    }

    @Test
    public void longPressCopiesAndPastesTheAmount() throws Exception {
        pref("currency_num", "100");
        Activity activity = launchFetched();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        activity.findViewById(R.id.top_edittext).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 of the long-press menu copies the amount, and item 1 pastes it.
        shadowOf(dialog.getListView()).performItemClick(0);
        assertEquals("100", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        clipboard.setPrimaryClip(ClipData.newPlainText("", "250"));
        activity.findViewById(R.id.top_edittext).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(1);
        // Pasting 250 gives 250 × 0.9 = € 225.
        waitFor(() -> rows(activity).contains("€ 225 |"));
        assertEquals("250", ((TextView) activity.findViewById(R.id.top_edittext)).getText().toString());
        assertTrue(rows(activity), rows(activity).contains("€ 225 | EUR - Euro | 1 USD = 0.9 EUR\n"));
    }

    /** More than 14 currencies go to the service in several queries; every answer is kept. */
    @Test
    public void manyCurrenciesAreFetchedInParts() throws Exception {
        // Twenty codes, more than the 14 one query takes, so the fetch needs at least two queries.
        ArrayList<String> codes = new ArrayList<>(Arrays.asList("ALL", "AOA", "AFN", "AZN", "ARS", "AWG",
                "AUD", "BSD", "BHD", "BDT", "BBD", "BYR", "BZD", "BMD", "BAM", "BOB", "BWP", "BRL", "BND", "EUR"));
        CalcUtils.saveListFile(codes, app, "currency_disp.log");
        Activity activity = launchFetched();
        String log = CalcUtils.loadStringFile(app, "currency.log");
        for (String code : codes) {
            // Each code must appear in currency.log as a USD pair, which shows that no part's
            // answer was dropped.
            assertTrue(code + " in " + log, log.contains("USD" + code + "="));
        }
        String rows = rows(activity);
        assertTrue(rows, rows.contains("L 93.5 | ALL - Albanian lek | 1 USD = 93.5 ALL\n"));
        assertTrue(rows, rows.contains("$ 1.34 | BND - Brunei dollar | 1 USD = 1.34 BND\n"));
    }

    /** A period for grouping and a comma for decimals: amounts and results read and show that way. */
    @Test
    public void digitFormatShowsInAmountsAndResults() throws Exception {
        // Sets a comma for decimals and a period for grouping.
        pref("key_decimal_separator", ",");
        pref("grouping", ".");
        Activity activity = launchFetched();
        activity.findViewById(R.id.top_edittext).performClick();
        // Keys 1 2 3 4 , 5 enter 1234.5, shown as 1.234,5. Multiplied by 0.9 this gives 1111.05,
        // shown as € 1.111,05.
        for (int key : new int[] {R.id.one, R.id.two, R.id.three, R.id.four, R.id.decimal_sep, R.id.five, R.id.res}) {
            activity.findViewById(key).performClick();
        }
        assertEquals("1.234,5", ((TextView) activity.findViewById(R.id.top_edittext)).getText().toString());
        waitFor(() -> rows(activity).contains("€ 1.111,05 |"));
        String rows = rows(activity);
        assertTrue(rows, rows.contains("€ 1.111,05 | EUR - Euro | 1 USD = 0.9 EUR\n"));
        assertTrue(rows, rows.contains("руб 117.277,5 |"));
        ListView list = activity.findViewById(R.id.currency_list);
        list.getAdapter().getView(position(list, "EUR"), null, list).findViewById(R.id.info_icon).performClick();
        String message = dialogMessage();
        assertTrue(message, message.contains("1.234,5 USD"));
        // The sell price is 1234.5 × 0.9009 = 1112.161…, shown to three decimals with the same
        // separators.
        assertTrue(message, message.contains("sells at 1.112,161 EUR"));
    }
}
