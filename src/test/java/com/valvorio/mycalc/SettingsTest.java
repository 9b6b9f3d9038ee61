/*
 * Robolectric tests that drive the settings screen as a user would: open it from a calculator's
 * side menu, tap a preference in its list, work the dialog that opens, then resume the calculator
 * and check what the relaunched screen shows. Before each test the default shared preferences are
 * wiped and refilled so no start-up prompt appears, and three static flags are cleared; after each
 * test the default locale is put back. resume() fills the shared started list, which the language
 * test reads to find the reopened settings. The last group of tests removes preference keys on
 * purpose to trigger the about dialog, the file-manager offer and the rate and share prompts.
 */
package com.valvorio.mycalc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVibrator;

/** The settings screen, each setting's effect on the calculators, and the start-up prompts. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Captured when the test instance is built, before any test body runs, so the language test's
     * change to the default locale can be undone afterwards.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Before
    public void prefs() {
        // Every key is cleared, then first start is marked done, the last version is set to 23 and
        // the rate, share and file-manager prompts are all marked as already handled, so a launch
        // shows no start-up dialog unless a test removes or changes these keys.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .clear().putBoolean("first_start", false).putInt("last_ver", 23)
                .putBoolean("not_asked_rate", false).putBoolean("not_asked_share", false)
                .putBoolean("ask_to_try_filemanager", false).commit();
        // These are static fields, so they outlive any one activity; each is reset so a relaunch
        // or language change pending from another test cannot leak into this one.
        CalcConstants.screenSwitched = false;
        CalcConstants.relaunchOnResume = false;
        CalcConstants.languageChanged = false;
        LaunchTest.localOnly();
    }

    /** Opens the settings from the calculator's side menu, as the user does. */
    private static PrefsActivity openSettings(Activity calculator) {
        // The side menu has to be opened first for the settings entry to be clicked.
        calculator.findViewById(R.id.settings_menu_btn).performClick();
        calculator.findViewById(R.id.prefs_settings).performClick();
        // Robolectric does not start activities itself, so the intent the calculator asked for is
        // taken from its shadow and built by hand through create, start and resume.
        Intent next = shadowOf(calculator).getNextStartedActivity();
        return Robolectric.buildActivity(PrefsActivity.class, next).setup().get();
    }

    /** Taps the preference with this key in the settings list. */
    private static void tap(PrefsActivity prefs, String key) {
        // Idles first so work posted while the screen was set up has run before the list is
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = prefs.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The list's items are the Preference objects themselves, so a position is found by
            // identity; the position is then passed as the row id as well.
            if (list.getAdapter().getItem(i) == prefs.findPreference(key)) {
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached when the key is absent from the list, for example a preference removed on
        // tablets.
        fail("no preference " + key);
    }

    /** The intents the last resume() saw started, in order. */
    private final List<Intent> started = new ArrayList<>();

    /** Back on the calculator: it resumes and relaunches itself when a setting asks for it. */
    @SuppressWarnings("unchecked")
    private Activity resume(Activity calculator) throws Exception {
        // onResume is called directly on the calculator left in the background; after a setting
        // change it is expected to finish itself and start a fresh copy.
        new android.app.Instrumentation().callActivityOnResume(calculator);
        assertTrue(calculator.isFinishing());
        started.clear();
        // The shadow hands back started intents newest first, so each one is inserted at the front
        // to rebuild the order in which they were started.
        for (Intent next; (next = shadowOf(calculator).getNextStartedActivity()) != null; ) {
            started.add(0, next);
        }
        // The first intent started must relaunch the same calculator class; it is built into a
        // resumed activity and returned in place of the finished one.
        Intent relaunch = started.get(0);
        assertEquals(calculator.getClass().getName(), relaunch.getComponent().getClassName());
        // The cast is unchecked because getClass yields a wildcard class type.
        return Robolectric.buildActivity((Class<Activity>) calculator.getClass(), relaunch).setup().get();
    }

    private static void keys(Activity activity, int... ids) {
        for (int id : ids) activity.findViewById(id).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void digitFormatIsChosenWithASampleAndShownByTheCalculator() throws Exception {
        Activity standard = LaunchTest.launch(0);
        PrefsActivity prefs = openSettings(standard);
        tap(prefs, "key_digit_format");
        AlertDialog dialog = dialog();
        TextView sample = dialog.findViewById(R.id.textarea);
        // The sample starts with a period separator and no grouping; each tap below updates it at
        // once, before anything is saved.
        assertEquals("126593542.7", sample.getText().toString());
        dialog.findViewById(R.id.separatorComma).performClick();
        assertEquals("126593542,7", sample.getText().toString());
        TextView grouping = dialog.findViewById(R.id.groupingPeriodComma);
        assertEquals("Period", grouping.getText().toString());
        grouping.performClick();
        assertEquals("126.593.542,7", sample.getText().toString());
        dialog.findViewById(R.id.groupingSpace).performClick();
        assertEquals("126 593 542,7", sample.getText().toString());
        // Tapping Period again after Space switches grouping back to periods, which is what OK
        // then stores: "." for grouping and "," for the decimal separator.
        grouping.performClick();
        dialog.findViewById(R.id.ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(".", CalcUtils.getPrefString(prefs, "grouping", null));
        assertEquals(",", CalcUtils.getPrefString(prefs, "key_decimal_separator", null));

        Activity relaunched = resume(standard);
        // Typing 1234,5 × 3 gives 3703.5, shown as "3.703,5" with the new grouping and separator;
        // the decimal key is relabelled too.
        keys(relaunched, R.id.one, R.id.two, R.id.three, R.id.four, R.id.decimal_sep, R.id.five,
                R.id.multiplay, R.id.three, R.id.res);
        assertEquals("3.703,5", text(relaunched, R.id.textarea));
        assertEquals(",", text(relaunched, R.id.decimal_sep));
    }

    @Test
    public void vibrationStrengthIsSetTestedAndUsedByTheKeys() throws Exception {
        Activity standard = LaunchTest.launch(0);
        PrefsActivity prefs = openSettings(standard);
        tap(prefs, "key_btn_vibration");
        AlertDialog dialog = dialog();
        TextView percent = dialog.findViewById(R.id.vibrate_percent);
        // 30% is the strength shown when no value has been stored yet.
        assertEquals("30%", percent.getText().toString());
        SeekBar bar = dialog.findViewById(R.id.dialog_seekbar);
        bar.setProgress(55);
        assertEquals("55%", percent.getText().toString());
        // setProgress only reports a progress change, so the end of a drag is signalled by hand to
        // make the dialog take the new value.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        dialog.findViewById(R.id.test_vibration).performClick();
        ShadowVibrator vibrator = shadowOf((android.os.Vibrator) prefs.getSystemService(Activity.VIBRATOR_SERVICE));
        // The test button vibrates at once for 55 ms, the percentage set on the bar.
        assertArrayEquals(new long[] {0, 55}, vibrator.getPattern());
        dialog.findViewById(R.id.set_vibration).performClick();
        assertFalse(dialog.isShowing());

        Activity relaunched = resume(standard);
        // Clears the pattern left by the test button, so the next check sees only the vibration
        // from the key press.
        vibrator.reset();
        keys(relaunched, R.id.two);
        assertArrayEquals(new long[] {0, 55}, vibrator.getPattern());

        // 0 is shown as off, and the keys no longer vibrate.
        bar.setProgress(0);
        assertEquals("Off", percent.getText().toString());
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        Activity silent = LaunchTest.launch(1);
        vibrator.reset();
        keys(silent, R.id.two);
        assertFalse(vibrator.isVibrating());
        assertNull(vibrator.getPattern());
    }

    @Test
    public void resultHistoryKeepsTheChosenLength() throws Exception {
        PrefsActivity prefs = Robolectric.setupActivity(PrefsActivity.class);
        tap(prefs, "key_res_history");
        // Row 0 of the length list is 5.
        shadowOf(dialog().getListView()).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5", CalcUtils.getPrefString(prefs, "key_res_history", null));
        assertEquals("5", prefs.findPreference("key_res_history").getSummary().toString());

        Activity scientific = LaunchTest.launch(1);
        // Seven sums are each finished with the result key, two more than the chosen length, so
        // the history file must have dropped the oldest entries to keep 5.
        for (int id : new int[] {R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven}) {
            keys(scientific, id, R.id.plus, R.id.one, R.id.res);
        }
        assertEquals(5, CalcUtils.loadListFile(scientific, "resulthistory.log").size());
    }

    @Test
    public void longPressShiftTakesEffectOnTheScientificKeys() throws Exception {
        Activity scientific = LaunchTest.launch(1);
        // Before the setting is on, a long press on 0 opens no dialog.
        scientific.findViewById(R.id.zero).performLongClick();
        assertNull(ShadowDialog.getLatestDialog());
        PrefsActivity prefs = openSettings(scientific);
        tap(prefs, "key_shift_longclick");
        assertTrue(CalcUtils.getPrefBoolean(prefs, "key_shift_longclick", false));
        Activity relaunched = resume(scientific);
        // A long press acts as SHIFT: SHIFT+0 opens the constants.
        relaunched.findViewById(R.id.zero).performLongClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void fullScreenTakesEffect() throws Exception {
        // Written explicitly as false so the screen is known to start windowed, whatever the
        // default is.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("key_full_screen", false).commit();
        Activity standard = LaunchTest.launch(0);
        assertFalse(fullScreen(standard));
        PrefsActivity prefs = openSettings(standard);
        tap(prefs, "key_full_screen");
        assertTrue(CalcUtils.getPrefBoolean(prefs, "key_full_screen", false));
        assertTrue(fullScreen(resume(standard)));
    }

    private static boolean fullScreen(Activity activity) {
        // The window's flag bits are masked to test only the fullscreen flag.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void fullScreenIsNotOfferedOnTablets() {
        PrefsActivity prefs = Robolectric.setupActivity(PrefsActivity.class);
        assertNull(prefs.findPreference("key_full_screen"));
        assertNotNull(prefs.findPreference("key_shift_longclick"));
    }

    @Test
    public void clearsTheResultHistory() {
        Activity scientific = Robolectric.setupActivity(CalcActivityScientific.class);
        keys(scientific, R.id.two, R.id.plus, R.id.three, R.id.res);
        // One result is enough to create the history file, so clearing has something to remove.
        assertNotNull(CalcUtils.loadListFile(scientific, "resulthistory.log"));
        PrefsActivity prefs = openSettings(scientific);
        tap(prefs, "key_clear_history");
        assertNull(CalcUtils.loadListFile(scientific, "resulthistory.log"));
        // After clearing, the preference is disabled, as there is nothing left to clear.
        assertFalse(prefs.findPreference("key_clear_history").isEnabled());
    }

    @Test
    public void clearsTheMemories() throws Exception {
        Activity standard = LaunchTest.launch(0);
        keys(standard, R.id.seven, R.id.ms);
        // MS stores 7 and the memory indicator shows M.
        assertEquals("M", text(standard, R.id.mem));
        PrefsActivity prefs = openSettings(standard);
        tap(prefs, "key_clear_memories");
        // Both memory files, one per calculator, are deleted from the app's calcstore directory.
        assertFalse(new File(prefs.getDir("calcstore", 0), "memstand.log").exists());
        assertFalse(new File(prefs.getDir("calcstore", 0), "memsci.log").exists());
        Activity relaunched = resume(standard);
        // The relaunched screen reads no memory, so the indicator is blank.
        assertEquals("", text(relaunched, R.id.mem));
    }

    @Test
    public void currencySymbolIsShownByTheTipScreen() throws Exception {
        Activity tip = LaunchTest.launch(2);
        PrefsActivity prefs = openSettings(tip);
        assertEquals("$", prefs.findPreference("key_currency_symbol").getSummary().toString());
        tap(prefs, "key_currency_symbol");
        AlertDialog dialog = dialog();
        // The dialog's text field is found by type, searching its whole view tree.
        EditText field = (EditText) find(dialog.getWindow().getDecorView(), EditText.class);
        field.setText("EUROPE");
        // Input is capped at five characters, so the sixth is dropped.
        assertEquals("EUROP", field.getText().toString());
        field.setText("€");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("€", prefs.findPreference("key_currency_symbol").getSummary().toString());
        Activity relaunched = resume(tip);
        // The tip screen puts the stored symbol into its bill label after the relaunch.
        assertEquals("Bill amount (€)", text(relaunched, R.id.text_bill_amount));
    }

    @Test
    public void languageChoiceRelaunchesTheAppInThatLanguage() throws Exception {
        Activity standard = LaunchTest.launch(0);
        PrefsActivity prefs = openSettings(standard);
        tap(prefs, "app_language");
        // Row 1 of the language list is Italian.
        shadowOf(dialog().getListView()).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("it", CalcUtils.getPrefString(prefs, "app_language", null));
        assertTrue(prefs.isFinishing());
        Activity relaunched = resume(standard);
        // The settings open again over the relaunched screen, in the new language.
        Intent settings = started.get(1);
        assertEquals(PrefsActivity.class.getName(), settings.getComponent().getClassName());
        relaunched.findViewById(R.id.settings_menu_btn).performClick();
        assertEquals("Impostazioni", text(relaunched, R.id.prefs_settings));
        PrefsActivity again = Robolectric.buildActivity(PrefsActivity.class, settings).setup().get();
        assertEquals("Italiano", again.findPreference("app_language").getSummary().toString());
        assertEquals("Formato delle cifre", again.findPreference("key_digit_format").getTitle().toString());
    }

    @Test
    public void feedbackAndBugReportSendAnEmailWithTheDeviceDetails() {
        PrefsActivity prefs = Robolectric.setupActivity(PrefsActivity.class);
        // Each pair holds a preference key and the email subject its tap must produce.
        for (String[] entry : new String[][] {{"key_feedback", "Calculator Feedback"},
                {"key_report_bug", "Calculator Bug report"}}) {
            tap(prefs, entry[0]);
            Intent chooser = shadowOf(prefs).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, mail.getAction());
            assertEquals("message/rfc822", mail.getType());
            assertEquals(entry[1], mail.getStringExtra(Intent.EXTRA_SUBJECT));
            // One recipient address is expected, with the device model, API level and app version
            // in the body.
            assertEquals(1, mail.getStringArrayExtra(Intent.EXTRA_EMAIL).length);
            String body = mail.getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(body, body.contains("Phone model: " + Build.MODEL + "\n"));
            assertTrue(body, body.contains("Api level: " + Build.VERSION.SDK_INT + "\n"));
            assertTrue(body, body.contains("App version: "));
        }
    }

    @Test
    public void moreAppsAboutAndDisclaimer() {
        PrefsActivity prefs = Robolectric.setupActivity(PrefsActivity.class);
        tap(prefs, "key_more_apps");
        assertEquals("market://search?q=pub:Sample+Studio",
                shadowOf(prefs).getNextStartedActivity().getDataString());

        tap(prefs, "key_about");
        AlertDialog about = dialog();
        assertEquals(prefs.getString(R.string.aboutmessage), messageOf(about));
        // The about dialog's negative button leads to the app's store page.
        about.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.valvorio.mycalc",
                shadowOf(prefs).getNextStartedActivity().getDataString());

        tap(prefs, "key_disclaimer");
        assertEquals(prefs.getString(R.string.disclaimermessage), messageOf(dialog()));
    }

    // ---------------------------------------------------------------- start-up prompts

    @Test
    public void aboutOpensOnTheFirstStartOnly() throws Exception {
        // Removing both keys makes the next launch count as the very first start.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .remove("first_start").remove("last_ver").commit();
        Activity first = Robolectric.setupActivity(CalcActivityScientific.class);
        assertEquals(first.getString(R.string.aboutmessage), messageOf(dialog()));
        // The first launch stores first_start as false, which is why the second launch below shows
        // nothing.
        assertFalse(CalcUtils.getPrefBoolean(first, "first_start", true));
        ShadowDialog.reset();
        Robolectric.setupActivity(CalcActivityScientific.class);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void versionChangeOffersTheFileManagerOnce() throws Exception {
        // A stored version of 22, below the current 23, counts as an upgrade and brings up the
        // file-manager offer.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("last_ver", 22).remove("ask_to_try_filemanager").commit();
        Activity standard = LaunchTest.launch(0);
        AlertDialog offer = dialog();
        assertNotNull(offer);
        // The stored version is brought up to date as soon as the offer is shown.
        assertEquals(23, CalcUtils.getPrefInt(standard, "last_ver", 0));
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.valvorio.filemanager&referrer=utm_source%3Dmycalc",
                shadowOf(standard).getNextStartedActivity().getDataString());
        ShadowDialog.reset();
        // The version is made stale again, yet no offer appears: it is shown only once.
        CalcUtils.putPrefInt(standard, "last_ver", 22);
        LaunchTest.launch(0);
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Runs counted by runPromptCounter: the file-manager offer, then rate, then share, each once. */
    @Test
    public void promptsComeAfterTheirRunCountsEachOnce() throws Exception {
        // Removing the three keys makes every prompt eligible again, so only the run counts decide
        // when each appears.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .remove("not_asked_rate").remove("not_asked_share").remove("ask_to_try_filemanager")
                .commit();
        Activity percent = LaunchTest.launch(3);
        List<Integer> promptedAt = new ArrayList<>();
        List<String> prompts = new ArrayList<>();
        // Runs are numbered from 2, counting the launch as the first run; the dialog list is reset
        // each time so only a dialog shown during that call is recorded.
        for (int run = 2; run <= 40; run++) {
            ShadowDialog.reset();
            CalcUtils.runPromptCounter(percent);
            Dialog shown = ShadowDialog.getLatestDialog();
            if (shown != null) {
                promptedAt.add(run);
                prompts.add(messageOf((AlertDialog) shown));
            }
        }
        // The file-manager offer comes at run 5, the rate prompt at 12 and the share prompt at 22,
        // and none of them repeats later.
        assertEquals(Arrays.asList(5, 12, 22), promptedAt);
        assertTrue(prompts.get(0), prompts.get(0).contains("File Manager"));
        assertEquals(percent.getString(R.string.ask_to_rate_app), prompts.get(1));
        assertEquals(percent.getString(R.string.ask_to_share_app), prompts.get(2));
    }

    @Test
    public void ratePromptOpensTheStoreAndSharePromptShares() throws Exception {
        // A rate count of 11 puts this launch at 12, the run where the rate prompt appeared above.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("not_asked_rate", true).putInt("run_count_rate", 11).commit();
        Activity tip = LaunchTest.launch(2);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.valvorio.mycalc",
                shadowOf(tip).getNextStartedActivity().getDataString());

        // Likewise a share count of 21 puts the next launch at 22, the share prompt's run.
        PreferenceManager.getDefaultSharedPreferences(tip).edit()
                .putBoolean("not_asked_share", true).putInt("run_count_share", 21).commit();
        Activity percent = LaunchTest.launch(3);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(percent).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.valvorio.mycalc",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static String messageOf(AlertDialog dialog) {
        // android.R.id.message is the platform's id for the message text of an AlertDialog.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Depth-first search of the view tree that returns the first view of the given type, or null
     * if none is found.
     */
    private static android.view.View find(android.view.View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
