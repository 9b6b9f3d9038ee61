/*
 * Exercises the scientific calculator by clicking its keys with performClick, idling the main
 * looper once per batch of clicks and reading the display and the status labels as text. Dialogs
 * opened by a key are reached through Robolectric's latest shown dialog and answered by clicking
 * an item in its list. open stores fixed preferences and resets the static key-state flags on
 * CalcConstants before each launch, since statics would otherwise carry one test's SHIFT or HYP
 * state into the next. Tests that change a setting, or that check state kept between sessions,
 * launch the screen again through LaunchTest.launch.
 */
package com.valvorio.mycalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The scientific calculator's keys, clicked on the screen the launcher opens (calc = 1). */
@RunWith(RobolectricTestRunner.class)
public class ScientificCalcTest {

    private Activity a;

    @Before
    public void open() throws Exception {
        prefs().putBoolean("first_start", false).putInt("last_ver", 23).putInt("sci_theme", 4).commit();
        CalcConstants.shiftActive = false;
        // Each of these flags records a pressed modifier key; clearing all of them makes the first
        // key of every test act unshifted.
        CalcConstants.inverseMode = false;
        CalcConstants.alphaActive = false;
        CalcConstants.shiftKeyOn = false;
        CalcConstants.hypKeyOn = false;
        a = LaunchTest.launch(1);
    }

