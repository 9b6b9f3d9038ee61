package com.valvorio.mycalc;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Recalculates the percent screen after each edit of one of its fields and shows or hides that
 * field's clear button.
 */
class PercentTextWatcher implements TextWatcher {
    final PercentCalculator calculator;
    final EditText input;

    /**
     * One watcher per field: input is the field it watches, and its id tells calculate which field
     * changed.
     */
    PercentTextWatcher(PercentCalculator calculator, EditText input) {
        this.calculator = calculator;
        this.input = input;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // calculateOnEdit is true whenever an edit may recalculate: calculate
        // drops it only around its reverse write into input1 (and input4), so that write does not
        // solve back from the focused result field again. Its forward writes stop in calculate
        // itself (input3 unfocused, input4 ignored).
        if (calculator.calculateOnEdit) {
            calculator.calculate(input.getId());
        }
        // Runs even when calculation was skipped, so the clear button always follows the field's
        // text.
        calculator.updateClearButton(input);
    }
}
