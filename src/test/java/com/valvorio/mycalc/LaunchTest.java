package com.valvorio.mycalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each screen opens through the launcher, which routes by the "calc" preference. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** Launches the launcher, then the screen it starts, if any. */
    @SuppressWarnings("unchecked")
    static Activity launch(int calc) throws ClassNotFoundException {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("calc", calc).commit();
        Activity launcher = Robolectric.setupActivity(CalcActivityScientific.class);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        return next == null ? launcher : Robolectric.buildActivity((Class<Activity>)
                Class.forName(next.getComponent().getClassName()), next).setup().get();
    }

    private static void assertOpens(int calc, Class<?> screen, int view) throws Exception {
        Activity activity = launch(calc);
        assertEquals(screen, activity.getClass());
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
        assertOpens(4, CalcActivityCurrency.class, R.id.top_edittext);
    }

    @Test
    public void settingsFromSideMenu() throws Exception {
        Activity activity = launch(1);
        activity.findViewById(R.id.settings_menu_btn).performClick();
        activity.findViewById(R.id.prefs_settings).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        PrefsActivity prefs = Robolectric.buildActivity(PrefsActivity.class, next).setup().get();
        assertNotNull(prefs.findPreference("key_res_history"));
    }
}
