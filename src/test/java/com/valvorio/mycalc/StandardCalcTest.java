/*
 * Robolectric tests that drive the standard calculator by clicking its keys and reading the main
 * display, the op_history line, the exponent field and the memory indicator. open() fixes theme 0
 * and clears the shift, inverse and alpha flags before each launch. click() presses a run of keys,
 * runs the main looper's pending tasks and returns the display text. The cases cover operator
 * precedence, repeated equals, unary keys, clearing, errors, memory kept across relaunches, a
 * theme whose zero key reacts to touch, and copy and paste through the display's long-press
 * dialog.
 */
package com.valvorio.mycalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The standard calculator's keys, clicked on the screen the launcher opens (calc = 0). */
@RunWith(RobolectricTestRunner.class)
public class StandardCalcTest {

    /**
     * The screen under test; tests that relaunch replace it.
     */
    private Activity a;

    @Before
    public void open() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("first_start", false).putInt("last_ver", 23).putInt("sta_theme", 0).commit();
        CalcConstants.shiftActive = false;
        CalcConstants.inverseMode = false;
        CalcConstants.alphaActive = false;
        a = LaunchTest.launch(0);
    }

    private String click(int... ids) {
        for (int id : ids) a.findViewById(id).performClick();
        // Tasks the key handlers posted to the main thread run before reading, so the returned
        // text is the settled display.
        shadowOf(Looper.getMainLooper()).idle();
        return text(R.id.textarea);
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void pick(int item) {
        // Clicks a row of the list in the latest dialog, the display's long-press menu: row 0
        // copies and row 1 pastes.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(item);
    }

    @Test
    public void operatorsMultiplyAndDivideFirst() {
        // 2 + 3 * 4 gives 14, not 20, because the product is worked out first; likewise 7.5 - 9 /
        // 4 = 7.5 - 2.25 = 5.25.
        assertEquals("14", click(R.id.two, R.id.plus, R.id.three, R.id.multiplay, R.id.four, R.id.res));
        click(R.id.c);
        assertEquals("5.25", click(R.id.seven, R.id.decimal_sep, R.id.five, R.id.minus, R.id.nine,
                R.id.div, R.id.four, R.id.res));
    }

    @Test
    public void equalsAgainRepeatsLastOperation() {
        // Each further = adds 3 again: 5, then 8, then 11.
        assertEquals("5", click(R.id.two, R.id.plus, R.id.three, R.id.res));
        assertEquals("8", click(R.id.res));
        assertEquals("11", click(R.id.res));
    }

    @Test
    public void wholeResultDropsItsPointZeroFromTheRoundedText() {
        // 103365 * 79.6 = 8227854.0, which is shown without its .0.
        assertEquals("8227854", click(R.id.one, R.id.zero, R.id.three, R.id.three, R.id.six, R.id.five,
                R.id.multiplay, R.id.seven, R.id.nine, R.id.decimal_sep, R.id.six, R.id.res));
    }

    @Test
    public void percentRootReciprocalAndSign() {
        // 50 + 10 % gives 5, ten percent of 50, and = then adds it: 55.
        assertEquals("5", click(R.id.five, R.id.zero, R.id.plus, R.id.one, R.id.zero, R.id.percent));
        assertEquals("55", click(R.id.res));
        assertEquals("3", click(R.id.nine, R.id.sqrt));
        assertEquals("0.25", click(R.id.four, R.id.one_x));
        assertEquals("-5", click(R.id.five, R.id.plus_minus));
        // -5 + 3 = -2.
        assertEquals("-2", click(R.id.plus, R.id.three, R.id.res));
        // The sign of a negative result with its operator pending.
        assertEquals("2", click(R.id.plus, R.id.plus_minus));
        // The flipped 2 is what the sum then uses: 2 + 3 = 5.
        assertEquals("5", click(R.id.three, R.id.res));
    }

    @Test
    public void rootInsideRunningCalculationKeepsItsFullValue() {
        // sqrt 2 minus 1.4142135623 leaves about 7.3095e-11, so the shown mantissa depends on root
        // digits beyond those displayed.
        int[] minusRoot2 = {R.id.minus, R.id.one, R.id.decimal_sep, R.id.four, R.id.one, R.id.four, R.id.two,
                R.id.one, R.id.three, R.id.five, R.id.six, R.id.two, R.id.three, R.id.res};
        click(R.id.two, R.id.sqrt);
        String alone = click(minusRoot2);
        click(R.id.c);
        // 2 + 0 = then sqrt gives the same root mid-calculation; an equal difference shows that
        // root was not cut to its displayed digits.
        click(R.id.two, R.id.plus, R.id.zero, R.id.res, R.id.sqrt);
        assertEquals(alone, click(minusRoot2));
        assertTrue(alone.startsWith("7.30950855"));
    }

    @Test
    public void exponentResultWhoseMantissaRoundsUpToTenKeepsItsPower() {
        int n = R.id.nine;
        // 99999999999999 * 10 shows as 1 x10^015; each repeated = multiplies the kept value by 10.
        click(n, n, n, n, n, n, n, n, n, n, n, n, n, n, R.id.multiplay, R.id.one, R.id.zero, R.id.res);
        assertEquals("015", text(R.id.exponent));
        assertEquals("1", click(R.id.res, R.id.res));
        // Two more = each multiply by 10, from 10^15 to 10^17, with the mantissa still 1.
        assertEquals("017", text(R.id.exponent));
    }

    @Test
    public void clearEntryClearAllAndStepBack() {
        // step_back removes the last digit: 123 becomes 12, and 12 + 1 = 13.
        assertEquals("12", click(R.id.one, R.id.two, R.id.three, R.id.step_back));
        assertEquals("13", click(R.id.plus, R.id.one, R.id.res));
        // CE drops only the 3 being entered: 5 + 4 = 9.
        assertEquals("9", click(R.id.five, R.id.plus, R.id.three, R.id.ce, R.id.four, R.id.res));
        // CE keeps a held product.
        assertEquals("14", click(R.id.c, R.id.two, R.id.plus, R.id.three, R.id.multiplay, R.id.ce, R.id.four,
                R.id.res));
        // C empties the pending sum and the history line, so 2 = afterwards shows 2 alone.
        click(R.id.five, R.id.plus, R.id.three, R.id.c);
        assertEquals("", text(R.id.op_history));
        assertEquals("2", click(R.id.two, R.id.res));
    }

    @Test
    public void secondSeparatorInANumberIsIgnored() {
        // The second separator is dropped, leaving "5."; typing 2 makes 5.2, and 5.2 + 1 = 6.2.
        assertEquals("5.", click(R.id.five, R.id.decimal_sep, R.id.decimal_sep));
        assertEquals("6.2", click(R.id.two, R.id.plus, R.id.one, R.id.res));
    }

    @Test
    public void runningOperationLine() {
        click(R.id.two, R.id.plus, R.id.three, R.id.multiplay);
        // The line ends with a space while the next operand is awaited.
        assertEquals("2 + 3 * ", text(R.id.op_history));
        click(R.id.nine, R.id.sqrt);
        // The root appears as sqrt(9), not as its value 3.
        assertEquals("2 + 3 * sqrt(9)", text(R.id.op_history));
    }

    @Test
    public void errorShowsErrorTextAndTheNextKeyWorks() {
        // Dividing by zero shows Error. and empties the history; the next keys start afresh, 5 + 1
        // = 6, and the root of -9 is an error too.
        assertEquals("Error.", click(R.id.one, R.id.div, R.id.zero, R.id.res));
        assertEquals("", text(R.id.op_history));
        assertEquals("6", click(R.id.five, R.id.plus, R.id.one, R.id.res));
        assertEquals("Error.", click(R.id.nine, R.id.plus_minus, R.id.sqrt));
        assertEquals("4", click(R.id.two, R.id.plus, R.id.two, R.id.res));
    }

    @Test
    public void memoryKeysAndIndicatorKeptAcrossLaunches() throws Exception {
        // 7 is stored, M+ 3 makes 10, M- 2 makes 8, and C leaves memory alone.
        click(R.id.seven, R.id.ms);
        assertEquals("M", text(R.id.mem));
        click(R.id.three, R.id.mplus, R.id.two, R.id.mminus, R.id.c);
        assertEquals("8", click(R.id.mr));
        // A fresh launch keeps both the stored 8 and the M indicator.
        a = LaunchTest.launch(0);
        assertEquals("M", text(R.id.mem));
        assertEquals("8", click(R.id.mr));
        // MC clears the value and indicator, so MR then gives 0.
        click(R.id.mc);
        assertEquals("", text(R.id.mem));
        assertEquals("0", click(R.id.c, R.id.mr));
    }

    @Test
    public void memoryMinusOnEmptyMemoryStoresTheNegation() {
        // With nothing stored, M- 5 gives 0 - 5.
        click(R.id.five, R.id.mminus, R.id.c);
        assertEquals("-5", click(R.id.mr));
    }

    @Test
    public void theme5ZeroKeyEntersOneZeroPerTouch() throws Exception {
        // Theme 5 takes effect only after the screen is relaunched.
        PreferenceManager.getDefaultSharedPreferences(a).edit().putInt("sta_theme", 5).commit();
        a = LaunchTest.launch(0);
        click(R.id.one, R.id.zero);
        // After 1 and a click on zero, one down-and-up touch on zero must leave 10: the click and
        // the touch together enter a single zero.
        a.findViewById(R.id.zero).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        a.findViewById(R.id.zero).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("10", text(R.id.textarea));
    }

    @Test
    public void longPressOnDisplayCopiesAndPastes() {
        click(R.id.one, R.id.two, R.id.decimal_sep, R.id.five);
        // Long press opens the list dialog; row 0 puts the shown 12.5 on the clipboard.
        a.findViewById(R.id.textarea).performLongClick();
        pick(0);
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("12.5", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Pasted 42 becomes the current number, so 42 + 2 = 44.
        clipboard.setPrimaryClip(ClipData.newPlainText("n", "42"));
        click(R.id.c);
        a.findViewById(R.id.textarea).performLongClick();
        pick(1);
        assertEquals("42", text(R.id.textarea));
        assertEquals("44", click(R.id.plus, R.id.two, R.id.res));
    }
}
