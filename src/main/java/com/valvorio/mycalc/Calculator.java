package com.valvorio.mycalc;

import android.app.Activity;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvorio.mycalc.expression.Expression;
import com.valvorio.mycalc.expression.ExpressionBuilder;
import com.valvorio.mycalc.expression.Function;
import com.valvorio.mycalc.expression.Operator;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import java.util.Stack;

/**
 * Basic calculator functions
 * Common for all input types
 */
public class Calculator {

    /**
     * The hosting Activity; every view lookup and preference read in this class goes through it.
     */
    private Activity act;
    /**
     * The display mode's format pattern; null when none is set. formatWithGrouping only regroups
     * digits while this is null.
     */
    protected String displayMode;
    private String decimalSeparator = ".";
    private String thousandSeparator = ",";
    private boolean formatInput;
    /**
     * Longest plain result evaluate shows before rounding or switching to exponent form;
     * setSeparators lowers it to 11 while a thousand separator is set.
     */
    private int maxDigits = 12;
    /**
     * Static copy of the decimal separator, needed because formatDouble and formatDoublePattern
     * are static; only setSeparators updates it, so the constructor's preference value does not
     * reach it.
     */
    private static String separatorStatic = ".";

    /**
     * Construct
     *
     * @param activity - main Activity
     */
    Calculator(Activity activity) {
        // Only the decimal separator comes from preferences here; the thousand separator keeps its
        // default ',' until setSeparators is called.
        act = activity;
        //Set default decimals separator
        decimalSeparator = CalcUtils.getPrefString(act, "key_decimal_separator", ".");
    }