    private static android.content.SharedPreferences.Editor prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
    }

    private String click(int... ids) {
        // Clicks run one after another, then a single idle runs anything they posted, so the
        // display read afterwards reflects every key.
        for (int id : ids) a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return text(R.id.textarea);
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static AlertDialog dialog() {
        // Always the most recently shown dialog, so pick must follow the key that opened it.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void pick(int item) {
        shadowOf(dialog().getListView()).performItemClick(item);
    }

    @Test
    public void bracketsWithDepthLabel() {
        // Keys for 2×(3+(: the bracket label shows the open depth, drops to (1) once the inner 1+1
        // closes, and clears when the outer bracket closes at 3+2 = 5, leaving 2×5 = 10 for
        // equals.
        click(R.id.two, R.id.multiplay, R.id.left_bracket, R.id.three, R.id.plus, R.id.left_bracket);
        assertEquals("(2)", text(R.id.bracket));
        click(R.id.one, R.id.plus, R.id.one, R.id.right_bracket);
        assertEquals("(1)", text(R.id.bracket));
        assertEquals("5", click(R.id.right_bracket));
        assertEquals("", text(R.id.bracket));
        assertEquals("10", click(R.id.res));
    }

    @Test
    public void productTypedInsideBracketsKeepsItsOperator() {
        // Precedence holds inside a bracket, (1+2×3) = 7, and a closed bracket groups first,
        // ((1+2)×3) = 9.
        assertEquals("7", click(R.id.left_bracket, R.id.one, R.id.plus, R.id.two, R.id.multiplay, R.id.three,
                R.id.right_bracket));
        assertEquals("7", click(R.id.res));
        click(R.id.ac);
        assertEquals("9", click(R.id.left_bracket, R.id.left_bracket, R.id.one, R.id.plus, R.id.two,
                R.id.right_bracket, R.id.multiplay, R.id.three, R.id.right_bracket, R.id.res));
    }

    @Test
    public void threeBracketsEvaluateTheKeysOfThisCalculationOnly() {
        // The earlier 14 does not enter the second calculation: 1+((2+3)×(4+1)) shows 25 when the
        // outer bracket closes and 26 after equals.
        assertEquals("14", click(R.id.two, R.id.multiplay, R.id.left_bracket, R.id.three, R.id.plus, R.id.four,
                R.id.right_bracket, R.id.res));
        // The outer bracket's value holds the product before the second inner bracket.
        assertEquals("25", click(R.id.one, R.id.plus, R.id.left_bracket, R.id.left_bracket, R.id.two, R.id.plus,
                R.id.three, R.id.right_bracket, R.id.multiplay, R.id.left_bracket, R.id.four, R.id.plus, R.id.one,
                R.id.right_bracket, R.id.right_bracket));
        assertEquals("26", click(R.id.res));
    }

    @Test
    public void calculationsGoOnFromTheResultOfEachEquals() {
        // A repeated equals with no pending operator keeps 3, and each following operator works on
        // the last result: 3+2 = 5, then 5×2 = 10.
        assertEquals("3", click(R.id.left_bracket, R.id.one, R.id.plus, R.id.two, R.id.right_bracket, R.id.res));
        assertEquals("3", click(R.id.res));
        assertEquals("5", click(R.id.plus, R.id.left_bracket, R.id.one, R.id.plus, R.id.one, R.id.right_bracket,
                R.id.res));
        assertEquals("10", click(R.id.multiplay, R.id.left_bracket, R.id.one, R.id.plus, R.id.one,
                R.id.right_bracket, R.id.res));
        click(R.id.ac);
        // Equals closes the still-open bracket, giving 2×(3+4) = 14.
        assertEquals("14", click(R.id.two, R.id.multiplay, R.id.left_bracket, R.id.three, R.id.plus, R.id.four,
                R.id.res));
        assertEquals("28", click(R.id.multiplay, R.id.left_bracket, R.id.one, R.id.plus, R.id.one,
                R.id.right_bracket, R.id.res));
        assertEquals("56", click(R.id.multiplay, R.id.left_bracket, R.id.one, R.id.plus, R.id.one,
                R.id.right_bracket, R.id.res));
        click(R.id.ac);
        // A second equals repeats the last operation: 2+3 = 5, then 5+3 = 8, and 8×((1+1)×(1+1)) =
        // 32.
        assertEquals("8", click(R.id.two, R.id.plus, R.id.three, R.id.res, R.id.res));
        assertEquals("32", click(R.id.multiplay, R.id.left_bracket, R.id.left_bracket, R.id.one, R.id.plus,
                R.id.one, R.id.right_bracket, R.id.multiplay, R.id.left_bracket, R.id.one, R.id.plus, R.id.one,
                R.id.right_bracket, R.id.right_bracket, R.id.res));
        // A bracket opened right after a result multiplies it, as after a typed number.
        click(R.id.ac);
        // The bracket after the result 3 multiplies it: the display shows (3+4) = 7 and equals
        // gives 3×7 = 21, as 7×(5+6) = 77 below.
        assertEquals("7", click(R.id.left_bracket, R.id.one, R.id.plus, R.id.two, R.id.right_bracket, R.id.res,
                R.id.left_bracket, R.id.three, R.id.plus, R.id.four, R.id.right_bracket));
        assertEquals("21", click(R.id.res));
        click(R.id.ac);
        assertEquals("77", click(R.id.three, R.id.plus, R.id.four, R.id.res, R.id.left_bracket, R.id.five,
                R.id.plus, R.id.six, R.id.right_bracket, R.id.res));
    }

    @Test
    public void decimalNumberInThreeBrackets() {
        // ((1.5+1)×(2+2)) = 2.5×4 = 10.
        assertEquals("10", click(R.id.left_bracket, R.id.left_bracket, R.id.one, R.id.decimal_sep, R.id.five,
                R.id.plus, R.id.one, R.id.right_bracket, R.id.multiplay, R.id.left_bracket, R.id.two, R.id.plus,
                R.id.two, R.id.right_bracket, R.id.right_bracket, R.id.res));
    }

    @Test
    public void signOfAValueHeldWhole() {
        // SHIFT with M+ on empty memory stores −5; the sign key then flips the whole recalled
        // value to 5, and 5+1 = 6.
        assertEquals("-5", click(R.id.five, R.id.shift, R.id.mplus, R.id.ac, R.id.mr));
        assertEquals("5", click(R.id.plus_minus));
        assertEquals("6", click(R.id.plus, R.id.one, R.id.res));
    }

    @Test
    public void trigWithShiftHypAndBoth() {
        // In DEG: sin 30 = 0.5, cos 90 = 0, tan 45 = 1; SHIFT turns sin into its inverse, asin 0.5
        // = 30, and the SHIFT label clears after one key.
        assertEquals("0.5", click(R.id.three, R.id.zero, R.id.sin));
        assertEquals("0", click(R.id.nine, R.id.zero, R.id.cos));
        assertEquals("1", click(R.id.four, R.id.five, R.id.tan));
        click(R.id.decimal_sep, R.id.five, R.id.shift);
        assertEquals("SHIFT", text(R.id.txt_shift));
        assertEquals("30", click(R.id.sin));
        assertEquals("", text(R.id.txt_shift));
        click(R.id.one, R.id.hyp);
        assertEquals("HYP", text(R.id.txt_hyp));
        // HYP sin 1 is sinh 1; SHIFT with HYP gives asinh 1.
        assertEquals("1.1752011936", click(R.id.sin));
        assertEquals("0.881373587", click(R.id.one, R.id.shift, R.id.hyp, R.id.sin));
    }

    @Test
    public void angleUnitsDegRadGrad() {
        assertEquals("DEG", text(R.id.deg_rad_grad));
        click(R.id.drg);
        assertEquals("RAD", text(R.id.deg_rad_grad));
        // The unit key cycles DEG, RAD, GRAD, DEG: sin of 30 radians is about −0.988, and 100
        // grads is a right angle, so sin is 1.
        assertEquals("-0.988031624", click(R.id.three, R.id.zero, R.id.sin));
        click(R.id.drg);
        assertEquals("GRAD", text(R.id.deg_rad_grad));
        assertEquals("1", click(R.id.one, R.id.zero, R.id.zero, R.id.sin));
        click(R.id.drg);
        assertEquals("DEG", text(R.id.deg_rad_grad));
    }

    @Test
    public void logsPowersAndRoots() {
        // SHIFT gives each key's inverse: 10² = 100, e¹, 5³ = 125, ∛27 = 3, and with yˣ the third
        // root of 27 = 3, while 2¹⁰ = 1024.
        assertEquals("2", click(R.id.one, R.id.zero, R.id.zero, R.id.log));
        assertEquals("0", click(R.id.one, R.id.ln));
        assertEquals("100", click(R.id.two, R.id.shift, R.id.log));
        assertEquals("2.7182818285", click(R.id.one, R.id.shift, R.id.ln));
        assertEquals("25", click(R.id.five, R.id.x2));
        assertEquals("125", click(R.id.five, R.id.shift, R.id.x2));
        assertEquals("4", click(R.id.one, R.id.six, R.id.sqrt));
        assertEquals("3", click(R.id.two, R.id.seven, R.id.shift, R.id.sqrt));
        assertEquals("1024", click(R.id.two, R.id.yx, R.id.one, R.id.zero, R.id.res));
        assertEquals("3", click(R.id.two, R.id.seven, R.id.shift, R.id.yx, R.id.three, R.id.res));
    }

    @Test
    public void shiftGivesPermutationsCombinationsFactorialAndMod() {
        // With SHIFT, 4 is nPr (5P2 = 20), 5 is nCr (5C2 = 10), 6 is factorial (5! = 120) and 1 is
        // MOD (7 mod 3 = 1); in 2+3! the factorial takes only the 3, giving 2+6 = 8.
        assertEquals("20", click(R.id.five, R.id.shift, R.id.four, R.id.two, R.id.res));
        assertEquals("10", click(R.id.five, R.id.shift, R.id.five, R.id.two, R.id.res));
        assertEquals("120", click(R.id.five, R.id.shift, R.id.six));
        assertEquals("8", click(R.id.two, R.id.plus, R.id.three, R.id.shift, R.id.six, R.id.res));
        assertEquals("1", click(R.id.seven, R.id.shift, R.id.one, R.id.three, R.id.res));
    }

    @Test
    public void piAndE() {
        // SHIFT with the left bracket gives π, with the right bracket e, and e×2 = 5.4365636569.
        assertEquals("3.1415926536", click(R.id.shift, R.id.left_bracket));
        assertEquals("5.4365636569", click(R.id.shift, R.id.right_bracket, R.id.multiplay, R.id.two, R.id.res));
    }

    @Test
    public void exponentEntry() {
        // The exponent field pads to three digits; 1×10³+1 = 1001, and the sign key during entry
        // negates the exponent, 2×10⁻³ = 0.002.
        click(R.id.one, R.id.exp, R.id.three);
        assertEquals("x10", text(R.id.exp_base));
        assertEquals("003", text(R.id.exponent));
        assertEquals("1001", click(R.id.plus, R.id.one, R.id.res));
        assertEquals("0.002", click(R.id.two, R.id.exp, R.id.plus_minus, R.id.three, R.id.res));
    }

    @Test
    public void periodGroupingReadsEveryCommaOfAnExpressionAsItsDecimalPoint() throws Exception {
        // With "." grouping and "," decimals: 1234,5×10³+2,5 = 1.234.502,5, and 2,5+1234×10³×2 =
        // 2.468.002,5, so the multiplication binds first.
        prefs().putString("grouping", ".").putString("key_decimal_separator", ",").commit();
        a = LaunchTest.launch(1);
        // The exponent entry keeps the grouped number "1.234,5" ahead of a second decimal operand.
        assertEquals("1.234.502,5", click(R.id.one, R.id.two, R.id.three, R.id.four, R.id.decimal_sep, R.id.five,
                R.id.exp, R.id.three, R.id.plus, R.id.two, R.id.decimal_sep, R.id.five, R.id.res));
        // A grouped operand after a decimal one.
        assertEquals("2.468.002,5", click(R.id.ac, R.id.two, R.id.decimal_sep, R.id.five, R.id.plus, R.id.one,
                R.id.two, R.id.three, R.id.four, R.id.exp, R.id.three, R.id.multiplay, R.id.two, R.id.res));
        // e^x's own constant keeps its decimal point.
        assertEquals("2,718281828", click(R.id.ac, R.id.one, R.id.shift, R.id.ln));
        // e¹ leaves the exponent field empty.
        assertEquals("", text(R.id.exponent));
    }

    @Test
    public void exponentEntryInsideBrackets() {
        // Inside brackets the exponent still applies: (2×10³+1) = 2001, a negated exponent gives
        // (2×10⁻³+1) = 1.002, and deleting the 4 of 34 leaves 10³.
        assertEquals("2001", click(R.id.left_bracket, R.id.two, R.id.exp, R.id.zero, R.id.three, R.id.plus,
                R.id.one, R.id.right_bracket, R.id.res));
        // The exponent's sign and a deleted exponent digit reach the bracket's expression.
        click(R.id.ac);
        assertEquals("1.002", click(R.id.left_bracket, R.id.two, R.id.exp, R.id.three, R.id.plus_minus, R.id.plus,
                R.id.one, R.id.right_bracket, R.id.res));
        click(R.id.ac);
        assertEquals("2001", click(R.id.left_bracket, R.id.two, R.id.exp, R.id.three, R.id.four, R.id.del,
                R.id.plus, R.id.one, R.id.right_bracket, R.id.res));
    }

    @Test
    public void fixSciEngAndPrecisionChoice() {
        // FSE cycles FIX, SCI, ENG, then off; SHIFT 3 opens the precision list, where item 2 means
        // two decimals, shown as 12345.00.
        click(R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.res, R.id.fse);
        assertEquals("FIX", text(R.id.binocthex_fixscieng));
        click(R.id.shift, R.id.three);
        pick(2);
        assertEquals("FIX:2", text(R.id.binocthex_fixscieng));
        assertEquals("12345.00", text(R.id.textarea));
        // SCI:3 shows 1.23×10⁴ and ENG:3 shows 12.3×10³; switching off displays 12300, the rounded
        // value, not 12345.
        assertEquals("1.23", click(R.id.fse));
        assertEquals("SCI:3", text(R.id.binocthex_fixscieng));
        assertEquals("004", text(R.id.exponent));
        assertEquals("12.3", click(R.id.fse));
        assertEquals("ENG:3", text(R.id.binocthex_fixscieng));
        assertEquals("003", text(R.id.exponent));
        assertEquals("12300", click(R.id.fse));
        assertEquals("", text(R.id.binocthex_fixscieng));
    }

    @Test
    public void memoryKeysAndEightSlotsKeptAcrossLaunches() throws Exception {
        // MS stores 5 and lights M; M+ 3 makes 8 and SHIFT M+ 2 makes 6.
        click(R.id.five, R.id.ms);
        assertEquals("M", text(R.id.mem));
        click(R.id.three, R.id.mplus, R.id.two, R.id.shift, R.id.mplus, R.id.ac);
        assertEquals("6", click(R.id.mr));
        // SHIFT 2 opens a slot list; picking item 3 stores 11 there, which the RCL list returns
        // after the relaunch, alongside the kept M value 6 and eight slots.
        click(R.id.one, R.id.one, R.id.shift, R.id.two);
        pick(3);
        a = LaunchTest.launch(1);
        assertEquals("M", text(R.id.mem));
        assertEquals("6", click(R.id.mr));
        click(R.id.ac, R.id.rcl);
        assertEquals(8, dialog().getListView().getAdapter().getCount());
        pick(3);
        assertEquals("11", text(R.id.textarea));
    }

    @Test
    public void memoryRecalledInsideBrackets() {
        click(R.id.seven, R.id.ms, R.id.ac);
        // MR inside a bracket enters the stored 7: (2.5+7) = 9.5 and (7+2)×3 = 27.
        assertEquals("9.5", click(R.id.left_bracket, R.id.two, R.id.decimal_sep, R.id.five, R.id.plus, R.id.mr,
                R.id.right_bracket, R.id.res));
        click(R.id.ac);
        assertEquals("27", click(R.id.left_bracket, R.id.mr, R.id.plus, R.id.two, R.id.right_bracket, R.id.multiplay,
                R.id.three, R.id.res));
    }

    @Test
    public void memoryMinusOnEmptyMemoryStoresTheNegation() {
        click(R.id.five, R.id.shift, R.id.mplus, R.id.ac);
        assertEquals("-5", click(R.id.mr));
    }

    @Test
    public void answerHistoryAsLongAsTheSetting() {
        // The history length is read when the list opens, so no relaunch is needed; with length 2
        // only 3 and 2 are kept, newest first, so item 1 is 2.
        prefs().putString("key_res_history", "2").commit();
        click(R.id.one, R.id.res, R.id.two, R.id.res, R.id.three, R.id.res, R.id.ac, R.id.shift, R.id.res);
        ListAdapter history = dialog().getListView().getAdapter();
        assertEquals(2, history.getCount());
        pick(1);
        assertEquals("2", text(R.id.textarea));
    }

    @Test
    public void shiftLabelsAboveTheKeys() {
        // The first label of each grid above the keys; the inverse-sine label is HTML text.
        String[] first = {"CNST", "sin<sup><small>-1</small></sup>", "1/x", "nPr", "MOD"};
        int[] grids = {R.id.above1, R.id.above5, R.id.above4, R.id.above3, R.id.above2};
        for (int i = 0; i < grids.length; i++) {
            assertEquals(first[i], ((GridView) a.findViewById(grids[i])).getAdapter().getItem(0));
        }
    }

    @Test
    public void longPressActsAsShiftOnlyWhenSwitchedOn() throws Exception {
        // Without the setting a long press enters nothing, so the display keeps its start value
        // "0."; with it, 5, a long press on 4 (nPr) and 2 give 5P2 = 20.
        a.findViewById(R.id.left_bracket).performLongClick();
        assertEquals("0.", text(R.id.textarea));
        prefs().putBoolean("key_shift_longclick", true).commit();
        a = LaunchTest.launch(1);
        click(R.id.five);
        a.findViewById(R.id.four).performLongClick();
        assertEquals("20", click(R.id.two, R.id.res));
    }

    @Test
    public void longPressOnDisplayCopiesAndPastes() {
        click(R.id.one, R.id.two, R.id.decimal_sep, R.id.five);
        a.findViewById(R.id.textarea).performLongClick();
        // In the display's long-press list, item 0 copies the shown number to the clipboard and
        // item 1 pastes clipboard text into the display.
        pick(0);
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("12.5", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        clipboard.setPrimaryClip(ClipData.newPlainText("n", "42"));
        click(R.id.ac);
        a.findViewById(R.id.textarea).performLongClick();
        pick(1);
        assertEquals("42", text(R.id.textarea));
    }

    @Test
    public void errorShowsErrorTextAndTheNextKeyWorks() {
        // After an error a digit key starts a new calculation (2+2 = 4), but an operator does not
        // continue from the error: √−9 then +2 stays "Error.".
        assertEquals("Error.", click(R.id.one, R.id.div, R.id.zero, R.id.res));
        assertEquals("4", click(R.id.two, R.id.plus, R.id.two, R.id.res));
        assertEquals("Error.", click(R.id.nine, R.id.plus_minus, R.id.sqrt));
        assertEquals("Error.", click(R.id.plus, R.id.two, R.id.res));
        assertEquals("7", click(R.id.three, R.id.plus, R.id.four, R.id.res));
    }

    @Test
    public void packageInstalledOnlyWhenThePackageManagerKnowsIt() {
        // False until the shadow package manager has the package installed, then true.
        assertFalse(CalcUtils.isPackageInstalled("com.valvorio.filemanager", a));
        PackageInfo info = new PackageInfo();
        info.packageName = "com.valvorio.filemanager";
        shadowOf(a.getPackageManager()).installPackage(info);
        assertTrue(CalcUtils.isPackageInstalled("com.valvorio.filemanager", a));
    }
}
