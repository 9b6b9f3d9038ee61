/*
 * Robolectric tests that drive the tip calculator screen by clicking its buttons and spinner, then
 * read the bill, tip, people, tax and result views. Before each test, open() seeds the default
 * shared preferences and two static flags, then launches the screen through LaunchTest.launch(2).
 * Each helper that acts on a view idles the main looper afterwards, so work the views post runs
 * before any assertion reads text. The last test launches a second time on the same preferences
 * and checks that bill, people, tax and rounding come back.
 */
package com.valvorio.mycalc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The tip calculator on the screen the launcher opens (calc = 2). */
@RunWith(RobolectricTestRunner.class)
public class TipCalcTest {

    /**
     * The launched screen; a relaunch reassigns it, so the helpers read whichever screen was
     * launched last.
     */
    private Activity a;

    @Before
    public void open() throws Exception {
        // commit() writes synchronously, so every value is stored before the launch reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("first_start", false).putInt("last_ver", 23).putString("tip_tip", "10")
                .putInt("tip_people", 1).putInt("tip_round", 0).putBoolean("tax_enabled", false)
                .putString("tax_rate", "20").putString("tip_bill_amount", "0")
                .putString("key_decimal_separator", ".").putString("currency_symbol", "$").commit();
        // Static fields outlive an activity, so both are cleared before each launch.
        CalcConstants.relaunchOnResume = false;
        CalcConstants.languageChanged = false;
        a = LaunchTest.launch(2);
    }

