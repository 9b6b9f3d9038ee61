/*
 * Robolectric tests that open each calculator's side menu, with its button or the options-menu
 * call, and check what the entries do. They cover switching calculator, including the stored
 * "calc" choice that a later launch follows, opening settings, sharing, the about dialog, the
 * theme dialog that rewrites sta_theme or sci_theme and relaunches, and the store search for more
 * apps. Every test starts from the preferences and cleared CalcConstants flags set in prefs().
 * openMenu and follow are the shared steps: follow starts the activity a screen asked for, then
 * whatever that one forwards to at once, and returns the screen that ends up shown.
 */
package com.valvorio.mycalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The side menu of each calculator: switching screens, settings, share, themes, more apps. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {

    @Before
    public void prefs() {
        // Written with commit, so the values are stored before any launch; theme 5 for standard
        // and 4 for scientific are the starting themes the two theme tests check.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("first_start", false).putInt("last_ver", 23)
                .putBoolean("not_asked_rate", false).putBoolean("not_asked_share", false)
                .putInt("sta_theme", 5).putInt("sci_theme", 4).commit();
        // These static flags are reset before each test, so a value left by an earlier test cannot
        // change how this one starts.
        CalcConstants.screenSwitched = false;
        CalcConstants.relaunchOnResume = false;
        CalcConstants.languageChanged = false;
        LaunchTest.localOnly();
    }

    /** The currency screen's rate and list tasks finish within the test that started them. */
    @After
    public void settle() throws Exception {
        LaunchTest.settle();
    }

    /**
     * Launches calculator number calc (as the tests use them: 0 standard, 1 scientific, 2 tip, 3
     * percent, 4 currency) and clicks the menu button; it fails at once if the side menu did not
     * appear, so callers always start with it open.
     */
    private static Activity openMenu(int calc) throws Exception {
        Activity activity = LaunchTest.launch(calc);
        activity.findViewById(R.id.settings_menu_btn).performClick();
        assertNotNull(activity.findViewById(R.id.side_menu_layout));
        return activity;
    }

    /** The next activity the app starts, followed through the launcher as the app routes it. */
    @SuppressWarnings("unchecked")
    private static Activity follow(Activity from) throws Exception {
        // Read from the shadow of from, so only an activity started by that screen counts; the
        // class is then loaded by the name in the intent's component.
        Intent next = shadowOf(from).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity((Class<Activity>)
                Class.forName(next.getComponent().getClassName()), next).setup().get();
        // If the started screen asks for nothing further, it is the result; otherwise the one it
        // forwarded to is started and returned.
        Intent routed = shadowOf(activity).getNextStartedActivity();
        return routed == null ? activity : Robolectric.buildActivity((Class<Activity>)
                Class.forName(routed.getComponent().getClassName()), routed).setup().get();
    }

    @Test
    public void switchesCalculatorAndKeepsTheChoice() throws Exception {
        Activity standard = openMenu(0);
        assertTrue(((RadioButton) standard.findViewById(R.id.prefs_standard)).isChecked());
        // Picking tip finishes the standard screen; the intent it starts lands on the tip
        // calculator after routing.
        standard.findViewById(R.id.prefs_tip).performClick();
        assertTrue(standard.isFinishing());
        assertEquals(CalcActivityTip.class, follow(standard).getClass());
        // The next launch opens the chosen calculator.
        Activity launcher = Robolectric.setupActivity(CalcActivityScientific.class);
        // The scientific activity, started directly, does not stay: with the stored choice it
        // forwards to the tip calculator.
        assertEquals(CalcActivityTip.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void currencyMenuSwitchesCalculator() throws Exception {
        Activity currency = openMenu(4);
        currency.findViewById(R.id.prefs_percent).performClick();
        // The choice is stored as 3, the same numbering openMenu uses.
        assertEquals(3, CalcUtils.getPrefInt(currency, "calc", -1));
        assertEquals(CalcActivityPercent.class, follow(currency).getClass());
    }

    @Test
    public void opensSettingsFromCurrencyMenu() throws Exception {
        Activity currency = openMenu(4);
        currency.findViewById(R.id.prefs_settings).performClick();
        assertEquals(PrefsActivity.class.getName(),
                shadowOf(currency).getNextStartedActivity().getComponent().getClassName());
        // The menu closes as the settings screen is started.
        assertNull(currency.findViewById(R.id.side_menu_layout));
    }

    @Test
    public void sharesTheApp() throws Exception {
        // The calculators' menu and the currency screen's own menu.
        for (int calc : new int[] {3, 4}) {
            Activity activity = openMenu(calc);
            activity.findViewById(R.id.share).performClick();
            // The app starts a chooser, with the actual send intent carried in its EXTRA_INTENT
            // extra.
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("text/plain", share.getType());
            assertEquals("http://play.google.com/store/apps/details?id=com.valvorio.mycalc",
                    share.getStringExtra(Intent.EXTRA_TEXT));
            assertEquals("Check out Calculator", share.getStringExtra(Intent.EXTRA_SUBJECT));
            // Sharing also closes the menu, on both the percent and currency screens.
            assertNull(activity.findViewById(R.id.side_menu_layout));
        }
    }

    @Test
    public void aboutEntryOnTheOtherCalculators() throws Exception {
        // On the tip calculator the prefs_about entry is labelled About and opens an alert; on
        // standard and scientific the same id opens the theme dialog, as the theme tests show.
        Activity tip = openMenu(2);
        TextView about = tip.findViewById(R.id.prefs_about);
        assertEquals("About", about.getText().toString());
        about.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(tip.getString(R.string.aboutmessage),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void standardThemeChoiceRelaunchesInThatTheme() throws Exception {
        Activity standard = openMenu(0);
        standard.findViewById(R.id.prefs_about).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // sta_theme 5 is the fifth button.
        assertTrue(((RadioButton) dialog.findViewById(R.id.theme_5)).isChecked());
        // Choosing theme_4 stores 4 and finishes the screen, so it comes back in the new theme.
        dialog.findViewById(R.id.theme_4).performClick();
        assertEquals(4, CalcUtils.getPrefInt(standard, "sta_theme", -1));
        assertTrue(standard.isFinishing());
        Activity relaunched = follow(standard);
        assertEquals(CalcActivityStandard.class, relaunched.getClass());
        // The relaunched root's background must equal the colour the theme 4 layout declares,
        // which is how the themes are told apart.
        assertEquals(themeColor(R.layout.calc_activity_standard_theme4), themeColor(relaunched));
    }

    @Test
    public void scientificThemeChoiceRelaunchesInThatTheme() throws Exception {
        Activity scientific = openMenu(1);
        scientific.findViewById(R.id.prefs_about).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) dialog.findViewById(R.id.theme_5)).isChecked());
        // Here sci_theme 4 checks theme_5 and theme_2 stores 1: each scientific button sits one
        // above the value stored, unlike the standard ones.
        dialog.findViewById(R.id.theme_2).performClick();
        assertEquals(1, CalcUtils.getPrefInt(scientific, "sci_theme", -1));
        Activity relaunched = follow(scientific);
        assertEquals(CalcActivityScientific.class, relaunched.getClass());
        assertEquals(themeColor(R.layout.calc_activity_scientific_theme2), themeColor(relaunched));
    }

    @Test
    public void moreAppsOpensThePublishersPage() throws Exception {
        Activity tip = openMenu(2);
        ((CalcActivityTip) tip).OnClickMoreApps(null);
        Intent store = shadowOf(tip).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://search?q=pub:Sample+Studio", store.getDataString());
    }

    @Test
    public void menuKeyOpensAndBackClosesTheMenu() throws Exception {
        // Runs on all five calculators; the class name labels the one that fails.
        for (int calc = 0; calc <= 4; calc++) {
            Activity activity = LaunchTest.launch(calc);
            activity.openOptionsMenu();
            assertNotNull(activity.getClass().getSimpleName(), activity.findViewById(R.id.side_menu_layout));
            // Back with the menu open only closes the menu, so the screen must not be finishing.
            activity.onBackPressed();
            assertNull(activity.findViewById(R.id.side_menu_layout));
            assertFalse(activity.isFinishing());
        }
    }

    /** The background colour of the screen's root, which differs between the themes. */
    private static int themeColor(Activity activity) {
        // The content frame's first child is the inflated layout's root; its background must be a
        // plain colour or the cast fails.
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        return ((android.graphics.drawable.ColorDrawable) content.getChildAt(0).getBackground()).getColor();
    }

    /**
     * Inflates the theme layout apart from any activity, with no parent, to read the colour it
     * declares.
     */
    private static int themeColor(int layout) {
        android.view.View root = android.view.LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(layout, null);
        return ((android.graphics.drawable.ColorDrawable) root.getBackground()).getColor();
    }
}
