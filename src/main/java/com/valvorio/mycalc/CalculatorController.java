/*
 * Drives a keypad calculator screen. Each key press arrives as a CalcKey through handleKey, and
 * handleButton maps button ids to those keys. handleKey reads the number on screen, updates
 * several token stacks and the shared static CalcConstants flags, and passes expression strings to
 * the Calculator engine for evaluation and formatting. The typed number lives in inputStack,
 * earlier operands and operators in operandStack, a held multiply or divide in bracketStack, and
 * the visible operation trail in historyStack. evaluateOperation, showResult, clearEntry and
 * clearAll are the shared steps that write results back to the display and reset state, while the
 * memory keys keep one value in a list file read and written through CalcUtils.
 */
package com.valvorio.mycalc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.valvorio.mycalc.expression.Function;
import com.valvorio.mycalc.expression.Operator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EmptyStackException;
import java.util.Stack;

/**
 * Controller class for a Calculator Activity in the Android Operating System
 *
 */
@SuppressLint("ClickableViewAccessibility")
public class CalculatorController {

    /*
     * Store the activity
     */
    Activity activity;   // to store a reference to the Activity

    /*
     * Data members that keep on/off toggle current states
     */
    private boolean percentPending;
    /**
     * Set by the reciprocal key and cleared at the end of handleKey by any other key, so a second
     * reciprocal in a row knows to rewrite the last history entry instead of adding one.
     * percentPending and sqrtPending work the same way for their own keys.
     */
    private boolean reciprocPending;
    private boolean sqrtPending;
    /**
     * Read from the font_and_animation preference; when true, the constructor applies the typeface
     * and results pulse with the grow_from_top animation. It is still false while the
     * constructor's first clearAll runs, because it is read afterwards.
     */
    private boolean animationEnabled;
    /**
     * Vibration strength passed to CalcUtils.vibrate after each button press; zero turns vibration
     * off. loadPreferences sets it, with 30 as the default.
     */
    int vibrationPercent;
    /**
     * True right after evaluateOperation has collapsed operandStack to a single result. While it
     * is set, an operator key skips the precedence handling and does not copy inputStack onto
     * operandStack, because the result already stands there as the first operand.
     */
    private boolean justEvaluated;
    /**
     * True when the grouping preference is non-empty; every display write in handleKey,
     * evaluateOperation and showResult then passes the number through formatWithGrouping first.
     */
    private boolean groupingEnabled;

    /*
     * Data members that keep track of entered data, history, etc.
     */
    private String stashedOperand; // operand expression saved before a unary operation
    /**
     * Last operation taken by engine.extractLastOperand when evaluateOperation runs with
     * CalcConstants.errorShown set. A repeated result key appends it to the previous result to
     * apply the same step again; clearAll resets it to empty.
     */
    private String lastResultText;
    /**
     * The shown number as derived at the start of handleKey: exponent views folded in through
     * withExponent, a trailing decimal separator removed, and comma or dot grouping characters
     * stripped, so it can be given to the engine as plain text.
     */
    private String currentText;
    /**
     * Raw display text read at the start of handleKey, before any stripping. The decimal key uses
     * it to see a trailing separator that currentText no longer has.
     */
    private String displayText;
    /**
     * Display mode from CalcUtils.getDisplayMode, passed to every engine.evaluate call. When it is
     * null, the constructor, the operator path and clearAll skip their formatting evaluations.
     */
    protected String formatMode;
    /**
     * Kind of the key handled before the current one, written at the end of handleKey. Memory
     * recall uses it to keep a pending calculation when recall directly follows an operator.
     */
    private ButtonType previousCategory;

    /*
     * Data members that process math operations and result display
     */
    private Calculator engine;           // to process calculations
    /**
     * evaluateOperation passes both options in mode 2, only customOperator in mode 3 and only
     * customFunction in mode 4; customOperator is set back to null after each evaluation.
     */
    private Operator customOperator;     // optional evaluation option passed to the engine
    private Function customFunction;     // optional evaluation option passed to the engine
    /**
     * Overwritten from the key_decimal_separator preference in the constructor. It is the token
     * the decimal key adds, and the trailing character stripped from currentText.
     */
    private String decimalSeparator = "."; // default decimal separator
    /**
     * An empty value means no grouping. Before the engine sees the number, only a first grouping
     * character of ',' or '.' is stripped from currentText.
     */
    private String groupingSeparator = ""; // default group separator

    /*
     * Display views
     */
    private TextView exponentBaseView; // base part of a number shown with an exponent
    private TextView exponentView;     // exponent part of a number
    private TextView display;          // text screen

    /*
     * Data members that contain stacks used to manage math operations,
     * exponent entries, and the operation history
     */
    private Stack inputStack;    // stores the current number when it is entered
    private Stack operandStack;  // store all the inputs before = is pressed
    /**
     * Non-empty only while a * or / typed after the first operand or after a + or - is held back.
     * It then holds the operand before that operator and the operator itself, and
     * evaluateOperation merges it into operandStack before evaluating.
     */
    private Stack bracketStack;  // holds a pending operand and operator for operator precedence
    /**
     * Used only while CalcConstants.memoryActive is set. Digit keys shift a digit in at the end,
     * DEL shifts one out, and plus/minus toggles a "-" token at index 0.
     */
    private Stack exponentStack; // for scientific notation exponents
    private Stack historyStack;  // store previous operation and result
    private Stack pendingStack;  // cleared on reset

    /**
     * Builds the stacks and the engine, looks up the display views, loads separator and
     * display-mode preferences into the engine, then resets to zero before attaching listeners.
     * clearAll must come after the stacks and views exist. At that point animationEnabled has not
     * been read yet, so no pulse plays, and currentText is still null, so its zero evaluation is
     * skipped and the following call formats the display.
     */
    CalculatorController(Activity activity) {

        this.activity = activity;

        // Set up all the stacks
        inputStack    = new Stack();
        operandStack  = new Stack();
        bracketStack  = new Stack();
        exponentStack = new Stack();
        historyStack  = new Stack();
        pendingStack  = new Stack();

        // Get a reference to an instance of the Calculator engine
        engine        = new Calculator(activity);

        display          = (TextView)activity.findViewById(R.id.textarea);
        exponentBaseView = (TextView)activity.findViewById(R.id.exp_base);
        exponentView     = (TextView)activity.findViewById(R.id.exponent);

        // Retrieve decimal separator and thousands separator from the preferences
        this.decimalSeparator = CalcUtils.getPrefString(activity, "key_decimal_separator", ".");
        groupingSeparator = CalcUtils.getPrefString(activity, "grouping", "");

        if (!this.groupingSeparator.contentEquals(""))
            groupingEnabled = true;
        else
            groupingEnabled = false;

        // Set decimal and grouping separators
        formatMode = CalcUtils.getDisplayMode(activity);
        // The engine formats every value this controller writes to the display, so it needs the
        // same separators and mode.
        engine.setSeparators(decimalSeparator, groupingSeparator, formatMode);

        // start with a zero input and set the display to 0
        clearAll();
        if (formatMode != null)
            display.setText(engine.evaluate("0", null, null, formatMode)[1]);

        try {
            // Any exception from finding or selecting the history view is swallowed, so
            // construction continues.
            TextView tv = (TextView) activity.findViewById(R.id.op_history);
            tv.setSelected(true);
        } catch (Exception e) {}

        setupListeners();
        loadPreferences();

        animationEnabled = CalcUtils.getPrefBoolean(activity, "font_and_animation", true);

        try {
            if (animationEnabled) {
                // Now set up the font
                CalcUtils.applyTypeface(display, activity);
                CalcUtils.applyTypeface(exponentBaseView, activity);
                CalcUtils.applyTypeface(exponentView, activity);
                CalcUtils.applyTypeface((TextView)activity.findViewById(R.id.mem), activity);
                CalcUtils.applyTypeface ((TextView)activity.findViewById(R.id.op_history), activity);
            }
        } catch (Exception e) {}

        /*
         * Theme 5 handles the zero button through a touch listener
         */
        try {
            // Under theme 5 the zero key gets a ZeroTouchListener that also receives the
            // zero_helper button; handleButton then ignores the zero id and leaves zero presses to
            // that listener.
            themeId = CalcUtils.getPrefInt(activity, "sta_theme", 5);
            if (themeId == 5) {

                Button btn0  = (Button)activity.findViewById(R.id.zero);
                Button btn00 = (Button)activity.findViewById(R.id.zero_helper);
                btn0.setOnTouchListener(new ZeroTouchListener(this, btn0, btn00));
            }
        } catch (Exception e) {}
    }

