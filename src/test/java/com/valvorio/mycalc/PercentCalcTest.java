/*
 * Drives the percent screen the launcher opens purely through its widgets: each test picks a mode
 * on the spinner, types into the four EditText fields, lets the main looper run what the typing
 * queued, and reads the fields back as strings. Forward cases type the first two fields and read
 * the computed third and fourth, while backward cases type into the result field and read the
 * first. The state written in open, stored preferences plus the static CalcConstants flags, puts
 * each test at spinner position 0 before the launch.
 */
package com.valvorio.mycalc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The percent calculator on the screen the launcher opens (calc = 3). */
@RunWith(RobolectricTestRunner.class)
public class PercentCalcTest {

    private Activity a;

    @Before
    public void open() throws Exception {
        // Writing percent_calc as 0 starts every test in the first mode; modeKeptAcrossLaunches
        // shows the chosen mode survives a relaunch.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("first_start", false).putInt("last_ver", 23).putInt("percent_calc", 0).commit();
        // These are static, so a value left by an earlier test would still be set for this launch.
        CalcConstants.relaunchOnResume = false;
        CalcConstants.languageChanged = false;
        a = LaunchTest.launch(3);
    }

    /** Picks a mode on the spinner, as the user does. */
    private void mode(int position) {
        ((Spinner) a.findViewById(R.id.percent_calc_choice)).setSelection(position);
        // Runs the work setSelection queued on the main looper, so the new mode is applied before
        // the next field is typed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the field (it takes the focus) and types the text. */
    private void type(int id, String text) {
        EditText field = (EditText) a.findViewById(id);
        // Focus comes first because the screen solves towards the other fields from the one being
        // edited: text in a focused result field fills the first field instead.
        field.requestFocus();
        field.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Types both inputs and returns the result field and the fourth field. */
    private String forwards(String x, String y) {
        type(R.id.edittext1, x);
        type(R.id.edittext2, y);
        // A mode with no fourth value leaves that field empty, so the string ends in "|", as in
        // "12|".
        return text(R.id.edittext3) + "|" + text(R.id.edittext4);
    }

    /** Types the second input, then the result field, and returns the first and fourth fields. */
    private String backwards(String y, String result) {
        type(R.id.edittext2, y);
        type(R.id.edittext3, result);
        // Checks that the typed result is kept and not overwritten by a forward recomputation.
        assertEquals(result, text(R.id.edittext3));
        return text(R.id.edittext1) + "|" + text(R.id.edittext4);
    }

    @Test
    public void percentOfThroughScreen() {
        assertEquals("12|", forwards("15", "80"));
        assertEquals("of", text(R.id.textview2));
    }

    @Test
    public void sixModesForwards() {
        // Mode 0 gives 15% of 80 = 12; mode 1 adds 10% to 200; mode 2 gives 125 and 25, where 125
        // − 25 = 100 and 25 is 20% of 125.
        assertEquals("12|", forwards("15", "80"));
        mode(1);
        assertEquals("220|", forwards("200", "10"));
        mode(2);
        assertEquals("125|25", forwards("100", "20"));
        mode(3);
        // Mode 3: 25 is 12.5% of 200; mode 4 takes 20% off 100 and shows the 20 saved; mode 5
        // gives the change from 80 to 100 as 25%, and from −50 to −25 as 50%.
        assertEquals("12.5|", forwards("25", "200"));
        mode(4);
        assertEquals("80|20", forwards("100", "20"));
        assertEquals("You save", text(R.id.textview4));
        mode(5);
        assertEquals("25|", forwards("80", "100"));
        assertEquals("50|", forwards("-50", "-25"));
    }

    @Test
    public void resultFieldSolvesBackwardsInEveryModeButChange() {
        // Each case inverts the matching forward one: 12 is 15% of 80, 330 is 300 plus 10%, 60 is
        // 30% of 200, and 60 is 75 less 20% with 15 saved.
        assertEquals("15|", backwards("80", "12"));
        mode(1);
        assertEquals("300|", backwards("10", "330"));
        mode(2);
        assertEquals("120|30", backwards("20", "150"));
        mode(3);
        assertEquals("60|", backwards("200", "30"));
        mode(4);
        assertEquals("75|15", backwards("20", "60"));
        mode(5);
        // Mode 5 does not solve backwards, so the first field keeps the 80 typed here.
        type(R.id.edittext1, "80");
        assertEquals("80|", backwards("100", "7"));
    }

    @Test
    public void emptyOrUnparsableFieldShowsNoResult() {
        // A non-number, an empty string or a lone minus sign in either input leaves both output
        // fields empty.
        assertEquals("|", forwards("15", "abc"));
        assertEquals("|", forwards("15", ""));
        assertEquals("|", forwards("-", "80"));
        mode(2);
        assertEquals("|", forwards("", "20"));
        mode(3);
        assertEquals("|", backwards("", "30"));
    }

    @Test
    public void clearButtonsClearTheirField() {
        forwards("15", "80");
        // A clear button is shown only while its field holds text and is hidden once it is
        // cleared; clearing the second field also empties the result.
        assertEquals(View.VISIBLE, a.findViewById(R.id.clear2).getVisibility());
        a.findViewById(R.id.clear2).performClick();
        assertEquals("15||", text(R.id.edittext1) + "|" + text(R.id.edittext2) + "|" + text(R.id.edittext3));
        assertEquals(View.GONE, a.findViewById(R.id.clear2).getVisibility());
        a.findViewById(R.id.clear1).performClick();
        assertEquals("", text(R.id.edittext1));
        // After typing in the result field, clearing the first field leaves it empty.
        type(R.id.edittext2, "80");
        // 20 in the result field with 80 as the second input fills the first field with 25.
        type(R.id.edittext3, "20");
        a.findViewById(R.id.clear1).performClick();
        // Lets queued text-change work run, so the check sees the field after any recomputation it
        // would trigger.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(R.id.edittext1));
    }

    @Test
    public void modeKeptAcrossLaunches() throws Exception {
        mode(4);
        a = LaunchTest.launch(3);
        assertEquals(4, ((Spinner) a.findViewById(R.id.percent_calc_choice)).getSelectedItemPosition());
        assertEquals("80|20", forwards("100", "20"));
    }
}
