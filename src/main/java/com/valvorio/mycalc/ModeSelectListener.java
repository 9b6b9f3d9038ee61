/*
 * Handles a pick on the percent-mode spinner: it remembers the mode, blanks the calculator for it,
 * and puts the cursor and soft keyboard in the first field.
 */
package com.valvorio.mycalc;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

class ModeSelectListener implements AdapterView.OnItemSelectedListener {
    final PercentCalculator calculator;

    ModeSelectListener(PercentCalculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        // Saved under percent_calc, which PercentCalculator.initViews reads back to restore the
        // mode.
        CalcUtils.putPrefInt(calculator.activity, "percent_calc", position);
        calculator.resetViews(position);

        if (calculator.input1.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) calculator.activity.
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT asks for the keyboard without forcing it, and it is requested only
            // when the focus move succeeded.
            imm.showSoftInput(calculator.input1, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
        // No action needed
    }
}