    /*
     * *****************************************************************************************************************
     *                                                                                                                 *
     *                       Main calculation engine; interprets input and sends it to the Calculator class            *
     * *****************************************************************************************************************
     */
    private int themeId;

    /**
     * Central key dispatcher. It first derives currentText from the display, then branches on the
     * key's ButtonType and on the key itself, and finally resets the per-key flags. inverseMode
     * survives only a RESULT key, each unary pending flag survives only its own key, and
     * previousCategory records this key's kind. Any exception inside is caught and ignored, which
     * also skips those closing updates.
     */
    protected void handleKey(CalcKey key) {

        try {

            // Get the input button's type and label
            ButtonType type = key.getKind();
            String     label = key.getLabel().toString();

            // currentText is the most recent number shown in the display
            // Remove any trailing separator
            displayText = display.getText().toString();
            currentText = engine.withExponent(displayText, exponentBaseView, exponentView);
            // A trailing separator is dropped, so "12." is used as "12"; the decimal key checks
            // displayText to catch this case.
            if (currentText.endsWith(decimalSeparator))
                currentText = currentText.substring(0, currentText.length() - 1);

            // Grouping characters are removed so that, for example, "1,234" reaches the engine as
            // "1234".
            if (groupingSeparator.length() > 0 && groupingSeparator.charAt(0) == ',')
                currentText = currentText.replaceAll(",", "");

            // replaceAll takes a regular expression, so the dot is escaped; an unescaped dot would
            // match every character and empty the text.
            if (groupingSeparator.length() > 0 && groupingSeparator.charAt(0) == '.')
                currentText = currentText.replaceAll("\\.", "");

            switch(type) {
                case DUMMY:
                    // Only the copy key is handled here
                    switch(key) {
                        // The clipboard dialog receives the cleaned currentText, without grouping
                        // characters or a trailing separator.
                        case COPY_DISPLAY:  // copy the display text
                            CalcUtils.showCopyPasteDialog(activity, "Clipboard", 0, this.engine,
                                    null, this, null, currentText);

                            break;
                        default:
                            break;
                    }
                    break;

                // shiftActive is set by the memory keys, the unary keys and showResult, and
                // inverseMode by the result key. A digit typed after any of them wipes the old
                // state through clearAll instead of extending the shown number.
                case NUMBER:
                    // After a completed operation or result, a new digit starts over
                    if (CalcConstants.shiftActive || CalcConstants.inverseMode) {
                        CalcConstants.shiftActive = false;
                        clearAll();
                    }

                    // Clearing scientificMode records that the last entry was a number, not an
                    // operator; the operator path uses this to detect operators pressed in a row.
                    // Setting showTabs marks the display as holding an entry rather than a fresh
                    // evaluateOperation result.
                    CalcConstants.scientificMode = false;
                    CalcConstants.showTabs     = true;

                    // While memoryActive is set, digits go into the exponent. The oldest digit is
                    // removed (the one after a leading "-" if there is one) and the new digit is
                    // pushed, so the digit count stays the same: ["-","0","5"] with 3 pressed
                    // becomes ["-","5","3"]. The input is then rebuilt from the display and the
                    // exponent views.
                    if (CalcConstants.memoryActive) {
                        // Handle exponent
                        if (((String) exponentStack.elementAt(0)).indexOf('-') > -1) {
                            exponentStack.remove(1);
                            exponentStack.push(label);
                        } else {
                            exponentStack.remove(0);
                            exponentStack.push(label);
                        }

                        // Show scientific notation markup in the calculator's display
                        engine.showExponent("x10", Calculator.joinStack(exponentStack));
                        inputStack.clear();
                        inputStack.add(engine.withExponent(displayText, exponentBaseView, exponentView));
                    } else {
                        engine.updateOperatorView(1);
                        // A lone "0" entry is replaced rather than extended, so typing 7 after a
                        // reset gives "7", not "07"; any other entry gets the digit appended as a
                        // new token.
                        if (!Calculator.joinStack(inputStack).contentEquals("0")) {
                            inputStack.add(label);
                        } else {
                            inputStack.set(0, label);
                        }

                        String newValue = Calculator.joinStack(inputStack);
                        if (groupingEnabled)
                            newValue = engine.formatWithGrouping(Calculator.joinStack(inputStack));

                        display.setText(newValue);
                        // Past 10 tokens the display is scrolled right so the newest digit stays
                        // in view.
                        if (inputStack.size() > 10)
                            Calculator.scrollTextToEnd(activity, View.FOCUS_RIGHT);
                    }
                    break;

                case OPERATOR:
                    switch (key) {
                        case PLUS:
                        case MINUS:
                        case DIV:
                        case MULTIPLY:

                            // alphaActive is set when a repeated unary key pops the stored result.
                            // The next operator then restores the shown input as the first
                            // operand.
                            if (CalcConstants.alphaActive && operandStack.isEmpty()) {
                                operandStack.addAll(inputStack);
                                CalcConstants.alphaActive = false;
                            }

                            // Drop a trailing decimal separator from the entered number
                            if (!CalcConstants.shiftActive)
                                if (!inputStack.isEmpty())
                                    if (((String) inputStack.peek()).contentEquals(decimalSeparator))
                                        inputStack.pop();

                            // Save to the history stack,
                            // unless a unary operation has already put the number there
                            if (!sqrtPending && !reciprocPending && !percentPending)
                                historyStack.addAll(inputStack);

                            // errorShown is still true after a plain result, so an operator typed
                            // straight after = starts the history with the shown result.
                            if (CalcConstants.inverseMode && CalcConstants.errorShown) {
                                // after a result, show the last input as well
                                historyStack.add(currentText);
                            }

                            // An operator pressed right after another one replaces it in the history
                            if (CalcConstants.scientificMode) {
                                // scientificMode still set means the previous key was also an
                                // operator, so its symbol at the top of history is swapped for the
                                // new one instead of both being listed.
                                historyStack.pop();
                                historyStack.add(key.expr());
                            } else {
                                historyStack.add(key.expr());
                            }

                            CalcConstants.shiftActive = false;
                            CalcConstants.displayText = key.expr();

                            // Replace the pending operator when operators are pressed in a row
                            if (CalcConstants.scientificMode && !operandStack.isEmpty()
                                    && bracketStack.isEmpty()) {
                                // The same swap in operandStack makes the pending operator get
                                // replaced rather than stacked. It is skipped while a product is
                                // held, because the held operator is swapped instead further down.
                                operandStack.pop();
                                operandStack.add(key.expr());
                            }
                            Calculator.setTextById(activity, R.id.op_history,
                                    Calculator.joinStack(historyStack));

                            // For * and / after a sum, hold the product apart until it is complete;
                            // otherwise evaluate what is pending
                            if (!CalcConstants.scientificMode && !operandStack.isEmpty() && !justEvaluated) {
                                // A * or / that follows the first operand or a + or - must bind
                                // tighter, so the last number and the operator move into
                                // bracketStack and evaluation waits. For example, 2 + 3 * leaves
                                // operandStack [2, +] and bracketStack [3, *]. Typing 4 then +
                                // evaluates, and evaluateOperation merges these into 2 + 3 * with
                                // currentText 4, giving 14. A + or -, or a * or / after another *
                                // or /, evaluates what is pending at once: 2 * 3 * evaluates 2 *
                                // 3.
                                if (key != CalcKey.PLUS  && key != CalcKey.MINUS
                                        && (operandStack.size() <= 1
                                        || ((String) operandStack.peek()).contentEquals(CalcKey.PLUS.expr())
                                        || ((String) operandStack.peek()).contentEquals(CalcKey.MINUS.expr()))) {
                                    // With a product already held nothing happens here, and the
                                    // held-product block below folds the new number into it.
                                    if (bracketStack.isEmpty()) {
                                        bracketStack.addAll(inputStack); // switch input stack to bracket stack
                                        bracketStack.add(key.expr());
                                        inputStack.clear();
                                        CalcConstants.scientificMode = true;
                                        this.justEvaluated = false;
                                        break;
                                    }
                                } else {
                                    // evaluate the operand stack followed by the current number
                                    evaluateOperation(2, null);
                                }
                            }

                            // Operator pressed again while a product is held: replace its operator
                            if (CalcConstants.scientificMode && !bracketStack.isEmpty()) {
                                // scientificMode with a held product means an operator came right
                                // after the held one. The new operator replaces it and nothing is
                                // evaluated.
                                bracketStack.pop();
                                bracketStack.add(key.expr());
                                inputStack.clear();
                                CalcConstants.scientificMode = true;
                                this.justEvaluated = false;
                                break;
                            }

                            // Number entered after a held product: evaluate the product and keep holding it
                            if (!CalcConstants.scientificMode && !bracketStack.isEmpty()) {
                                // A number typed after a held product, with another * or /: the
                                // held part is evaluated on its own, so bracketStack [3, *] with 4
                                // gives 12. The stack becomes [12, new operator], so the held part
                                // keeps collecting factors while the + or - before it waits.
                                String[] expression = engine.evaluate(
                                        Calculator.joinStack(bracketStack) +
                                                Calculator.joinStack(inputStack),
                                        null, null, formatMode);

                                String newValue = expression[1];
                                if (groupingEnabled)
                                    newValue = engine.formatWithGrouping(expression[1]);

                                display.setText(newValue);
                                bracketStack.clear();
                                bracketStack.add(expression[2]);
                                bracketStack.add(key.expr());
                                inputStack.clear();
                                CalcConstants.scientificMode = true;
                                this.justEvaluated = false;
                                break;
                            }
                            // If entered number followed by pressing an operator
                            if (!this.justEvaluated) {
                                // After a fresh result justEvaluated is set and the result already
                                // sits in operandStack, so the input is not copied a second time.
                                operandStack.addAll(inputStack);
                            }
                            // Remove all items from the input stack
                            inputStack.clear();
                            // When scientificMode is already set, the swap above has already
                            // placed the operator, so it is not added again.
                            if (!CalcConstants.scientificMode) {
                                operandStack.add(key.expr());
                            }
                            CalcConstants.scientificMode = true;
                            this.justEvaluated = false;
                            String newValue;
                            // Without a display mode or a current number the display is left as it
                            // stands.
                            if (formatMode == null || currentText == null)
                                break;
                            String[] expression = engine.evaluate(currentText, null, null, formatMode);
                            newValue = expression[1];
                            if (groupingEnabled)
                                newValue = engine.formatWithGrouping(expression[1]);

                            display.setText(newValue);
                            break;

                        // During exponent entry the sign is a separate "-" token at index 0 of
                        // exponentStack and is toggled there. Otherwise the sign of the shown
                        // number is toggled on the display and in whichever stack holds that
                        // number.
                        case PLUS_MINUS:
                            // Plus/Minus
                            if (CalcConstants.memoryActive) {
                                // Handle exponent
                                if (((String) exponentStack.elementAt(0)).indexOf('-') > -1) {
                                    exponentStack.remove(0);
                                } else {
                                    exponentStack.add(0, "-");
                                }
                                // Show scientific notation markup
                                engine.showExponent("x10", Calculator.joinStack(exponentStack));
                                inputStack.clear();
                                inputStack.add(engine.withExponent(displayText, exponentBaseView, exponentView));
                                // Keep the history in sync
                                historyStack.clear();
                                historyStack.addAll(inputStack);
                            } else {
                                // Toggle the sign of the shown number; zero is left alone
                                currentText = display.getText().toString();
                                // A zero, shown as "0" or as "0" plus separator, has no sign to
                                // toggle. The display is read again here, so this text may still
                                // contain grouping characters.
                                if (null == currentText
                                        || currentText.contentEquals("0" + decimalSeparator)
                                        || currentText.contentEquals("0"))
                                    break;

                                // Any '-' in the text counts as negative, and the first character
                                // is then cut from the display.
                                if (currentText.indexOf('-') > -1) {
                                    // Show entry without minus sign
                                    display.setText(currentText.substring(1, currentText.length()));
                                    // While an operand is being typed, its minus is the separate
                                    // leading token added by the negate branch below, so removing
                                    // index 0 drops exactly that sign.
                                    if (CalcConstants.showTabs && (inputStack.size() > 0)) {
                                        // Currently entering operand: drop the leading minus
                                        inputStack.remove(0);
                                    } else {
                                        // Otherwise drop the sign from the operand stack's text,
                                        // which keeps an operator pending after the operand
                                        String absVal = Calculator.joinStack(this.operandStack);
                                        if (absVal.startsWith("-"))
                                            absVal = absVal.substring(1);
                                        operandStack.clear();
                                        // A result held as "5.0" has its ".0" cut to keep whole
                                        // numbers as "5".
                                        if (absVal.endsWith(".0")) {
                                            operandStack.add(absVal.substring(0,
                                                    absVal.length() - 2));
                                        } else {
                                            operandStack.add(absVal);
                                        }
                                    }
                                    // History is replaced by the operand stack's tokens; the input
                                    // tokens being typed are not part of it.
                                    historyStack.clear();
                                    historyStack.addAll(operandStack);

                                } else {

                                        // Show entry with minus sign
                                        display.setText("-" + currentText);
                                        // With showTabs set and an empty input, the shown number
                                        // is the operand already in operandStack. That operand is
                                        // negated as one joined string, so [5] becomes [-5].
                                        if (CalcConstants.showTabs) {
                                            if (inputStack.isEmpty()) { // 1st operand
                                                String operands = Calculator.joinStack(this.operandStack);
                                                operandStack.clear();
                                                operandStack.add("-" + operands);
                                                historyStack.clear();
                                                historyStack.addAll(operandStack);
                                                if (display.length() > 10)
                                                    Calculator.scrollTextToEnd(activity, View.FOCUS_LEFT);
                                                break;
                                            } else {
                                                // A new stack is built so that "-" sits at the
                                                // bottom as its own token ahead of the digits: [1,
                                                // 2] becomes [-, 1, 2].
                                                Stack signedInput = new Stack();
                                                signedInput.add("-");
                                                signedInput.addAll(inputStack);
                                                inputStack.clear();
                                                inputStack.addAll(signedInput);
                                                signedInput.clear();
                                            }
                                        } else {
                                            // While a result is shown (showTabs cleared by
                                            // evaluateOperation), the result held in operandStack
                                            // is what gets negated.
                                            String operands = Calculator.joinStack(this.operandStack);
                                            operandStack.clear();
                                            operandStack.add("-" + operands);
                                        }
                                        historyStack.clear();
                                        historyStack.addAll(operandStack);
                                }

                                // Long numbers are scrolled back to the left edge so the sign
                                // stays in view.
                                if (display.length() > 10)
                                    Calculator.scrollTextToEnd(activity, View.FOCUS_LEFT);
                            }
                            break;

                        default:
                            break;
                    }
                    break;

                case MEMORYBUFFER:
                    ArrayList<String> memstack;
                    switch (key) {

                        // Memory keys set shiftActive so the next digit starts a new number. The
                        // memory is the first entry of the list file memstand.log, and the M
                        // indicator view shows whether it is non-zero.
                        case MC:
                            // Memory clear
                            // No operation is saved to history
                            CalcConstants.shiftActive = true;
                            Calculator.setTextById(activity, R.id.mem, "");
                            // If a memory file exists, reset it to zero
                            memstack = CalcUtils.loadListFile(activity, "memstand.log");
                            // Clearing only rewrites an existing file to "0"; when there is no
                            // file there is nothing to reset.
                            if (memstack != null)
                                engine.saveMemory("0", 0, "memstand.log");
                            break;

                        // Recall keeps a pending calculation only when it follows an operator, so
                        // 5 + MR uses the recalled value as the second operand. After any other
                        // key the calculator starts over first.
                        case MR:
                            // Memory recall
                            // No operation is saved to history
                            // Unless the previous key was an operator, start over before recalling
                            if (previousCategory != ButtonType.OPERATOR)
                                clearAll();
                            CalcConstants.shiftActive = true;
                            engine.updateOperatorView(1);
                            memstack = CalcUtils.loadListFile(activity, "memstand.log");

                            // Retrieve current contents of memory and display it
                            if (null != memstack) {
                                String newValue;
                                // Exponent markup is stripped so the stored text can be evaluated.
                                // A value in E notation goes through evaluate to be formatted for
                                // display; other values are shown as stored, with grouping added
                                // if enabled.
                                if (memstack.get(0).contains("x10"))
                                    memstack.set(0, CalcUtils.stripExponentMarkup(memstack.get(0)));
                                if (memstack.get(0).contains("E")) {
                                    newValue = engine.evaluate(memstack.get(0),
                                            null, null, formatMode)[1];

                                    if (groupingEnabled)
                                        newValue = engine.formatWithGrouping(newValue);
                                } else {
                                    newValue = memstack.get(0);
                                    if (groupingEnabled)
                                        newValue = engine.formatWithGrouping(memstack.get(0));
                                }
                                display.setText(newValue);
                                // After an operator the input is already empty and scientificMode
                                // is still set; otherwise the old input is dropped here so the
                                // recalled value replaces it.
                                if (!CalcConstants.scientificMode)
                                    inputStack.clear();
                                inputStack.add(memstack.get(0));

                                // Clearing scientificMode lets the next operator treat the
                                // recalled value as a typed number.
                                CalcConstants.scientificMode = false;
                                CalcConstants.showTabs    = true;
                            } else {
                                // With no memory file only the display is set, and inputStack
                                // keeps what it held.
                                display.setText("0");
                            }
                            break;

                        case MS:
                            // Save a memory by storing it to a file
                            CalcConstants.shiftActive = true;
                            // The cleaned currentText is what gets saved, so grouping characters
                            // do not reach the file.
                            engine.saveMemory(currentText, 0, "memstand.log");
                            break;

                        case MPLUS:
                        case MMINUS:
                            // M+ and M- increase or decrease memory
                            CalcConstants.shiftActive = true;
                            // The equation is the stored value, the sign, then the shown number:
                            // stored 10 and shown 4 give "10 - 4" for M-.
                            String direction = (key == CalcKey.MMINUS) ? " - "
                                    : " + ";
                            // Load the stored memory value
                            memstack = CalcUtils.loadListFile(activity, "memstand.log");
                            if (null != memstack) {
                                if (memstack.get(0).contains("x10"))
                                    memstack.set(0, CalcUtils.stripExponentMarkup(memstack.get(0)));
                                // Perform the requested math operation on memory
                                String equation = memstack.get(0) + direction + currentText;
                                // A trailing ",0" or ".0" is then cut from the full value, so
                                // "6.0" is stored as "6" and a zero result is stored as "0", which
                                // lets the indicator check below hide the M.
                                String[] expression = engine.evaluate(equation, null, null, formatMode);

                                // Don't allow ending with decimal point if an integer
                                if (expression[2].endsWith(",0")
                                        || expression[2].endsWith(".0"))
                                    expression[2] =
                                            expression[2].substring(0,
                                                    expression[2].length() - 2);

                                // Replace the slot with the new value and save the memory stack file
                                memstack.set(0, expression[2]);
                                CalcUtils.saveListFile(memstack, activity, "memstand.log");
                            } else {
                                // With no memory file yet, M+ stores the current number and M- its
                                // negation.
                                memstack = new ArrayList<>(Arrays.asList("0"));
                                // For example, currentText "7" is stored as "-7" on M-, and "-7"
                                // is stored as "7".
                                memstack.set(0, key != CalcKey.MMINUS ? currentText : currentText.startsWith("-") ? currentText.substring(1) : "-" + currentText);
                                CalcUtils.saveListFile(memstack, activity, "memstand.log");
                            }

                            // Show M when the memory is not zero
                            if (!memstack.get(0).contentEquals("0")) {
                                Calculator.setTextById(activity, R.id.mem, "M");
                            } else {
                                Calculator.setTextById(activity, R.id.mem, "");
                            }

                            // Add decimal separator if not there
                            if (!currentText.endsWith(decimalSeparator))
                                if (currentText.indexOf(decimalSeparator) == -1)
                                    this.display.setText(currentText + decimalSeparator);
                            break;

                        default:
                    }
                    break;

                // A result key right after another result (inverseMode) or while a result is shown
                // (showTabs cleared) repeats the last operation on the shown value; otherwise the
                // pending expression is evaluated. inverseMode is set afterwards in both cases, so
                // a further press repeats again.
                case RESULT:
                    if (!CalcConstants.showTabs || CalcConstants.inverseMode) {
                        // Repeated result: apply the last operation again to the previous result
                        CalcConstants.errorShown = false;
                        currentText = "";
                        // The operand text loses any trailing operator and becomes a single token
                        // before lastResultText is appended, so the repeated step applies to the
                        // previous result alone.
                        String previousOperand = (Calculator.joinStack(operandStack)).trim();
                        if (previousOperand.endsWith("+") || previousOperand.endsWith("-") ||
                            previousOperand.endsWith("/") || previousOperand.endsWith("*")) {
                            previousOperand = previousOperand.substring(0, previousOperand.length() - 1);
                            operandStack.clear();
                            operandStack.add(previousOperand);
                        }
                        operandStack.add(lastResultText);
                        showResult(Calculator.joinStack(operandStack));
                        operandStack.clear();
                        // showResult pushed the evaluated text into inputStack; that text becomes
                        // the sole operand and the history, ready for another repeat.
                        operandStack.addAll(inputStack);
                        inputStack.clear();
                        historyStack.clear();
                        historyStack.addAll(operandStack);
                    } else {
                        // Calculate the result based on the contents of the operand stack,
                        // update all flags, and finally show the result
                        CalcConstants.errorShown = true;
                        // errorShown is set before evaluating, so evaluateOperation records
                        // lastResultText for a later repeat and an operator typed next adds the
                        // result to history.
                        evaluateOperation(2, null);
                        inputStack.clear();
                        historyStack.clear();
                        Calculator.setTextById(activity, R.id.op_history, "");

                        // scientificMode still set means = followed an operator, as in 5 +.
                        // evaluateOperation then used the shown 5 as currentText and evaluated 5 +
                        // 5. The result is shown again through showResult, which also clears
                        // scientificMode.
                        if (CalcConstants.scientificMode) {
                            showResult(Calculator.joinStack(operandStack));
                            historyStack.clear();
                            CalcConstants.errorShown = false;
                        }
                    }

                    CalcConstants.inverseMode = true;
                    break;

                case CLEAR:
                    switch (key) {
                        case CE:
                            // CE Button only clears the last number and leaves
                            // the other numbers displayed
                            clearEntry();
                            break;

                        case C:
                            // C Button clears everything
                            clearAll();
                            break;

                        case DEL:
                            // Remove last item from input stack
                            // If memoryActive flag is true, then exponent is currently
                            // being entered and the program should remove last exponent digit
                            if (CalcConstants.showTabs && !CalcConstants.memoryActive) {
                                try {
                                    inputStack.pop();
                                    // Removing the last token leaves the stack empty and shows
                                    // "0". Popping an already empty stack throws
                                    // EmptyStackException, which is handled the same way.
                                    if (inputStack.size() == 0) {
                                        display.setText("0");
                                    } else {
                                        String newValue = Calculator.joinStack(inputStack);
                                        if (groupingEnabled)
                                            newValue = engine.formatWithGrouping(Calculator.joinStack(inputStack));

                                        display.setText(newValue);
                                    }
                                    if (inputStack.size() > 10)
                                        Calculator.scrollTextToEnd(activity, View.FOCUS_RIGHT);
                                } catch (EmptyStackException e) {
                                    display.setText("0");
                                }

                            } else if (CalcConstants.memoryActive) {
                                // Handle exponent
                                if (((String) exponentStack.elementAt(0)).indexOf('-') > -1) {
                                    exponentStack.add(1, "0");
                                } else {
                                    exponentStack.add(0, "0");
                                }

                                // Together with the inserted "0", this shifts the exponent digits
                                // right by one and keeps their count: ["-","5","3"] becomes
                                // ["-","0","5","3"], then ["-","0","5"].
                                exponentStack.pop();
                                // Show exponent markup
                                engine.showExponent("x10", Calculator.joinStack(exponentStack));
                                inputStack.clear();
                                inputStack.add(engine.withExponent(displayText, exponentBaseView, exponentView));
                            }
                            break;

                        default:
                            break;
                    }
                    break;

                case OTHER:
                    // Different buttons in the OTHER category modify the Display and Op History

                    switch (key) {
                        case DECIMAL_SEP:
                            // Stores non-integer values as well
                            try {
                                // The separator is ignored during exponent entry. After a result,
                                // a memory key or a unary key, it starts a new number from zero.
                                if (!CalcConstants.memoryActive) {
                                    if (CalcConstants.shiftActive || CalcConstants.inverseMode) {
                                        CalcConstants.shiftActive = false;
                                        clearAll();
                                    }

                                    // Ensure only one separator symbol per number; currentText
                                    // lost a trailing one, so the display is checked for it too
                                    if (!currentText.contains(decimalSeparator) && !displayText.endsWith(decimalSeparator))
                                        inputStack.add(decimalSeparator);

                                    // The checks below turn a bare separator, an empty input or a
                                    // lone "0" into the two tokens "0" and separator, so the entry
                                    // reads "0." instead of ".".
                                    if (currentText.contentEquals("0" + decimalSeparator) && (inputStack.size() == 0))
                                    {
                                        inputStack.add("0");
                                        inputStack.add(decimalSeparator);
                                    }

                                    // A shown zero restarts as "0" plus separator, whatever the
                                    // stack held, which also drops a separator token added above.
                                    if (currentText.contentEquals("0")) {
                                        inputStack.clear();
                                        inputStack.add("0");
                                        inputStack.add(decimalSeparator);
                                    } else {
                                        if (inputStack.size() == 1 && (((String) inputStack.elementAt(0))
                                                .contentEquals(decimalSeparator))
                                                || inputStack.size() == 0) {
                                            inputStack.clear();
                                            inputStack.add("0");
                                            inputStack.add(decimalSeparator);
                                        } else if (inputStack.size() == 1 && (((String) inputStack.elementAt(0))
                                                .contentEquals("0"))) {
                                            inputStack.clear();
                                            inputStack.add("0");
                                            inputStack.add(decimalSeparator);
                                        }
                                    }

                                    String newValue = Calculator.joinStack(inputStack);
                                    if (groupingEnabled)
                                        newValue = engine.formatWithGrouping(Calculator.joinStack(inputStack));

                                    display.setText(newValue);
                                }
                            } catch (Exception e) {
                                // On any failure the input falls back to "0" plus separator; the
                                // display is not updated in this case.
                                if (null != inputStack)
                                    inputStack.clear();
                                inputStack.add("0");
                                inputStack.add(decimalSeparator);
                            }
                            break;

                        // Percent alone evaluates the number with the percent expression. After *
                        // or / it applies to the current number; after + or - it becomes a share
                        // of the previous operand. A repeated percent rewrites the last history
                        // entry instead of adding one.
                        case PERCENT:
                            // If an operator was just pressed, stashOperand moves the operand
                            // before it back into inputStack and empties operandStack, so the
                            // percent runs on that operand through the empty-stack branch.
                            stashOperand();

                            CalcConstants.shiftActive = true;
                            // evaluateOperation mode 4 evaluates the joined input followed by the
                            // percent expression, and leaves the result as the only operand, which
                            // is then copied back into inputStack.
                            if (operandStack.isEmpty()) {
                                // Percent of the entered number alone
                                operandStack.addAll(inputStack);
                                evaluateOperation(4, Calculator.joinStack(operandStack)
                                        + key.expr());
                                inputStack.clear();

                                // A preceding unary operation is replaced in the history
                                if (percentPending || reciprocPending || sqrtPending) {
                                    // Right after a unary key the previous history entry is
                                    // dropped so the new one takes its place.
                                    historyStack.pop();
                                    inputStack.addAll(operandStack);
                                } else {
                                    inputStack.addAll(operandStack);
                                }
                                historyStack.addAll(operandStack);
                                Calculator.setTextById(activity, R.id.op_history, Calculator.joinStack(historyStack));

                                // Puts the operand tokens saved by stashOperand, which include the
                                // operator that was pending, back in front of the result so =
                                // continues the interrupted calculation.
                                if (stashedOperand != null) {
                                    String unaryResult = Calculator.joinStack(operandStack);
                                    operandStack.clear();
                                    operandStack.add(stashedOperand);
                                    operandStack.add(unaryResult);
                                    stashedOperand = null;
                                }

                            } else {
                                // There's already something in the operand stack
                                String[] exp;
                                // With nothing typed, as after a result, the operand tokens are
                                // used as the number.
                                if (inputStack.isEmpty()) {
                                    inputStack.addAll(operandStack);
                                }

                                if (operandStack.size() > 1) {
                                    if (CalcConstants.scientificMode) {
                                        CalcConstants.scientificMode = false;
                                        CalcConstants.showTabs = true;
                                        // Replace the pending operator with the percent sign
                                        Stack temp = new Stack();
                                        temp.addAll(operandStack);
                                        temp.pop();
                                        temp.add(key.expr());
                                        exp = engine.evaluate(Calculator.joinStack(temp), null, null, formatMode);
                                        temp.clear();
                                        currentText = engine.withExponent(exp[0], exponentBaseView, exponentView);

                                    } else if ((Calculator.joinStack(operandStack)).endsWith("* ")
                                            || (Calculator.joinStack(operandStack)).endsWith("/ ")) {
                                        // After * or /, the percent applies to the current number only
                                        exp = engine.evaluate(Calculator.joinStack(inputStack) + key.expr(),
                                                null, null, formatMode);

                                    } else {
                                        // After + or -, the percent is taken of the previous operand
                                        Stack temp = new Stack();
                                        // After + or -, the pending operator is swapped for *, so
                                        // the text evaluated is the earlier operand, *, the
                                        // current number and the percent expression: 200 + 10 %
                                        // evaluates 200 * 10 followed by the percent sign.
                                        temp.addAll(operandStack);
                                        temp.pop();
                                        temp.add("*");
                                        exp = engine.evaluate(Calculator.joinStack(temp) +
                                                        Calculator.joinStack(inputStack) + key.expr(),
                                                null, null, formatMode);
                                        temp.clear();
                                    }
                                } else {
                                    // A single operand, such as a result, is not combined with
                                    // anything; only the current number with the percent
                                    // expression is evaluated.
                                    String equation = Calculator.joinStack(inputStack) + key.expr();
                                    exp = engine.evaluate(equation, null, null, formatMode);
                                }

                                String newValue = exp[1];
                                if (groupingEnabled)
                                    newValue = engine.formatWithGrouping(exp[1]);

                                display.setText(newValue);
                                inputStack.clear();
                                inputStack.add(exp[2]);

                                // A single stored operand is replaced by the full value at index
                                // 2, unless this is a repeated percent.
                                if (operandStack.size() == 1)
                                    if (!percentPending)
                                        operandStack.setElementAt(exp[2], 0);

                                // Save %
                                if (!percentPending && !reciprocPending && !sqrtPending) {
                                    historyStack.add(exp[0]);
                                } else {
                                    historyStack.pop();
                                    historyStack.add(exp[0]);
                                }

                                Calculator.setTextById(activity, R.id.op_history,
                                        Calculator.joinStack(historyStack));

                                // A repeated percent while a result is shown drops that stored
                                // result and sets alphaActive, so the next operator takes the
                                // shown value from inputStack as its first operand.
                                if (percentPending) {
                                    if (!CalcConstants.showTabs) {
                                        operandStack.pop();
                                        CalcConstants.showTabs = true;
                                        CalcConstants.alphaActive = true;
                                    }
                                }
                            }
                            // Set after the branch; the reset at the end of handleKey skips it for
                            // this key, so the next key can tell that it directly follows a
                            // percent.
                            percentPending = true; // for percent sign only
                            break;

                        case SQRT:
                            stashOperand();

                            CalcConstants.shiftActive = true;
                            String sqrtExpression;
                            if (operandStack.isEmpty()) {
                                // Square root of the entered number alone
                                operandStack.addAll(inputStack);
                                String sqrt_hist = Calculator.joinStack(operandStack);
                                // History wraps the number, or after another unary key wraps the
                                // previous entry: "sqrt(9)" followed by a second square root
                                // becomes "sqrt(sqrt(9))".
                                if (!sqrtPending && !reciprocPending && !percentPending) {
                                    historyStack.add("sqrt(" + sqrt_hist + ")");
                                } else {
                                    String hist = (String) historyStack.pop();
                                    historyStack.add("sqrt(" + hist + ")");
                                }

                                // Mode 4 evaluates the given text and leaves the result as the
                                // only element of operandStack, which is then copied into
                                // inputStack as the number in progress.
                                evaluateOperation(4, key.expr() + "("
                                        + Calculator.joinStack(operandStack) + ")");

                                inputStack.clear();
                                inputStack.addAll(operandStack);

                                if (CalcConstants.scientificMode)
                                    operandStack.addAll(inputStack);

                                // Put the stashed operand back in front of the result
                                if (stashedOperand != null) {
                                    String unaryResult = Calculator.joinStack(operandStack);
                                    operandStack.clear();
                                    operandStack.add(stashedOperand);
                                    operandStack.add(unaryResult);
                                    stashedOperand = null;
                                }

                            } else {
                                // Square root of the current number within a running calculation
                                if (inputStack.isEmpty())
                                    inputStack.addAll(operandStack);

                                // In a running calculation the root is taken of the current number
                                // alone and evaluated directly, not through evaluateOperation, so
                                // operandStack keeps the pending operation.
                                String sqrt_hist = Calculator.joinStack(inputStack);
                                if (!sqrtPending && !reciprocPending && !percentPending) {
                                    historyStack.add("sqrt(" + sqrt_hist + ")");
                                } else {
                                    String hist = (String) historyStack.pop();
                                    historyStack.add("sqrt(" + hist + ")");
                                }

                                sqrtExpression = key.expr() +
                                        "(" + Calculator.joinStack(inputStack) + ")";

                                String[] expression = engine.evaluate(sqrtExpression, null, null, formatMode);
                                String newValue = expression[1];
                                if (groupingEnabled)
                                    newValue = engine.formatWithGrouping(expression[1]);

                                display.setText(newValue);
                                inputStack.clear();
                                inputStack.add(expression[2]);

                                // Update the single stored operand
                                if (operandStack.size() == 1) {
                                    // Like the percent and reciprocal branches, this stores
                                    // index 2 of the engine result, the full value.
                                    if (!sqrtPending)
                                        operandStack.setElementAt(expression[2], 0);
                                }

                                // Same rule as for percent: a repeated root while a result is
                                // shown drops the stored result and sets alphaActive.
                                if (sqrtPending) {
                                    if (!CalcConstants.showTabs) {
                                        operandStack.pop();
                                        CalcConstants.showTabs = true;
                                        CalcConstants.alphaActive = true;
                                    }
                                }
                            }

                            Calculator.setTextById(activity, R.id.op_history,
                                    Calculator.joinStack(historyStack));
                            sqrtPending = true; // for sqrt_sign operator only
                            break;

                        case XREC:
                            stashOperand();

                            CalcConstants.shiftActive = true;
                            String reciproc_expression;
                            // The reciprocal path mirrors the square root path, with the
                            // reciprocal key's expression and "reciproc(" in the history.
                            if (operandStack.isEmpty()) {
                                // Reciprocal of the entered number alone
                                operandStack.addAll(inputStack);
                                String reciproc_hist = Calculator.joinStack(operandStack);
                                if (!sqrtPending && !reciprocPending && !percentPending) {
                                    historyStack.add("reciproc(" + reciproc_hist + ")");
                                } else {
                                    String hist = (String) historyStack.pop();
                                    historyStack.add("reciproc(" + hist + ")");
                                }

                                evaluateOperation(4, key.expr() + "("
                                        + Calculator.joinStack(operandStack) + ")");

                                inputStack.clear();
                                inputStack.addAll(operandStack);

                                // Put the stashed operand back in front of the result
                                if (stashedOperand != null) {
                                    String unaryResult = Calculator.joinStack(operandStack);
                                    operandStack.clear();
                                    operandStack.add(stashedOperand);
                                    operandStack.add(unaryResult);
                                    stashedOperand = null;
                                }

                            } else {
                                // Reciprocal of the current number within a running calculation
                                if (inputStack.isEmpty())
                                    inputStack.addAll(operandStack);

                                String reciproc_hist = Calculator.joinStack(inputStack);
                                if (!sqrtPending && !reciprocPending && !percentPending) {
                                    historyStack.add("reciproc(" + reciproc_hist + ")");
                                } else {
                                    String hist = (String) historyStack.pop();
                                    historyStack.add("reciproc(" + hist + ")");
                                }

                                reciproc_expression = key.expr() +
                                        "(" + Calculator.joinStack(inputStack) + ")";

                                String[] expression = engine.evaluate(reciproc_expression, null,
                                        null, formatMode);
                                String newValue = expression[1];
                                if (groupingEnabled)
                                    newValue = engine.formatWithGrouping(expression[1]);

                                display.setText(newValue);
                                inputStack.clear();
                                inputStack.add(expression[2]);

                                // Update the single stored operand
                                if (operandStack.size() == 1)
                                    if (!reciprocPending)
                                        operandStack.setElementAt(expression[2], 0);
                            }

                            // Unlike the percent and square root paths, this check sits outside
                            // both branches, so it also runs after the empty-stack branch.
                            if (reciprocPending) {
                                if (!CalcConstants.showTabs) {
                                    operandStack.pop();
                                    CalcConstants.showTabs = true;
                                    CalcConstants.alphaActive = true;
                                }
                            }
                            Calculator.setTextById(activity, R.id.op_history,
                                    Calculator.joinStack(historyStack));

                            reciprocPending = true; // for reciproc_sign operator only
                            break;

                        default:
                            break;
                    }
                    break;

                default:
                    break;
            }


            // If you pressed a different button, then reset inverse
            if (type != ButtonType.RESULT)
                CalcConstants.inverseMode = false;

            // Unary operation flags only last until another key is pressed
            if (key != CalcKey.SQRT)
                sqrtPending = false;

            if (key != CalcKey.XREC)
                reciprocPending = false;

            if (key != CalcKey.PERCENT)
                percentPending = false;

            // Store flag for previous category input
            this.previousCategory = key.getKind();

        } catch (Exception e) {}
    }

