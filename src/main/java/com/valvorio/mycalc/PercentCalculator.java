/*
 * Drives a four-field percentage calculator whose spinner picks one of six formulas. Each formula
 * is solved either forward into the result field or backward into the first field. initViews binds
 * the views, attaches a PercentTextWatcher to each field and restores the saved mode, and edits
 * then reach calculate and updateClearButton. calculate reads every field as text, relabels the
 * rows for the mode and writes the answer, with the shared calculateOnEdit flag keeping its own
 * writes from recursing. resetViews blanks all fields and shows the fourth row only for the two
 * modes that report a second amount, while formatResult shapes each number into a short string.
 */
package com.valvorio.mycalc;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

public class PercentCalculator {
    private ImageView clear1Button;
    private ImageView clear2Button;
    private ImageView clear3Button;
    private TextView label1;
    private TextView label2;
    private TextView label3;
    private TextView label4;
    private TextView suffix1;
    private TextView suffix2;
    private TextView suffix3;
    private TextView suffix4;
    /**
     * Package-visible so ModeSelectListener can refocus it after a mode change.
     */
    EditText input1;
    private EditText input2;
    private EditText input3;
    private EditText input4;
    /**
     * Container of the fourth row; it is shown and hidden together with label4, input4 and
     * suffix4.
     */
    private RelativeLayout row4Layout;
    private Spinner modeSpinner;
    boolean calculateOnEdit;
    Activity activity;

    /**
     * Everything is bound at once, so the activity must already hold the layout with every view id
     * looked up in initViews.
     */
    PercentCalculator(Activity activity) {
        this.activity = activity;
        initViews();
    }

    protected void initViews() {
        // While true, every edit of a field runs calculate; calculate clears it only around its
        // reverse writes.
        calculateOnEdit = true;
        input1 = (EditText) activity.findViewById(R.id.edittext1);
        input1.addTextChangedListener(new PercentTextWatcher(this, input1));

        // Asks the window to show the soft keyboard whenever it gains focus, but only if the first
        // field could take focus.
        if (input1.requestFocus()) {
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

        modeSpinner = (Spinner) activity.findViewById(R.id.percent_calc_choice);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                activity, R.array.calc_precent, R.layout.spinner_layout);
        adapter.setDropDownViewResource(R.layout.spinner_layout2);
        modeSpinner.setAdapter(adapter);
        // Restores the mode last saved by ModeSelectListener, or 0, the first spinner entry, when
        // none was saved.
        int mode = CalcUtils.getPrefInt(activity, "percent_calc", 0);
        modeSpinner.setSelection(mode);
        modeSpinner.setOnItemSelectedListener(new ModeSelectListener(this));

        label1 = (TextView) activity.findViewById(R.id.textview1);
        label2 = (TextView) activity.findViewById(R.id.textview2);
        label3 = (TextView) activity.findViewById(R.id.textview3);
        label4 = (TextView) activity.findViewById(R.id.textview4);
        // The selected state is what lets a TextView with marquee ellipsizing scroll a label too
        // long for its row.
        label1.setSelected(true);
        label2.setSelected(true);
        label3.setSelected(true);
        label4.setSelected(true);

        suffix1 = (TextView) activity.findViewById(R.id.textview11);
        suffix2 = (TextView) activity.findViewById(R.id.textview22);
        suffix3 = (TextView) activity.findViewById(R.id.textview33);
        suffix4 = (TextView) activity.findViewById(R.id.textview44);

        input2 = (EditText) activity.findViewById(R.id.edittext2);
        input2.addTextChangedListener(new PercentTextWatcher(this, input2));
        input3 = (EditText) activity.findViewById(R.id.edittext3);
        input3.addTextChangedListener(new PercentTextWatcher(this, input3));
        input4 = (EditText) activity.findViewById(R.id.edittext4);
        input4.addTextChangedListener(new PercentTextWatcher(this, input4));

        row4Layout = (RelativeLayout) activity.findViewById(R.id.textview444);
        clear1Button = (ImageView) activity.findViewById(R.id.clear1);
        clear2Button = (ImageView) activity.findViewById(R.id.clear2);
        clear3Button = (ImageView) activity.findViewById(R.id.clear3);

        // Applies the restored mode's row layout and starts with every field blank.
        resetViews(mode);
    }