    /**
     * Sets an icon for each operator (+,-,/,x...)
     *
     * @param activity - main Activity
     * @param key      - of type CalcKey
     */
    protected static void setOperatorIcon(final Activity activity, final CalcKey key) {
        // Any missing view or drawable is swallowed, so an unknown key or layout without
        // R.id.operator leaves the icon unchanged.
        try {
            ImageView ro = (ImageView) activity.findViewById(R.id.operator);
            switch (key) {
                case PLUS:
                    ro.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.plus));
                    break;
                case MINUS:
                    ro.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.minus));
                    break;
                case MULTIPLY:
                    ro.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.multiply));
                    break;
                case DIV:
                    ro.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.div));
                    break;
                case MOD:
                    ro.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.mod));
                    break;
                case YX:
                    ro.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.yx));
                    break;
                case Y_1X:
                    ro.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.y_1x));
                    break;
                case NPR:
                    ro.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.npr));
                    break;
                case NCR:
                    ro.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.ncr));
                    break;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Update operator and result views
     * Called with mode parameter
     * 0 = hide operator icon
     * 1 = hide exponents
     *
     * @param mode - switch
     */
    protected void updateOperatorView(final int mode) {
        // Modes other than 0 and 1 do nothing.
        try {
            switch (mode) {
                case 0:
                    ImageView ro = (ImageView) act.findViewById(R.id.operator);
                    ro.setBackgroundDrawable(act.getResources().getDrawable(R.drawable.transparent));
                    break;

                case 1:
                    showExponent("", "");
                    break;
            }

        } catch (Exception ignored) {
        }
    }

    /**
     * A simple method to set a text to TextView
     *
     * @param act  Activity
     * @param id   of TextView
     * @param text Text
     */
    protected static void setTextById(Activity act, int id, String text) {
        try {
            TextView rt = (TextView) act.findViewById(id);
            rt.setText(text);
        } catch (Exception ignored) {
        }
    }

    /**
     * Evaluates an expression and formats the result
     *
     * @return an array of results
     */
    protected String[] evaluate(String expression, Operator op, Function fun, String format) {
        // Slot 0 is the value for later use (may carry "E"), slot 1 the text for the result view,
        // slot 2 a lightly rounded copy; the separator replacement near the end touches slot 2 on
        // its own.
        String[] result;
        result = new String[3];
        //Normalize separators for the parser unless input formatting is on
        if (!formatInput) {
            // With input formatting on, the expression is assumed to arrive already in parser form
            // with '.' as decimal point.
            expression = normalizeDecimalInput(decimalSeparator, thousandSeparator, expression);
        }

        //Remove trailing separator
        if (expression.endsWith(".")) {
            expression = expression.substring(0, expression.length() - 1);
        }

        //';' selects the permutation operator
        if (expression.indexOf(';') > -1) {
            // Both checks run in order, so an expression holding ';' and ':' ends up with the
            // combination operator.
            op = MathFunctions.permutationOp;
        }

        //':' selects the combination operator
        if (expression.indexOf(':') > -1) {
            op = MathFunctions.combinationOp;
        }

        //Empty input gives zero
        if ((expression.contentEquals("")) || (expression.contentEquals("0 * "))) {
            // Slot 2 stays null on this path, so callers reading it must allow null.
            result[1] = "0";
            result[0] = "0";
        } else {

            // Runs before the bracket count, so brackets added for doubled operators by
            // normalizeExpression are balanced below.
            expression = normalizeExpression(expression);
            //Use US decimal symbols with the chosen decimal separator
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
            symbols.setDecimalSeparator(decimalSeparator.charAt(0));

            // Any exception from parsing or formatting turns the whole result into
            // CalcConstants.errorMessages.
            try {
                //Count the brackets
                if (countChar(expression, '(') != countChar(expression, ')')) {
                    // openBrackets 0 repairs them; any other count evaluates only the text after
                    // the last '(' and drops everything before it.
                    if (CalcConstants.openBrackets == 0) {
                        int checkValue = countChar(expression, '(') - countChar(expression, ')');
                        //More opening than closing brackets: close them
                        if (checkValue > 0) {
                            for (int i = 0; i < checkValue; i++) {
                                expression += ")";
                            }
                            setTextById(act, R.id.bracket, "");
                        } else {
                            //One closing bracket too many: remove the last char
                            if (checkValue == -1) {
                                // Drops the last character without checking it is ')'; two or more
                                // extra closing brackets are left for the parser to reject.
                                expression = expression.substring(0, expression.length() - 1);
                            }
                        }
                    } else {
                        //Keep only the part after the last opening bracket
                        int checkValueBracket = expression.lastIndexOf('(');
                        expression = expression.substring(checkValueBracket + 1, expression.length());
                    }
                }
                //Calculate the expression
                Expression compiled = null;
                // Plain expression. If both op and fun are set, none of the three branches runs
                // and compiled stays null, so evaluate throws and the error messages are returned.
                if ((op == null) && (fun == null)) {
                    compiled = new ExpressionBuilder(expression).parse();
                }

                if ((op != null) && (fun == null)) {
                    //Factorial accepts no decimals or negatives
                    if (op == MathFunctions.factorialOp) {
                        // Rejects any '.' or '-' anywhere in the expression, not only in the
                        // operand.
                        if ((expression.indexOf('.') > -1) || (expression.indexOf('-') > -1)) {
                            return CalcConstants.errorMessages;
                        }
                    }

                    //n and r must be non-negative integers with n >= r
                    if (op == MathFunctions.permutationOp || op == MathFunctions.combinationOp) {
                        // Checks only the last space-separated token, expected as "n;r" or "n:r",
                        // e.g. "5;2" gives n=5, r=2 and passes.
                        String[] permCombValue = expression.split(" ");
                        String[] nr = permCombValue[permCombValue.length - 1].split(";|:");
                        if ((permCombValue[permCombValue.length - 1].indexOf('.') > -1) || (permCombValue[permCombValue.length - 1].indexOf('-') > -1)) {
                            return CalcConstants.errorMessages;
                        }
                        // Integer.valueOf throws on a missing or non-numeric part or a value past
                        // int range; the catch below turns that into the error messages.
                        if (Integer.valueOf(nr[0]) < Integer.valueOf(nr[1])) {
                            return CalcConstants.errorMessages;
                        }
                    }
                    compiled = new ExpressionBuilder(expression).withOperator(op).parse();
                }


                if ((op == null) && (fun != null)) {
                    compiled = new ExpressionBuilder(expression).withFunction(fun).parse();
                }

                double r = compiled.evaluate();
                result[0] = String.valueOf(r);
                result[1] = String.valueOf(r);
                result[2] = String.valueOf(r);


                //Format the result
                if (format == null) {
                    // Only the raw Double.toString text is measured, so "1.0E20" (6 chars) skips
                    // this branch and goes to the short-form exponent formatting.
                    if (result[0].length() > maxDigits) {
                        if (result[0].contains("E")) {
                            // Ten fraction digits for long exponent results; the mantissa goes to
                            // the result view and the exponent to the x10 label.
                            result[1] = new DecimalFormat("0.##########E000", symbols).format(r);
                            result[0] = result[1];
                            String[] longExpParts = result[1].split("E", 2);
                            showExponent("x10", longExpParts[1]);
                            result[1] = longExpParts[0];
                        } else {
                            //Calculate correct scaling factor
                            int scale_min = maxDigits - 2 - (result[0].indexOf('.') > -1 ? result[0].indexOf('.') - 1 : 0);

                            // new BigDecimal(double) uses the exact binary value, so half-up
                            // rounding applies to that, not to the printed decimal.
                            double res = new BigDecimal(r).setScale(scale_min, BigDecimal.ROUND_HALF_UP).doubleValue();
                            result[1] = String.valueOf(res);

                            if (result[0].indexOf('.') > -1) {
                                //Ten zeros or nines after the separator: round to a whole number
                                if (result[0].split("\\.")[1].startsWith("0000000000") || result[0].split("\\.")[1].startsWith("9999999999")) {
                                    result[0] = String.valueOf(Math.round(res));
                                    result[1] = result[0];
                                    result[2] = result[0];
                                }
                                //Cut off at a run of ten zeros
                                if (result[0].contains("0000000000")) {
                                    // Anything after the first run of ten zeros is dropped, even
                                    // in the integer part of the string.
                                    String[] finalResultString = result[0].split("0000000000");
                                    result[0] = finalResultString[0];
                                    result[1] = result[0];
                                    result[2] = result[0];
                                }
                            }
                            // A tail of nines in the unrounded copy is replaced by the rounded
                            // text.
                            if (result[2].endsWith("9999999999")) {
                                result[2] = result[1];
                            }

                            //Long run of nines after the separator: round to one place
                            if (result[0].indexOf('.') > -1 && result[0].split("\\.")[1].contains("999999999999999")) {
                                // Fifteen nines anywhere in the fraction round the value to one
                                // decimal place.
                                result[0] = String.valueOf(new BigDecimal(res).setScale(1, BigDecimal.ROUND_HALF_UP));
                                result[1] = result[0];
                                result[2] = result[0];
                            }

                        }
                    } else {
                        if (result[0].contains("E")) {
                            result[1] = new DecimalFormat("0.#########E000", symbols).format(r);
                            result[0] = result[1];
                            String[] longExpParts = result[1].split("E", 2);
                            showExponent("x10", longExpParts[1]);
                            result[1] = longExpParts[0];
                        }
                    }
                    //Remove .0
                    if (result[1].endsWith(".0")) {
                        result[1] = result[1].substring(0, result[1].length() - 2);
                        result[0] = result[1];
                    }


                    // Expressions listed in these CalcConstants lists get fixed placeholder
                    // results 0, 1, -1 and NaN; later checks override earlier ones if an
                    // expression is in several lists.
                    if (CalcConstants.zeroResultExpressions.contains(expression)) {
                        result[0] = "0";
                        result[1] = "0";
                        showExponent("", "");
                    }

                    if (CalcConstants.oneResultExpressions.contains(expression)) {
                        result[0] = "1";
                        result[1] = "1";
                        showExponent("", "");
                    }

                    if (CalcConstants.minusOneResultExpressions.contains(expression)) {
                        result[0] = "-1";
                        result[1] = "-1";
                        showExponent("", "");
                    }

                    if (CalcConstants.nanResultExpressions.contains(expression)) {
                        result[0] = "NaN";
                        result[1] = "NaN";
                        showExponent("", "");
                    }

                    //Return result + E
                    if (!result[0].contains("E")) {
                        showExponent("", "");
                        result[0] = result[1];
                    } else {
                        // Uses the exponent of the formatted text (e.g. "E020" read as 20), which is
                        // one more than Double.toString's when the mantissa rounds up to ten.
                        result[0] = result[1] + "E" + Integer.valueOf(result[0].split("E")[1]);
                    }
                } else {
                    //Custom format for result view
                    if (format.contains("E")) {
                        result[1] = new DecimalFormat(format, symbols).format(r);
                        if (result[1].contains("E")) {
                            String[] longExpParts = result[1].split("E", 2);
                            showExponent("x10", longExpParts[1]);
                            result[1] = longExpParts[0];
                            result[0] = result[1] + "E" + longExpParts[1];
                        } else {
                            result[0] = result[1];
                        }
                    } else {
                        result[1] = new DecimalFormat(format, symbols).format(r);
                        //Limit the displayed length
                        int resultlength = result[1].length();
                        // A leading minus gets one extra character before the limit applies.
                        if (((resultlength > maxDigits) && !result[1].startsWith("-"))
                                || ((resultlength > (maxDigits + 1)) && result[1].startsWith("-"))) {
                            // Digits before the dot, or 0 when there is no dot; note that
                            // truncation below cuts without rounding.
                            int integerDigits = result[1].indexOf('.') > -1 ? result[1].split("\\.")[0].length() : 0;
                            if (integerDigits < maxDigits - 1) {
                                result[1] = result[1].substring(0, maxDigits - 1);
                            } else {
                                // Integer part too long to cut: reformat with a three-digit
                                // exponent appended to the caller's pattern.
                                result[1] = new DecimalFormat(format + "E000", symbols).format(r);
                                String[] longExpParts = result[1].split("E", 2);
                                showExponent("x10", longExpParts[1]);
                                result[1] = longExpParts[0];
                            }
                        }
                    }

                }

                //Replace 3.14 -> 3,14 if the decimal separator is ','
                if (result[1].indexOf('.') > -1) {
                    if (decimalSeparator.contentEquals(",")) {
                        // Both slots are switched together only when slot 1 has a dot; slot 2 is
                        // checked on its own below because it may differ.
                        result[0] = result[0].replace('.', ',');
                        result[1] = result[1].replace('.', ',');
                    }
                }

                if (result[2].indexOf('.') > -1) {
                    if (decimalSeparator.contentEquals(",")) {
                        result[2] = result[2].replace('.', ',');
                    }
                }
            } catch (Exception ignored) {
                // Replaces the array wholesale; callers get the shared CalcConstants array, not a
                // copy.
                result = CalcConstants.errorMessages;
            }
        }
        return result;
    }


    /**
     * Evaluate and format a given String to two places after separator
     *
     * @param input in String format
     * @return Result String is presented in StringFormat
     */
    protected String formatTwoPlaces(String input) {

        String result = "0";

        // Accepts either ',' or '.' as decimal input, so a ',' thousand separator here would be
        // read as a decimal point.
        if (input.indexOf(',') > -1) {
            input = input.replace(',', '.');
        }

        //Remove trailing separator
        if (input.endsWith(".")) {
            input = input.substring(0, input.length() - 1);
        }

        //Empty input gives zero
        if ((input.contentEquals("")) || (input.contentEquals("0 * "))) {
            result = "0";
        } else {
            try {
                Expression eval = new ExpressionBuilder(input).parse();
                double evaluatedValue = eval.evaluate();

                //Format Result with BigDecimal
                // valueOf rounds the printed decimal, so 1.005 gives 1.01 and not 1.00.
                double formatedValue = BigDecimal.valueOf(evaluatedValue).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                //Use US Formatting with the chosen decimal separator
                DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
                symbols.setDecimalSeparator(decimalSeparator.charAt(0));
                result = new DecimalFormat("0.00", symbols).format(formatedValue);
                // Pattern "0.00" always gives two decimals, so this ".0" check only matters with a
                // decimal separator other than '.' being absent.
                if (result.endsWith(".0")) {
                    result = result.substring(0, result.length() - 2);
                }

            } catch (Exception ignored) {
                result = "Error";
            }
        }

        return result;
    }


    /**
     * Format Result for widgets with precision
     *
     * @param input in String format
     * @return Result String is presented in StringFormat
     */
    protected String formatWithPrecision(String input, int precision) {
        // Whitespace is stripped first so grouped input like "1 234" parses.
        //Remove white space
        if (input.indexOf(' ') > -1) {
            input = input.replaceAll("\\s+", "");
        }
        String result = "0";

        if (input.indexOf(',') > -1) {
            input = input.replace(',', '.');
        }

        //Remove trailing separator
        if (input.endsWith(".")) {
            input = input.substring(0, input.length() - 1);
        }

        //Empty input gives zero
        if ((input.contentEquals("")) || (input.contentEquals("0 * "))) {
            result = "0";
        } else {
            try {
                Expression eval = new ExpressionBuilder(input).parse();
                double res = eval.evaluate();

                // Values nearer to zero than 0.001, other than zero itself, are shown in exponent
                // form, e.g. 0.0001 becomes "1E-04".
                if (Math.abs(res) > 0.001 || res == 0) {
                    BigDecimal formatedValue = new BigDecimal(res).setScale(precision, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();

                    //Use US Formatting with the chosen decimal separator
                    DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
                    symbols.setDecimalSeparator(decimalSeparator.charAt(0));
                    // One integer digit at least, and as many decimals as the precision asks.
                    DecimalFormat precisionFormat = new DecimalFormat("###########################0.###", symbols);
                    precisionFormat.setMaximumFractionDigits(precision);
                    result = precisionFormat.format(formatedValue);
                } else {
                    DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
                    symbols.setDecimalSeparator(decimalSeparator.charAt(0));
                    result = new DecimalFormat("0.###E00", symbols).format(res);
                }

            } catch (Exception ignored) {
                result = "Error";
            }
        }

        return result;
    }


    /**
     * Join a Stack (all stack String elements)
     *
     * @param stack
     * @return All stack elements as (String)
     */
    protected static String joinStack(Stack stack) {
        // Returned when the stack holds something that is not a CharSequence or the stack is null.
        String joinedStack = "Error.";
        try {
            Iterator it = stack.iterator();
            StringBuilder joinedStringBuilder = new StringBuilder();
            while (it.hasNext()) {
                joinedStringBuilder.append((CharSequence) it.next());
            }
            joinedStack = joinedStringBuilder.toString();
        } catch (Exception ignored) {
        }
        return joinedStack;
    }

    /**
     * Helper for add(string) for faster input
     *
     * @param input
     * @return formated string with grouping separator
     */
    protected String formatWithGrouping(String input) {
        try {
            // Grouping is skipped when no thousand separator is set or a display mode is set; the
            // input comes back unchanged.
            if ((!thousandSeparator.contentEquals("")) && (displayMode == null)) {
                //Symbols of the default locale with the chosen separators
                DecimalFormatSymbols symbols = new DecimalFormatSymbols();
                symbols.setDecimalSeparator(decimalSeparator.charAt(0));
                symbols.setGroupingSeparator(thousandSeparator.charAt(0));

                DecimalFormat formatter = new DecimalFormat("###,###.##############", symbols);
                formatter.setGroupingSize(3);

                String current = input;

                //Remove existing thousand separators before formatting
                if (thousandSeparator.contentEquals(",")) {
                    current = current.replaceAll(",", "");
                }

                if (thousandSeparator.contentEquals(".")) {
                    current = current.replaceAll("\\.", "");
                }

                if (thousandSeparator.contentEquals(" ")) {
                    current = current.replaceAll(" ", "");
                }

                if (decimalSeparator.contentEquals(",")) {
                    current = current.replace(',', '.');
                }
                //Remove trailing decimal separator
                if (input.endsWith((decimalSeparator))) {
                    // Checks the original input, so a trailing decimal separator is removed once
                    // and re-added below, keeping "1234." typeable as "1,234.".
                    current = current.substring(0, current.length() - 1);
                }

                // A fraction ending in '0' would lose that zero when formatted, so e.g. "1234.50"
                // keeps "50" and only "1234" is grouped.
                if (current.indexOf('.') > -1 && current.charAt(current.length() - 1) == '0') {
                    //Keep trailing zeros of the fraction, format only the integer part
                    String[] splitInput = current.split("\\.");
                    splitInput[0] = formatter.format(Double.valueOf(splitInput[0]));

                    if (decimalSeparator.contentEquals(",")) {
                        current = splitInput[0] + "," + splitInput[1];
                    } else {
                        current = splitInput[0] + "." + splitInput[1];
                    }
                    return current;


                } else {

                    current = formatter.format(Double.valueOf(current));

                    //Restore trailing decimal separator
                    if (input.endsWith((decimalSeparator))) {
                        current += decimalSeparator;
                    }
                    return current;
                }
            }
        } catch (Exception ignored) {
            // Any parse failure returns the literal "Error.".
            input = "Error.";
        }
        return input;
    }

    /**
     * Shows exponent
     *
     * @param exp_base  - exponent base
     * @param exp_value - exponent value
     */
    protected void showExponent(String exp_base, String exp_value) {

        try {
            //exponents at top with base 10 and exponent
            TextView exp_base_view = (TextView) act.findViewById(R.id.exp_base);
            exp_base_view.setText(exp_base);

            TextView exp_value_view = (TextView) act.findViewById(R.id.exponent);
            exp_value_view.setText(exp_value);

            // Animation is on unless the preference is switched off.
            if (CalcUtils.getPrefBoolean(act, "font_and_animation", true)) {
                Animation growFromTop = AnimationUtils.loadAnimation(act, R.anim.grow_from_top);
                exp_base_view.startAnimation(growFromTop);
                exp_value_view.startAnimation(growFromTop);
            }

        } catch (Exception ignored) {
        }
    }

    /**
     * Scroll text to end
     *
     * @param act main Activity
     */
    protected static void scrollTextToEnd(final Activity act, int focusDirection) {
        try {
            final HorizontalScrollView sc = (HorizontalScrollView) act.findViewById(R.id.textscrool);
            if (sc != null) {
                // A fresh thread only posts the scroll to the view's UI queue; this defers the
                // scroll until after pending layout.
                Thread thread = new Thread(new ScrollTask(sc, focusDirection));
                thread.start();
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * This method converts double to String
     * Rounded half up to the given places
     *
     * @param value for conversion
     * @return a double value formatted to String
     */
    protected static String formatDouble(double value, int afterSeparator) {
        double formatedValue = new BigDecimal(value).setScale(afterSeparator, BigDecimal.ROUND_HALF_UP).doubleValue();

        String extraFormat = "0.";
        for (int i = 0; i < afterSeparator; i++) {
            extraFormat += "0";
        }

        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        symbols.setDecimalSeparator(separatorStatic.charAt(0));

        // Zero places still prints two decimals.
        if (afterSeparator == 0) {
            return new DecimalFormat("0.00", symbols).format(formatedValue);
        }

        return new DecimalFormat(extraFormat, symbols).format(formatedValue);

    }

    /**
     * This method converts double value to String
     * with extra format
     * Rounded half up to the given places
     *
     * @param value for conversion
     * @return a double value formatted to String
     */
    protected static String formatDoublePattern(double value, int afterSeparator, String pattern) {
        double formatedValue = new BigDecimal(value).setScale(afterSeparator, BigDecimal.ROUND_HALF_UP).doubleValue();

        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        symbols.setDecimalSeparator(separatorStatic.charAt(0));

        return new DecimalFormat(pattern, symbols).format(formatedValue);
    }

    /**
     * This method adds exponent value to expression
     *
     * @param expression without exponent
     * @param base       textView
     * @param exponent   textView
     * @return expression with exponent value
     */
    protected String withExponent(String expression, TextView base, TextView exponent) {
        String result = expression;

        //1. Get exponent value
        if ((base.getText() != null) && (base.getText().toString().equals("x10"))) {
            // "x10" is the base label showExponent sets; its exponent is folded back into
            // E-notation.
            result = result + "E" + exponent.getText().toString();
        }

        //2. Remove blank spaces
        if ((result != null) && (result.contains(" "))) {
            result = result.replaceAll(" ", "");
        }

        return result;
    }

    /**
     * Count the char in a given string
     *
     * @param str - string to search
     * @param ch  - char to count
     * @return number of occurrences
     */
    protected static int countChar(final String str, final char ch) {
        // Counts UTF-16 chars.
        int counter = 0;
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) == ch) {
                counter++;
            }
        }
        return counter;
    }

    /**
     * Rotate angle unit DEG / RAD / GRAD
     *
     * @param act        - main Activity
     * @param showOnly - true only shows the current unit
     */
    protected static void updateAngleMode(final Activity act, boolean showOnly) {
        // Looked up outside the try, so the fallback below can still reset the label.
        TextView tv_drg = (TextView) act.findViewById(R.id.deg_rad_grad);

        try {
            // Units cycle 1 DEG, 2 RAD, 3 GRAD; any stored value outside 1..3 shows nothing.
            int unit = CalcUtils.getPrefInt(act, "drg", 1);

            //Switch to the next unit unless only showing
            if (!showOnly) {
                unit++;
                if (unit > 3) {
                    unit = 1;
                }
                CalcUtils.putPrefInt(act, "drg", unit);
            }

            switch (unit) {
                case 1:
                    tv_drg.setText("DEG");
                    tv_drg.setGravity(Gravity.LEFT);
                    break;

                case 2:
                    tv_drg.setText("RAD");
                    tv_drg.setGravity(Gravity.RIGHT);
                    break;

                case 3:
                    tv_drg.setText("GRAD");
                    tv_drg.setGravity(Gravity.RIGHT);
                    break;
            }

        } catch (Exception ignored) {
            // On any failure the mode falls back to DEG and the preference is reset to 1.
            tv_drg.setText("DEG");
            tv_drg.setGravity(Gravity.LEFT);
            CalcUtils.putPrefInt(act, "drg", 1);
        }
    }


    /**
     * Evaluates the content of the last bracket in the stack
     *
     * @param stack
     * @param format
     */
    protected Stack splitBrackets(Stack stack, String format) {
        String stackContent = joinStack(stack);

        String precedingOperand;
        //cut last bracket
        if (stackContent.charAt(stackContent.length() - 1) == ')') {
            stackContent = stackContent.substring(0, stackContent.length() - 1);
        }
        //read backwards up to the last '('
        String bracketReversed = "";
        // Loop stops before index 0, so a '(' at index 0 is never found and bracketReversed takes
        // everything after it.
        for (int i = stackContent.length() - 1; i > 0; i--) {
            if (stackContent.charAt(i) != '(') {
                bracketReversed = bracketReversed + stackContent.charAt(i);
            } else {
                // Cuts at i-1, dropping the '(' and the char before it, which is expected to be
                // the operator that opened the bracket.
                stackContent = stackContent.substring(0, i - 1);
                break;
            }
        }
        String expr = new StringBuffer(bracketReversed).reverse().toString();
        // Only res[0] and res[1] are used; on error these are from CalcConstants.errorMessages.
        String[] res = evaluate(expr, null, null, format);
        String operandReversed = "";
        //read backwards up to the next '('
        for (int i = stackContent.length() - 1; i > 0; i--) {
            if (stackContent.charAt(i) != '(') {
                operandReversed = operandReversed + stackContent.charAt(i);
            } else {
                stackContent = stackContent.substring(0, i + 1);
                break;
            }
        }
        precedingOperand = new StringBuffer(operandReversed).reverse().toString();
        stack.clear();
        // The stack is rebuilt as four items: prefix, preceding operand, result value, display
        // text.
        stack.add(stackContent);
        stack.add(precedingOperand);

        stack.add(res[0]);
        stack.add(res[1]);

        return stack;
    }

    /**
     * Normalizes and format string before evaluating
     *
     * @param s
     * @return formatted and normalized String s
     */
    protected String normalizeExpression(String s) {
        String res = "";
        // Empty or blank input throws on charAt and the original string is returned unchanged.
        String input = s.trim();
        boolean normalized = true;
        try {
            //Cut a trailing operator
            if (input.charAt(input.length() - 1) == '+' || input.charAt(input.length() - 1) == '-' ||
                    input.charAt(input.length() - 1) == '/' || input.charAt(input.length() - 1) == '*') {
                input = input.substring(0, input.length() - 1);
            }

            //Remove spaces; an operator directly after another one opens a bracket
            char prev = 'Q';
            for (int pos = 0; pos < input.length(); pos++) {
                if (input.charAt(pos) != '+' && input.charAt(pos) != '-' && input.charAt(pos) != '/' && input.charAt(pos) != '*') {
                    if (input.charAt(pos) != ' ') {
                        if (prev != 'Q') {
                            res += prev;
                        }
                        res += input.charAt(pos);
                        prev = 'Q';
                    }
                } else {
                    if (prev != 'Q') {
                        // e.g. "3*-2" becomes "3*(-2": the held '*' is written with '(' and '-' is
                        // held; evaluate closes the bracket later.
                        res += prev + "(";
                    }
                    prev = input.charAt(pos);
                }
            }
        } catch (Exception e) {
            normalized = false;
        }
        if (normalized) {
            return res;
        } else {
            return s;
        }
    }

    /**
     * Writing and correct format the values to list file
     *
     * @param result - of evaluate method
     * @param item   - index in the list
     * @param fname  - filename of list
     */
    protected void saveMemory(String result, int item, String fname) {
        String save_value = "0";
        if (!result.contentEquals("Error.")) {
            try {
                // A zero result in slot 0 clears the memory indicator instead of saving.
                if ((CalcUtils.parseDecimalComma(result) == 0) && (item == 0)) {
                    setTextById(act, R.id.mem, "");
                } else {
                    if (item == 0) {
                        setTextById(act, R.id.mem, "M");
                    }
                    save_value = result;
                }
                if (result.contains("E")) {
                    String[] splitParts = result.split("E", 2);
                    // Stored as HTML so list views render mantissa x10 with a superscript
                    // exponent.
                    save_value = splitParts[0] + "<small>x10<sup>" + splitParts[1] + "</small></sup>";
                }
                // Any zero value is stored as "0", overriding the formatted text.
                if (CalcUtils.parseDecimalComma(result) == 0) {
                    save_value = "0";
                }
            } catch (Exception ignored) {
                save_value = "0";
            }

            //write complete array list
            ArrayList<String> listItems_r = CalcUtils.loadListFile(act, fname);
            if (listItems_r != null) {
                // item must be inside the loaded list or set throws, and this is outside the try.
                listItems_r.set(item, save_value);
                CalcUtils.saveListFile(listItems_r, act, fname);
            } else {
                //if not exist
                final ArrayList<String> listItems = new ArrayList<>(Arrays.asList("0", "0", "0", "0", "0", "0", "0", "0"));
                listItems.set(item, save_value);
                CalcUtils.saveListFile(listItems, act, fname);
            }
        }
    }

    /**
     * Writing and format result to resulthistory.log
     *
     * @param result - of evaluate method
     * @param item   - position to insert at
     */
    protected void saveResultHistory(String result, int item) {
        String save_value = "0";
        // A result that is only the decimal separator is stored as "0".
        if (!result.contentEquals(decimalSeparator)) {
            save_value = result;
        }
        if (!result.contentEquals("Error.")) {
            if (result.contains("E")) {
                String[] splitParts = result.split("E", 2);
                save_value = splitParts[0] + "<small>x10<sup>" + splitParts[1] + "</small></sup>";
            }
            //resulthistory.log
            ArrayList<String> listItems_resulthistory = CalcUtils.loadListFile(act, "resulthistory.log");
            if (listItems_resulthistory != null) {
                // Duplicates are not added, so an existing value stays where it is.
                if (!listItems_resulthistory.contains(save_value)) {
                    listItems_resulthistory.add(item, save_value);
                    //Trim the list to the configured maximum
                    String resHis = CalcUtils.getPrefString(act, "key_res_history", "10");
                    // Parsed outside the try; a non-numeric preference throws out of this method.
                    int selected_max = Integer.valueOf(resHis);
                    try {
                        if (listItems_resulthistory.size() > selected_max) {
                            // Removes from the end until the list holds at most the configured
                            // number of entries.
                            for (int i = listItems_resulthistory.size(); i > selected_max; i--) {
                                listItems_resulthistory.remove(i - 1);
                            }
                        }
                    } catch (Exception ignored) {
                        listItems_resulthistory = new ArrayList<>(Arrays.asList(save_value));
                    }
                    CalcUtils.saveListFile(listItems_resulthistory, act, "resulthistory.log");
                }
            } else {
                //if not exist
                listItems_resulthistory = new ArrayList<>();
                listItems_resulthistory.add(save_value);
                CalcUtils.saveListFile(listItems_resulthistory, act, "resulthistory.log");
            }
        }
    }

    /**
     * Extract Last operand from expression
     * Look for instance of +,-,*,/
     *
     * @param s expression
     * @return last operand of the expression
     */
    protected String extractLastOperand(String s) {
        String out = null;

        try {
            out = "";
            // Stops before index 0, so a leading sign is not treated as an operator; with none
            // found the result is "".
            for (int i = s.length() - 1; i > 0; i--) {
                if (s.charAt(i) == '+' || s.charAt(i) == '-'
                        || s.charAt(i) == '*' || s.charAt(i) == '/') {
                    // Starts one char before the operator to include the space before it; an
                    // operator at index 1 takes the whole string.
                    out = s.substring(i - 1, s.length());
                    break;
                }
            }
        } catch (Exception ignored) {
        }

        return out;
    }

    /**
     * Sets decimal and thousand separator
     *
     * @param decimalSeparator
     * @param thousandSeparator
     * @param displayMode
     */
    protected void setSeparators(String decimalSeparator, String thousandSeparator, String displayMode) {
        this.decimalSeparator = decimalSeparator;
        // Also updates the static copy used by the static format methods, affecting every
        // instance.
        separatorStatic = decimalSeparator;
        this.thousandSeparator = thousandSeparator;
        this.displayMode = displayMode;

        // One digit less room while grouping separators take space.
        if (!thousandSeparator.contentEquals(""))
            maxDigits = 11;
        else
            maxDigits = 12;
    }

    /**
     * Normalize input of thousand separator
     * Converts the separators so that '.' is the decimal separator
     *
     * @param decimalSeparator
     * @param thousandSeparator
     * @param expression
     * @return normalized expression
     */
    protected static String normalizeDecimalInput(String decimalSeparator, String thousandSeparator, String expression) {
        try {

            if ((thousandSeparator != null) && (thousandSeparator.length() > 0)) {
                String normalized;
                //thousandSeparator == '.'
                if (thousandSeparator.charAt(0) == '.') {
                    // With '.' grouping, ',' is the decimal point of every operand, e.g.
                    // "1.234,5E003+2,5" becomes "1234.5E003+2.5".
                    if (expression.indexOf(',') > -1) {
                        if (expression.indexOf('.') > -1) {
                            normalized = expression.replaceAll("\\.", "").replace(',', '.');
                        } else {
                            normalized = expression.replace(',', '.');
                        }
                    } else {
                        // No ',' means every '.' is grouping, e.g. "1.234.567" becomes "1234567".
                        normalized = expression.replaceAll("\\.", "");
                    }
                } else {
                    normalized = expression;
                }

                //thousandSeparator == ','
                if (thousandSeparator.charAt(0) == ',') {
                    if (normalized.indexOf(',') > -1) {
                        normalized = normalized.replaceAll(",", "");
                    }
                }

                //thousandSeparator == ' '
                if (thousandSeparator.charAt(0) == ' ') {
                    //Remove all white spaces
                    normalized = normalized.replaceAll("\\s+", "");
                    // Space grouping with ',' decimals, e.g. "1 234,5" becomes "1234.5".
                    if (decimalSeparator.charAt(0) == ',') {
                        if (normalized.indexOf(',') > -1) {
                            normalized = normalized.replace(',', '.');
                        }
                    }
                }

                expression = normalized;

            } else {
                //No thousand separator: replace decimal ',' with '.'
                if (decimalSeparator.charAt(0) == ',') {
                    if (expression.indexOf(',') > -1) {
                        expression = expression.replace(',', '.');
                    }
                }
            }
        } catch (Exception ignored) {
        }

        return expression;
    }


    protected void setFunctionMode(boolean formatInput) {
        this.formatInput = formatInput;
    }
}