    /**
     * Maps button id to the key processor
     *
     * @param id    the button id parameter
     */
    protected void handleButton(int id) {

        // Each recognised id is forwarded as its CalcKey. Unknown ids do nothing here, but the
        // vibration below still runs for them.
        switch (id) {
            case R.id.mr:        handleKey(CalcKey.MR); break;
            case R.id.ms:        handleKey(CalcKey.MS); break;
            case R.id.plus_minus:handleKey(CalcKey.PLUS_MINUS); break;
            case R.id.sqrt:      handleKey(CalcKey.SQRT); break;

            case R.id.seven:     handleKey(CalcKey.SEVEN); break;
            case R.id.eight:     handleKey(CalcKey.EIGHT); break;
            case R.id.nine:      handleKey(CalcKey.NINE); break;
            case R.id.four:      handleKey(CalcKey.FOUR); break;
            case R.id.five:      handleKey(CalcKey.FIVE); break;
            case R.id.six:       handleKey(CalcKey.SIX); break;
            case R.id.multiplay: handleKey(CalcKey.MULTIPLY); break;
            case R.id.div:       handleKey(CalcKey.DIV); break;
            case R.id.one:       handleKey(CalcKey.ONE); break;
            case R.id.two:       handleKey(CalcKey.TWO); break;
            case R.id.three:     handleKey(CalcKey.THREE); break;
            case R.id.plus:      handleKey(CalcKey.PLUS); break;
            case R.id.minus:     handleKey(CalcKey.MINUS); break;
            // Under theme 5 the ZeroTouchListener set in the constructor handles the zero key, so
            // the click is ignored here.
            case R.id.zero:      if (themeId != 5) handleKey(CalcKey.ZERO); break;
            case R.id.decimal_sep: handleKey(CalcKey.DECIMAL_SEP); break;

            case R.id.mplus:     handleKey(CalcKey.MPLUS); break;
            case R.id.res:       handleKey(CalcKey.RES); break;
            case R.id.mc:        handleKey(CalcKey.MC); break;
            case R.id.mminus:    handleKey(CalcKey.MMINUS); break;

            case R.id.step_back: handleKey(CalcKey.DEL); break;
            case R.id.ce:        handleKey(CalcKey.CE); break;
            case R.id.c:         handleKey(CalcKey.C); break;

            case R.id.percent:   handleKey(CalcKey.PERCENT); break;
            case R.id.one_x:     handleKey(CalcKey.XREC); break;

            default:
        }

        // Vibration follows every button press, matched or not, unless the preference is zero.
        if (vibrationPercent != 0)
            CalcUtils.vibrate(vibrationPercent, activity);
    }