    /**
     * id is the view id of the edited field. Each case first relabels the rows and then either
     * solves forward from input1 and input2 into input3 (and input4), or, while input3 holds
     * focus, solves backward from input3 and input2 into input1.
     */
    final void calculate(int id) {
        try {
            // The mode is read from the spinner on every call, so it always follows the visible
            // selection.
            int mode = modeSpinner.getSelectedItemPosition();
            // Forward writes to input3 are skipped inside calculate; reverse writes to input1 clear
            // calculateOnEdit, so they only update the clear buttons.
            calculateOnEdit = true;

            String value1 = input1.getText().toString();
            String value2 = input2.getText().toString();
            String value3 = input3.getText().toString();
            String value4 = input4.getText().toString();
            String result;

            switch (mode) {
                // Mode 0, X% of Y is Z. Forward, 20 and 50 give 20 / 100 * 50 = 10; backward, a
                // result of 10 with 50 gives 10 / 50 * 100 = 20 in input1.
                case 0:
                    suffix1.setText("%");
                    label2.setText(R.string.of);
                    label3.setText(R.string.is);

                    if (id == R.id.edittext3 || input3.isFocused()) {
                        if (input3.isFocused()) {
                            result = formatResult(CalcUtils.parseDoubleOr(value3) / CalcUtils.parseDoubleOr(value2) * 100.0);
                            calculateOnEdit = false;
                            input1.setText(result);
                            calculateOnEdit = true;
                        }
                    } else {
                        result = formatResult(CalcUtils.parseDoubleOr(value1) / 100.0 * CalcUtils.parseDoubleOr(value2));
                        input3.setText(result);
                    }
                    break;
                // Mode 1, amount increased by a percentage. Forward, 200 and 10 give 200 * (10 /
                // 100 + 1) = 220; backward, 220 / 1.1 = 200. An empty percentage clears the other
                // side instead of being taken as no increase.
                case 1:
                    label1.setText(R.string.amount);
                    label2.setText(R.string.increase_by);
                    suffix2.setText("%");
                    label3.setText(R.string.result);

                    if (id == R.id.edittext3 || input3.isFocused()) {
                        if (input3.isFocused()) {
                            result = formatResult(CalcUtils.parseDoubleOr(value3)
                                    / (CalcUtils.parseDoubleOr(value2) / 100.0 + 1.0));
                            calculateOnEdit = false;
                            if (value2.contentEquals("")) {
                                input1.setText("");
                            } else {
                                input1.setText(result);
                            }
                            calculateOnEdit = true;
                        }
                    } else {
                        result = formatResult(CalcUtils.parseDoubleOr(value1)
                                * (CalcUtils.parseDoubleOr(value2) / 100.0 + 1.0));
                        if (value2.contentEquals("")) {
                            input3.setText("");
                        } else {
                            input3.setText(result);
                        }
                    }
                    break;
                // Mode 2, selling price from cost and margin on the selling price. Forward, cost
                // 80 at 20% gives 80 / (1 - 0.2) = 100 with profit 100 - 80 = 20 in input4;
                // backward, selling 100 at 20% gives cost 100 * 0.8 = 80.
                case 2:
                    label1.setText(R.string.cost);
                    label2.setText(R.string.margin);
                    suffix2.setText("%");
                    label3.setText(R.string.selling);
                    label4.setText(R.string.profit);

                    // Edits of the profit field, whether typed or written by the forward path
                    // below, recompute nothing.
                    if (id == R.id.edittext4) {
                        return;
                    }

                    if (id == R.id.edittext3 || input3.isFocused()) {
                        if (input3.isFocused()) {
                            result = formatResult(CalcUtils.parseDoubleOr(value3)
                                    * (1.0 - CalcUtils.parseDoubleOr(value2) / 100.0));
                            calculateOnEdit = false;
                            if (value2.contentEquals("")) {
                                input1.setText("");
                                input4.setText("");
                            } else {
                                input1.setText(result);
                                // Profit is worked out from the formatted cost string, so it
                                // matches the rounded value shown in input1.
                                result = formatResult(CalcUtils.parseDoubleOr(value3) - CalcUtils.parseDoubleOr(result));
                                input4.setText(result);
                            }
                            calculateOnEdit = true;
                        }
                    } else {
                        result = formatResult(CalcUtils.parseDoubleOr(value1)
                                / (1.0 - CalcUtils.parseDoubleOr(value2) / 100.0));
                        if (value2.contentEquals("")) {
                            input3.setText("");
                            input4.setText("");
                        } else {
                            input3.setText(result);
                            // Profit uses the selling price as formatted and shown, not the
                            // unrounded quotient.
                            result = formatResult(CalcUtils.parseDoubleOr(result) - CalcUtils.parseDoubleOr(value1));
                            input4.setText(result);
                        }
                    }
                    break;
                // Mode 3, X is what percent of Y. Forward, 25 and 200 give 25 / 200 * 100 = 12.5;
                // backward, 200 * 12.5 / 100 = 25 in input1.
                case 3:
                    label2.setText(R.string.is_what_percent_of);
                    suffix2.setText("?");
                    label3.setText(R.string.result);
                    suffix3.setText("%");

                    if (id == R.id.edittext3 || input3.isFocused()) {
                        if (input3.isFocused()) {
                            result = formatResult(CalcUtils.parseDoubleOr(value2)
                                    * CalcUtils.parseDoubleOr(value3) / 100.0);
                            calculateOnEdit = false;
                            if (value2.contentEquals("")) {
                                input1.setText("");
                            } else {
                                input1.setText(result);
                            }
                            calculateOnEdit = true;
                        }
                    } else {
                        result = formatResult(CalcUtils.parseDoubleOr(value1)
                                / CalcUtils.parseDoubleOr(value2) * 100.0);
                        if (value2.contentEquals("")) {
                            input3.setText("");
                        } else {
                            input3.setText(result);
                        }
                    }
                    break;
                // Mode 4, discount. Forward, 80 at 25% gives 80 * 0.75 = 60, saving 80 - 60 = 20
                // in input4; backward, 60 / 0.75 = 80 in input1, with the same saving.
                case 4:
                    label1.setText(R.string.amount);
                    label2.setText(R.string.discount);
                    suffix2.setText("%");
                    label3.setText(R.string.result);
                    label4.setText(R.string.you_save);

                    // As in mode 2, edits of the savings field recompute nothing.
                    if (id == R.id.edittext4) {
                        return;
                    }

                    if (id == R.id.edittext3 || input3.isFocused()) {
                        if (input3.isFocused()) {
                            result = formatResult(CalcUtils.parseDoubleOr(value3)
                                    / (1.0 - CalcUtils.parseDoubleOr(value2) / 100.0));
                            calculateOnEdit = false;
                            if (value2.contentEquals("")) {
                                input1.setText("");
                                input4.setText("");
                            } else {
                                input1.setText(result);
                                result = formatResult(CalcUtils.parseDoubleOr(result) - CalcUtils.parseDoubleOr(value3));
                                input4.setText(result);
                            }
                            calculateOnEdit = true;
                        }
                    } else {
                        result = formatResult(CalcUtils.parseDoubleOr(value1)
                                * (1.0 - CalcUtils.parseDoubleOr(value2) / 100.0));
                        if (value2.contentEquals("")) {
                            input3.setText("");
                            input4.setText("");
                        } else {
                            input3.setText(result);
                            result = formatResult(CalcUtils.parseDoubleOr(value1) - CalcUtils.parseDoubleOr(result));
                            input4.setText(result);
                        }
                    }
                    break;
                // Mode 5, percentage change from input1 to input2, solved forward only: 50 to 75
                // gives (75 - 50) / 50 * 100 = 50. Dividing by the absolute start keeps the sign
                // of the difference, so -50 to -25 also gives 50.
                case 5:
                    label1.setText(R.string.from_value);
                    label2.setText(R.string.to_value);
                    label3.setText(R.string.change);
                    suffix3.setText("%");

                    // The change field has no backward formula, so typing into it leaves the other
                    // fields as they are.
                    if (id != R.id.edittext3 && !input3.isFocused()) {
                        result = formatResult((CalcUtils.parseDoubleOr(value2) - CalcUtils.parseDoubleOr(value1))
                                / Math.abs(CalcUtils.parseDoubleOr(value1)) * 100.0);
                        if (value2.contentEquals("")) {
                            input3.setText("");
                        } else {
                            input3.setText(result);
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            // Ignore
        }
    }

    protected void onClearClicked(int id) {
        // The cleared field takes the focus, so a result field that had it does not solve back
        // into the field just cleared.
        switch (id) {
            case R.id.clear1:
                input1.requestFocus();
                input1.setText("");
                break;
            case R.id.clear2:
                input2.requestFocus();
                input2.setText("");
                break;
            case R.id.clear3:
                input3.requestFocus();
                input3.setText("");
                break;
        }
    }

    /**
     * Blanks every label, suffix and field and hides the clear buttons; only calculate sets the
     * labels and suffixes again, for the current mode.
     */
    final void resetViews(int mode) {
        label1.setText("");
        label2.setText("");
        label3.setText("");
        label4.setText("");
        suffix1.setText("");
        suffix2.setText("");
        suffix3.setText("");
        suffix4.setText("");
        input1.setText("");
        input2.setText("");
        input3.setText("");
        input4.setText("");
        clear1Button.setVisibility(ImageView.GONE);
        clear2Button.setVisibility(ImageView.GONE);
        clear3Button.setVisibility(ImageView.GONE);

        // Only margin (2) and discount (4) use the fourth row, for profit and savings.
        if (mode == 2 || mode == 4) {
            label4.setVisibility(TextView.VISIBLE);
            input4.setVisibility(EditText.VISIBLE);
            suffix4.setVisibility(TextView.VISIBLE);
            row4Layout.setVisibility(RelativeLayout.VISIBLE);
        } else {
            label4.setVisibility(TextView.GONE);
            input4.setVisibility(EditText.GONE);
            suffix4.setVisibility(TextView.GONE);
            row4Layout.setVisibility(RelativeLayout.GONE);
        }
    }

    /**
     * Shows a field's clear button while the field holds text and hides it when the field is
     * empty; input4 has no clear button, so for it clearButtonFor returns null and nothing
     * changes.
     */
    void updateClearButton(EditText input) {
        try {
            if (input.getText() == null || input.getText().toString().contentEquals("")) {
                if (clearButtonFor(input.getId()) != null) {
                    clearButtonFor(input.getId()).setVisibility(ImageView.GONE);
                }
            } else {
                if (clearButtonFor(input.getId()) != null) {
                    clearButtonFor(input.getId()).setVisibility(ImageView.VISIBLE);
                }
            }
        } catch (Exception e) {
            // Ignore
        }
    }

    private ImageView clearButtonFor(int inputId) {
        switch (inputId) {
            case R.id.edittext1:
                return clear1Button;
            case R.id.edittext2:
                return clear2Button;
            case R.id.edittext3:
                return clear3Button;
            default:
                return null;
        }
    }

    /**
     * Turns a computed double into a string of at most about ten characters, or into an empty
     * string for values not worth showing.
     */
    private String formatResult(double value) {
        String result = String.valueOf(value);
        // Whole numbers lose the trailing .0 that String.valueOf adds, so 220.0 shows as 220.
        if (result.endsWith(".0")) {
            result = result.substring(0, result.length() - 2);
        }

        int maxLength = 10;
        int decimalIndex = result.indexOf('.');
        if (decimalIndex > -1) {
            // Each digit before the point after the first takes one place from the limit:
            // 1234.5678901 has its point at index 4, so the limit is 10 - 3 = 7, and since the
            // string has 12 characters it goes through Calculator.formatDoublePattern with 7.
            maxLength -= decimalIndex - 1;
        }

        if (result.length() > maxLength) {
            result = Calculator.formatDoublePattern(value, maxLength, "#.############");
        }

        // A zero divisor yields Infinity or NaN, and a result of exactly 0 also comes back empty,
        // so the target field is cleared instead.
        if (result.contains("Error") || result.contains("NaN") ||
                result.contains("Infinity") || result.contentEquals("0")) {
            result = "";
        }

        // A comma decimal separator becomes a dot, so every result field uses the same separator.
        if (result.indexOf(',') > -1) {
            result = result.replace(',', '.');
        }

        return result;
    }
}
