package com.valvorio.mycalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The scientific screen's dialogs: constants (SHIFT 0), the unit converter (SHIFT and the decimal
 * separator) and degrees-minutes-seconds, plus UnitConverter's factors checked against unit sizes
 * worked out here.
 */
@RunWith(RobolectricTestRunner.class)
public class ScientificDialogsTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("first_start", false).commit();
        activity = LaunchTest.launch(1);
    }

    private void keys(int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
        // Work the keys post runs before a dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void pick(int item) {
        shadowOf(dialog().getListView()).performItemClick(item);
        // A pick may open the next dialog. Idling lets it show before dialog() fetches the latest.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text a row of the open dialog's list shows in the given view. */
    private static String row(int item, int view) {
        ListView list = dialog().getListView();
        // Builds the row from the adapter, so rows outside the visible list can be read too.
        View row = list.getAdapter().getView(item, null, list);
        return ((TextView) row.findViewById(view)).getText().toString();
    }

    private static String title() {
        return ((TextView) dialog().findViewById(R.id.dialogtitle2)).getText().toString();
    }

    private void clickInDialog(int id) {
        dialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String display() {
        return ((TextView) activity.findViewById(R.id.textarea)).getText().toString();
    }

    @Test
    public void constantPickedFromItsCategoryGoesToTheDisplay() {
        // SHIFT 0 opens the category list. Picking a category replaces it with that category's
        // constants.
        keys(R.id.shift, R.id.zero);
        assertEquals("Constants", title());
        assertEquals("Physico-chemical", row(3, R.id.selectdialogtext2));
        pick(0);
        assertEquals("Universal", title());
        assertEquals("Speed of light in vacuum", row(0, R.id.selectdialogtext2));
        // dialogtitle1 steps back to the category list.
        clickInDialog(R.id.dialogtitle1);
        assertEquals("Constants", title());
        pick(3);
        assertEquals("F", row(3, R.id.selectdialogtext1));
        pick(3);
        // Picking a constant closes the dialog and puts its value on the display.
        assertFalse(dialog().isShowing());
        assertEquals("96485.3365", display());
    }

    @Test
    public void unitConverterShowsEveryUnitAndPutsThePickedOneOnTheDisplay() {
        keys(R.id.five, R.id.shift, R.id.decimal_sep);
        assertEquals("Convert", title());
        pick(3);
        assertEquals("From", title());
        assertEquals("km", row(8, R.id.selectdialogtext1));
        assertEquals("Kilometre", row(8, R.id.selectdialogtext2));
        pick(8);
        assertEquals("To", title());
        // The To list marks the unit converted from with the entered 5.
        assertTrue(dialog().getListView().getAdapter().getItem(8).toString().contains("54ED49\">5<"));
        assertEquals("mi", row(12, R.id.selectdialogtext1));
        // 5 km in miles: 5 / 1.609344 = 3.1068559612.
        assertEquals("3.1068559612", row(12, R.id.selectdialogtext2));
        pick(12);
        assertEquals("3.1068559612", display());
    }

    @Test
    public void zeroConvertsAsZero() {
        keys(R.id.zero, R.id.shift, R.id.decimal_sep);
        pick(6);
        pick(0);
        assertTrue(dialog().getListView().getAdapter().getItem(0).toString().contains("54ED49\">0<"));
        // 0 °C is 273.15 K and 32 °F. Temperature needs an offset, not only a factor, so zero does
        // not stay zero.
        assertEquals("273.15", row(1, R.id.selectdialogtext2));
        assertEquals("32", row(2, R.id.selectdialogtext2));
        pick(1);
        assertEquals("273.15", display());
    }

    @Test
    public void closeButtonsStepBackThroughTheConverter() {
        keys(R.id.two, R.id.shift, R.id.decimal_sep);
        pick(6);
        pick(0);
        // Each close steps back one level: from To to From, then to the category list.
        clickInDialog(R.id.dialogtitle1);
        assertEquals("From", title());
        assertEquals("Degree Celsius", row(0, R.id.selectdialogtext2));
        clickInDialog(R.id.dialogtitle1);
        assertEquals("Convert", title());
        assertEquals("Mass", row(10, R.id.selectdialogtext2));
        pick(6);
        pick(0);
        // 2 °C = 2 × 1.8 + 32 = 35.6 °F.
        assertEquals("35.6", row(2, R.id.selectdialogtext2));
    }

    @Test
    public void secondsRoundedUpToSixtyCarryIntoMinutesAndDegrees() {
        keys(R.id.one, R.id.zero, R.id.decimal_sep, R.id.nine, R.id.nine, R.id.nine, R.id.nine, R.id.shift,
                R.id.decimal_sep);
        // Row 11 of the category list opens the degrees-minutes-seconds dialog.
        pick(11);
        // 10.9999° is 10° 59' 59.64". The seconds round to 60, which carries into 0' and 11°.
        assertEquals("11", ((TextView) dialog().findViewById(R.id.degrees)).getText().toString());
        assertEquals("0", ((TextView) dialog().findViewById(R.id.minutes)).getText().toString());
        assertEquals("0", ((TextView) dialog().findViewById(R.id.seconds)).getText().toString());
    }

    @Test
    public void degreesMinutesSecondsConvertBothWays() {
        keys(R.id.one, R.id.zero, R.id.decimal_sep, R.id.five, R.id.one, R.id.shift, R.id.decimal_sep);
        pick(11);
        // 0.51° is 30.6': 30' and 36" once the seconds are rounded.
        assertEquals("10", ((TextView) dialog().findViewById(R.id.degrees)).getText().toString());
        assertEquals("30", ((TextView) dialog().findViewById(R.id.minutes)).getText().toString());
        assertEquals("36", ((TextView) dialog().findViewById(R.id.seconds)).getText().toString());
        assertEquals("10.51", ((TextView) dialog().findViewById(R.id.decimalDegrees)).getText().toString());
        // Cancel closes the dialog and leaves the display as it was.
        clickInDialog(R.id.cancel);
        assertFalse(dialog().isShowing());
        assertEquals("10.51", display());

        keys(R.id.shift, R.id.decimal_sep);
        pick(11);
        ((TextView) dialog().findViewById(R.id.degrees)).setText("20");
        ((TextView) dialog().findViewById(R.id.minutes)).setText("15");
        ((TextView) dialog().findViewById(R.id.seconds)).setText("9");
        // Editing the fields updates the decimal field at once: 20 + 15/60 + 9/3600 = 20.2525.
        assertEquals("20.2525", ((TextView) dialog().findViewById(R.id.decimalDegrees)).getText().toString());
        clickInDialog(R.id.ok);
        assertFalse(dialog().isShowing());
        assertEquals("20.2525", display());
    }

    // UnitConverter's rules: every unit to every other, against unit sizes worked out here.

    /** The number a converted row stands for: "6,35<small>x10<sup>-5</small></sup>" is 6.35E-5. */
    private static double value(String row) {
        // Drops the font tags, turns the x10 exponent into E and the decimal comma into a point,
        // so Double can parse the text.
        String s = row.replaceAll("<font[^>]*>|</font>", "").replace("<small>x10<sup>", "E")
                .replace("</small></sup>", "").replace(',', '.');
        return Double.parseDouble(s);
    }

    /**
     * Converts 2.5 of each unit of the category and checks every row against 2.5 × from / to, the
     * sizes given in one common unit. tol is relative.
     */
    private void assertScaled(int category, double tol, double... sizes) {
        CalcController controller = new CalcController(activity);
        for (int from = 0; from < sizes.length; from++) {
            String[] rows = UnitConverter.convertByCategory("2.5", category, from, activity, controller);
            assertEquals(sizes.length, rows.length);
            // The row of the unit converted from carries the same 54ED49 mark as in the dialog.
            assertTrue(rows[from].contains("54ED49"));
            for (int to = 0; to < sizes.length; to++) {
                // For example, 2.5 km in metres is 2.5 × 1000 / 1 = 2500.
                double expected = 2.5 * sizes[from] / sizes[to];
                // The tolerance scales with the value: 1e-6 of 2500 is 0.0025.
                assertEquals("category " + category + " from " + from + " to " + to,
                        expected, value(rows[to]), Math.abs(expected) * tol);
            }
        }
    }

    @Test
    public void lengthAreaAndVolumeFactors() {
        double in = 0.0254, ft = 0.3048, yd = 0.9144, mi = 1609.344;
        // metres: nm µm mm cm dm m dam hm km in ft yd mi, then the nautical mile
        assertScaled(3, 1e-6, 1e-9, 1e-6, 1e-3, 1e-2, 0.1, 1, 10, 100, 1000, in, ft, yd, mi, 1852);
        // square metres: mm² cm² dm² m² dam² hm² km² ha sq in, sq ft, sq yd, mi²
        assertScaled(1, 1e-6, 1e-6, 1e-4, 1e-2, 1, 1e2, 1e4, 1e6, 1e4, in * in, ft * ft, yd * yd, mi * mi);
        // litres: ml l m³ ft³ in³, imperial and US gallon, imperial and US pint, oil barrel (42 US gal)
        assertScaled(9, 1e-6, 1e-3, 1, 1000, 28.316846592, 0.016387064, 4.54609, 3.785411784, 0.56826125,
                0.473176473, 42 * 3.785411784);
    }

    @Test
    public void massEnergyPowerAndPressureFactors() {
        double lb = 0.45359237;
        // kilograms: mg g kg t lb, long cwt (112 lb), short cwt (100 lb), stone (14 lb), US stone
        // (12.5 lb)
        assertScaled(10, 1e-6, 1e-6, 1e-3, 1, 1000, lb, 112 * lb, 100 * lb, 14 * lb, 12.5 * lb);
        double eV = 1.602176634e-19;
        // joules: J kJ MJ GJ, calorie (IT), kcal, Ws, Wh, kWh, eV to TeV, Btu (the mean Btu, 1055.87 J)
        assertScaled(2, 1e-6, 1, 1e3, 1e6, 1e9, 4.1868, 4186.8, 1, 3600, 3.6e6, eV, eV * 1e3, eV * 1e6, eV * 1e9,
                eV * 1e12, 1055.87);
        // watts: µW mW W kW MW GW, mechanical horsepower (550 ft·lbf/s)
        assertScaled(4, 1e-4, 1e-6, 1e-3, 1, 1e3, 1e6, 1e9, 550 * 0.3048 * lb * 9.80665);
        // pascals: Pa hPa kPa MPa mbar bar atm psi
        assertScaled(5, 1e-5, 1, 100, 1e3, 1e6, 100, 1e5, 101325, lb * 9.80665 / (0.0254 * 0.0254));
    }

    @Test
    public void timeSpeedAndAngleFactors() {
        // seconds: ms s min h d wk, year of 365 days
        assertScaled(7, 1e-6, 1e-3, 1, 60, 3600, 86400, 604800, 365 * 86400);
        // metres per second: m/s km/h ft/s mph
        assertScaled(8, 1e-6, 1, 1 / 3.6, 0.3048, 1609.344 / 3600);
        // degrees: deg rad grad
        assertScaled(0, 1e-6, 1, 180 / Math.PI, 0.9);
    }

    @Test
    public void temperatureScalesHaveOffsets() {
        // Temperatures need offsets, so they cannot go through assertScaled's single factor.
        CalcController controller = new CalcController(activity);
        String[] fromC = UnitConverter.convertByCategory("100", 6, 0, activity, controller);
        assertEquals(373.15, value(fromC[1]), 1e-9);
        assertEquals(212, value(fromC[2]), 1e-9);
        String[] fromK = UnitConverter.convertByCategory("300", 6, 1, activity, controller);
        assertEquals(26.85, value(fromK[0]), 1e-9);
        // 300 K is 26.85 °C, and 26.85 × 1.8 + 32 = 80.33 °F.
        assertEquals(80.33, value(fromK[2]), 1e-9);
        String[] fromF = UnitConverter.convertByCategory("-40", 6, 2, activity, controller);
        // -40 reads the same in Celsius and Fahrenheit.
        assertEquals(-40, value(fromF[0]), 1e-9);
        assertEquals(233.15, value(fromF[1]), 1e-9);
    }
}