    /*
     * *****************************************************************************************************************
     *                                                                                                                 *
     *                       Handle evaluation of math operation to display result
	 * *****************************************************************************************************************
     */
    private void evaluateOperation(int mode, String expressionText) {

        // Merge a held-back operation back into the operand stack
        if (!bracketStack.isEmpty()) {
            // bracketStack holds a * or / waiting for its right-hand number. Appending it here,
            // before currentText is added, completes expressions such as 2 + 3 * with 4.
            operandStack.addAll(bracketStack);
            bracketStack.clear();
        }

        String[] expression;

        // Remember the last operation so that a repeated = can apply it again
        if (CalcConstants.errorShown) {
            // The last step is extracted from the full expression only while errorShown is set by
            // the result key, for a repeated result to reuse.
            lastResultText = engine.extractLastOperand(Calculator.joinStack(operandStack) + currentText);
        }

        // Mode 2 evaluates the operand tokens followed by the current number; mode 4 evaluates
        // expressionText and ignores the stacks; mode 3 evaluates the operand tokens alone. The
        // handlers in handleKey call only modes 2 and 4.
        switch(mode) {
            case 2:
                // Evaluate the operand stack followed by the current number
                expression = engine.evaluate(Calculator.joinStack(operandStack) + currentText, customOperator,
                        customFunction, formatMode);
                break;

            case 4:
                // Evaluate the given expression
                expression = engine.evaluate(expressionText, null, customFunction, formatMode);
                break;

            case 3:
                // Evaluate the operand stack only
                expression = engine.evaluate(Calculator.joinStack(operandStack), customOperator,
                        null, formatMode);
                break;

            default:
                expression = null;
                break;
        }

        // The engine's result array is used by index: [1] is shown, [2] becomes the stored
        // operand, and [0] goes to the saved result history.
        String newValue = expression[1];
        if (groupingEnabled)
            newValue = engine.formatWithGrouping(expression[1]);

        display.setText(newValue);

        // Animation
        try {
            // Failures loading or starting the animation are ignored, so the result stays shown.
            if (animationEnabled) {
                Animation pulse = AnimationUtils.loadAnimation(activity, R.anim.grow_from_top);
                display.startAnimation(pulse);
            }
        } catch (Exception e) {}

        // Reset flags
        this.customOperator = null;
        // The whole operand stack collapses to the single result, which justEvaluated then signals
        // to the operator path.
        operandStack.clear();
        operandStack.add(expression[2]);

        // inverseMode is still set only when the previous key was the result key, so only then is
        // the result saved to the result history.
        if (CalcConstants.inverseMode)  {
            engine.saveResultHistory(expression[0], 0);
        }

        this.justEvaluated = true;
        // showTabs false marks that a result, not a typed entry, is on screen; DEL, plus/minus and
        // the result key read this.
        CalcConstants.showTabs    = false;
        CalcConstants.memoryActive = false;
    }