    private void click(int... ids) {
        for (int id : ids) a.findViewById(id).performClick();
        // One idle after all the clicks runs whatever they posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Tip, total and share per person, as the result view shows them. */
    private String figures() {
        // Entries 1, 3 and 5 hold the values; entry 0 is the tip heading, which must carry the "$"
        // symbol seeded in open().
        String[] lines = text(R.id.result).split("\n");
        assertEquals("Tip ($)", lines[0]);
        return lines[1] + " " + lines[3] + " " + lines[5];
    }

    private void round(int position) {
        ((Spinner) a.findViewById(R.id.tip_round_options)).setSelection(position);
        // Idles so the selection change is handled before anything is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void billWithTipSharedByPeople() {
        // Bill 100 and three presses from 1 person give 4 people; 10 % of 100 is 10, the total is
        // 110, and 110 / 4 = 27.50.
        click(R.id.one, R.id.zero, R.id.zero, R.id.people_plus, R.id.people_plus, R.id.people_plus);
        assertEquals("100", text(R.id.bill_amount));
        assertEquals("4", text(R.id.text_people));
        assertEquals("10.00 110.00 27.50", figures());
    }

    @Test
    public void keypadDecimalSeparatorAndStepBack() {
        click(R.id.decimal_sep, R.id.five);
        assertEquals("0.5", text(R.id.bill_amount));
        // The expected "12.4" shows that a leading 0 gives way to the first digit and that a
        // second separator is ignored.
        click(R.id.step_back, R.id.step_back, R.id.one, R.id.two, R.id.decimal_sep, R.id.decimal_sep,
                R.id.four, R.id.five, R.id.step_back);
        assertEquals("12.4", text(R.id.bill_amount));
        // 10 % of 12.4 is 1.24, and the total is 13.64.
        assertEquals("1.24 13.64 13.64", figures());
        // Five deletions on four characters: emptying the bill shows "0" rather than nothing.
        click(R.id.step_back, R.id.step_back, R.id.step_back, R.id.step_back, R.id.step_back);
        assertEquals("0", text(R.id.bill_amount));
    }

    @Test
    public void tipAndPeopleStepByOneWithinTheirFloors() {
        click(R.id.one, R.id.zero, R.id.zero, R.id.tip_plus, R.id.tip_plus);
        assertEquals("12%", text(R.id.text_tip));
        assertEquals("12.00 112.00 112.00", figures());
        // 1 + 1 - 2 would give 0, but people stop at 1.
        click(R.id.people_plus, R.id.people_minus, R.id.people_minus);
        assertEquals("1", text(R.id.text_people));
        // Thirteen presses from 12 % would reach -1; the tip stops at 0.
        for (int i = 0; i < 13; i++) click(R.id.tip_minus);
        assertEquals("0%", text(R.id.text_tip));
        assertEquals("0.00 100.00 100.00", figures());
    }

    @Test
    public void taxToggleAndRateDialog() {
        click(R.id.one, R.id.zero, R.id.tax_on_off);
        assertEquals("Tax 20%", text(R.id.tax_on_off));
        // Turning tax on enables the rate button.
        assertEquals(true, a.findViewById(R.id.tax_settings).isEnabled());
        // Tip 1.00 less tip * r * (1 - r) at 20 %: 1 - 0.16.
        assertEquals("0.84 10.84 10.84", figures());

        click(R.id.tax_settings);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("5");
        // Positive applies 5: 1.00 - 1.00 * 0.05 * 0.95 = 0.9525, shown as 0.95.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Tax 5%", text(R.id.tax_on_off));
        assertEquals("0.95 10.95 10.95", figures());

        click(R.id.tax_settings);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("50");
        // Negative discards the typed 50, so the figures stay as they were for 5 %.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("0.95 10.95 10.95", figures());

        click(R.id.tax_on_off);
        assertEquals("Tax OFF", text(R.id.tax_on_off));
        // With tax off, the rate button is disabled and the tip goes back to a plain 10 % of 10.
        assertEquals(false, a.findViewById(R.id.tax_settings).isEnabled());
        assertEquals("1.00 11.00 11.00", figures());
    }

    @Test
    public void roundingTheShareOrTheTip() {
        click(R.id.one, R.id.zero, R.id.zero, R.id.people_plus, R.id.people_plus);
        round(1);
        // 110 / 3 = 36.67 rounds to 37 each, so the tip grows to 11.
        assertEquals("11.00 111.00 37.00", figures());
        // The rounded tip is shown back as a percentage with two decimals: 11 of 100.
        assertEquals("11.00%", text(R.id.text_tip));
        round(2);
        // Three deletions clear 100; then the bill becomes 123.45, the tip 10 + 5 = 15 % and the
        // people 3 - 2 = 1.
        click(R.id.step_back, R.id.step_back, R.id.step_back, R.id.one, R.id.two, R.id.three,
                R.id.decimal_sep, R.id.four, R.id.five, R.id.tip_plus, R.id.tip_plus, R.id.tip_plus,
                R.id.tip_plus, R.id.tip_plus, R.id.people_minus, R.id.people_minus);
        // + resets the rounding: 15 % of 123.45 is 18.52.
        assertEquals(0, ((Spinner) a.findViewById(R.id.tip_round_options)).getSelectedItemPosition());
        assertEquals("18.52 141.97 141.97", figures());
        round(2);
        // The tip 18.52 rounds to 19.
        assertEquals("19.00 142.45 142.45", figures());
        // 19 / 123.45 = 0.15391, shown as 15.39%.
        assertEquals("15.39%", text(R.id.text_tip));
    }

    @Test
    public void settingsAndBillKeptAcrossLaunches() throws Exception {
        // Sets bill 42, tip 11 %, 2 people, tax on and tip rounding, all to be restored.
        click(R.id.four, R.id.two, R.id.tip_plus, R.id.people_plus, R.id.tax_on_off);
        round(2);
        String shown = figures();
        a = LaunchTest.launch(2);
        assertEquals("42", text(R.id.bill_amount));
        assertEquals("2", text(R.id.text_people));
        assertEquals("Tax 20%", text(R.id.tax_on_off));
        assertEquals(2, ((Spinner) a.findViewById(R.id.tip_round_options)).getSelectedItemPosition());
        assertEquals(shown, figures());
        // Typing appends to the restored bill, so it comes back as an editable entry and not only
        // as text.
        click(R.id.one);
        assertEquals("421", text(R.id.bill_amount));
    }
}