    /*
     * *****************************************************************************************************************
     *                                                                                                                 *
     *                       Support methods to handle clearing and display after result shown
     * *****************************************************************************************************************
     */
    private void clearEntry() {
        engine.updateOperatorView(1);
        // CE keeps the operand and operator stacks and any held product, so the pending
        // operation survives; only the current entry is cleared.
        display.setText("0" + decimalSeparator);
        inputStack.clear();
        // The input restarts as a single "0" token, so the next digit replaces it instead of being
        // appended.
        inputStack.add("0");
    }

    private void clearAll() {
        // Resets the stacks and the flags tied to them; shiftActive, inverseMode and showTabs are
        // not changed here, so callers that need them reset do it themselves.
        engine.updateOperatorView(1);
        display.setText("0" + decimalSeparator);

        try {
            if (animationEnabled) {
                Animation pulse = AnimationUtils.loadAnimation(activity, R.anim.grow_from_top);
                display.startAnimation(pulse);
            }
        } catch (Exception e) {}

        inputStack.clear();
        operandStack.clear();
        bracketStack.clear();
        exponentStack.clear();
        pendingStack.clear();
        // A single "0" token, so the first digit typed replaces it.
        inputStack.add("0");

        CalcConstants.scientificMode  = false;
        CalcConstants.memoryActive  = false;
        this.justEvaluated   = false;
        CalcConstants.openBrackets  = 0;
        this.lastResultText = "";
        Calculator.setTextById(activity, R.id.bracket, "");

        // Once a key has been read and a display mode exists, the plain zero is replaced by the
        // engine's formatted zero. On the constructor's call currentText is still null, so this is
        // skipped.
        if (formatMode != null && currentText != null) {
            String newValue;
            String[] expression = engine.evaluate("0", null, null, formatMode);
            newValue =  expression[1];
            display.setText(newValue);
        }

        historyStack.clear();

        Calculator.setTextById(activity, R.id.op_history, "");
    }

    /**
     * Evaluates an expression and shows it as the current number
     *
     * @param entry     expression to evaluate and show
     */
    protected void showResult(String entry) {

		engine.updateOperatorView(1);

        // Unless scientificMode is set the old input is dropped, and the evaluated expression text
        // at index 0 is then pushed as the new input.
        if (!CalcConstants.scientificMode)
            inputStack.clear();

        String newValue;
        String[] expression = engine.evaluate(entry, null, null, formatMode);
        newValue = expression[1];
        if (groupingEnabled)
            newValue = engine.formatWithGrouping(expression[1]);

        display.setText(newValue);

        // Animation
        try {
            if (animationEnabled) {
                Animation pulse = AnimationUtils.loadAnimation(activity, R.anim.grow_from_top);
                display.startAnimation(pulse);
            }
        } catch (Exception e) {}

        inputStack.add(expression[0]);

        // Turn everything off
        CalcConstants.scientificMode  = false;
        // With scientificMode cleared and showTabs set, the shown value acts like a typed entry
        // for the next operator, and shiftActive makes the next digit start over.
        CalcConstants.showTabs    = true;
        CalcConstants.shiftActive = true;
    }

    private void stashOperand() {

        // Stash stored operands so a unary operation works on the last operand only
        if (CalcConstants.scientificMode) {
            // Acts only right after an operator. stashedOperand receives the joined operand
            // tokens, including that operator, the top token is dropped, and the rest become the
            // input. For example, operandStack [200, +] gives stashedOperand as 200 and + joined,
            // inputStack [200] and an empty operandStack. The unary handlers put stashedOperand
            // back in front of their result.
            if (!operandStack.isEmpty()) {
                stashedOperand = Calculator.joinStack(operandStack);
                operandStack.pop(); // drop the pending operator
                inputStack.clear();
                inputStack.addAll(operandStack);
                operandStack.clear();
                CalcConstants.scientificMode = false;
            }
        }
    }

    /**
     * Attaches the long-press copy handler to the display and sets the memory indicator; the
     * constructor calls it after the first clearAll.
     */
    protected void setupListeners() {

        // Long click display; this is for entire result
        ((TextView) activity.findViewById(R.id.textarea))
                .setOnLongClickListener(new StandardCopyDisplayListener(this));

        // The M indicator starts out matching the stored memory: hidden when the memory reads "0",
        // shown otherwise, and left as it is when no memory file exists.
        ArrayList<String> memstack = CalcUtils.loadListFile(activity, "memstand.log");
        if (null != memstack) {
            if (memstack.get(0).contentEquals("0"))
                Calculator.setTextById(activity, R.id.mem, "");
            else
                Calculator.setTextById(activity, R.id.mem, "M");
        }
    }

    /**
     * Reads the vibration strength, 30 by default, and labels the decimal button from the same
     * key_decimal_separator preference the constructor uses for decimalSeparator.
     */
    protected void loadPreferences() {
        this.vibrationPercent = CalcUtils.getPrefInt(activity, "vibr_percent", 30);
        Button decimalSep = (Button)activity.findViewById(R.id.decimal_sep);
        decimalSep.setText(CalcUtils.getPrefString(activity, "key_decimal_separator", "."));
    }
}
