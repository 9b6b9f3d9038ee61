/*
 * Turns keypad presses into calculator state and display text for one activity. onButton maps a
 * button id, using the SHIFT and HYP toggles, to a CalcKey and passes it to onKey. onKey reads the
 * display, updates a set of string stacks and the static flags in CalcConstants, and has
 * Calculator evaluate expression strings, showing the formatted half of each result. entryStack
 * holds the number being typed, operandStack the left side with its operators, pendingStack an
 * operation held back after + or -, bracketStack the contexts of open brackets and tokenStack the
 * expression as typed. evaluate, showResult and clearAll are the shared steps that reset these
 * stacks and flags, so the order they run in within a key matters.
 */
package com.valvorio.mycalc;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EmptyStackException;
import java.util.Stack;

/**
 * Main controller for the calculator logic and input handling.
 */
public class CalcController {

	/**
	 * Main result view; its text is read back at the start of every key and serves as the current
	 * value, so whatever is shown here is what the next operator or function works on.
	 */
	private TextView display;

	/**
	 * Used only to open the pick-lists for precision, memory, history, constants, units and
	 * copying, each given this controller and the current rawValue.
	 */
	private CalcUtils resultPicker;

	/**
	 * Pieces of the number being typed, such as 1, 2 and the separator, joined with
	 * Calculator.joinStack to give its text. After a function or a result it holds one whole value
	 * instead of single characters.
	 */
	private Stack entryStack;
	/**
	 * Left side of the current expression: operands and operator texts in order, for example 2 and
	 * +. evaluate collapses it to a single result element.
	 */
	private Stack operandStack;
	/**
	 * An operand and an operator other than + or -, held back after a + or -, so that in 2 + 3 * 4
	 * the 3 and * wait for their right side; empty otherwise.
	 */
	private Stack pendingStack;
	/**
	 * Exponent entered after EXP: three digit strings, optionally preceded by a separate "-"
	 * element for a negative exponent.
	 */
	private Stack exponentDigits;
	/**
	 * Scratch for the left-side context built when '(' is pressed; emptied again by each bracket
	 * key.
	 */
	private Stack bracketTemp;
	/**
	 * Saved contexts of open brackets, each followed by a "(" marker; '(' pushes one and ')' takes
	 * it apart through splitBrackets.
	 */
	private Stack bracketStack;
	/**
	 * The expression as typed, as text pieces. '=' evaluates it whole when it holds brackets, and
	 * evaluate replaces it with the result.
	 */
	private Stack tokenStack;

	/**
	 * From the font_and_animation preference; turns on the custom typeface and the grow animation
	 * on each new result.
	 */
	private boolean animationEnabled;
	/**
	 * Set by the outermost ')' and by a bracketed '='; lets '=' evaluate tokenStack even when
	 * shiftActive is set. A digit and an inner ')' clear it.
	 */
	private boolean bracketClosed;
	/**
	 * Set by evaluate: the result already sits in operandStack, so the next operator must not add
	 * entryStack to it a second time.
	 */
	private boolean resultShown;
	/**
	 * Whether SHIFT functions are also reached by long-press, read from key_shift_longclick.
	 */
	boolean longClickShift;

	private Activity activity;

	/**
	 * Display-mode preference string; when null the zero and operator re-rendering steps are
	 * skipped and SHIFT with 3 stays the digit 3.
	 */
	protected String displayMode;
	/**
	 * Decimal mark typed into entries and used to recognise an untouched 0 with separator.
	 */
	protected String decimalSeparator = ".";
	/**
	 * Grouping string; its first character decides whether ',' or '.' is stripped from input.
	 */
	protected String grouping = "";

	/**
	 * Display text as read at the start of the current key.
	 */
	private String displayText;
	/**
	 * Last operand with its operator, recorded by evaluate while errorShown is set; a repeated '='
	 * applies it again to the previous result.
	 */
	private String lastOperation;
	/**
	 * Display value with the exponent joined and grouping characters removed, recomputed at the
	 * start of each key and used as the current operand.
	 */
	private String rawValue;
	/**
	 * Left side saved by saveOperand while a function works on one operand; restorePending puts it
	 * back and resets it to null.
	 */
	private String savedLeftSide;

	/**
	 * Evaluates and formats expression strings and owns the operator, exponent and history views.
	 */
	private Calculator calculator;
	/**
	 * Previous key other than SHIFT; used to spot a function pressed twice in a row and the
	 * context of '(' and memory recall. clearAll sets it to ZERO.
	 */
	private CalcKey lastKey;
	/**
	 * Kind of the previous key, SHIFT included; MR and RCL read it.
	 */
	private ButtonType lastKind;

	/**
	 * Extra function passed to Calculator.evaluate by evaluate; set just before such a call and
	 * reset to null right after it.
	 */
	private com.valvorio.mycalc.expression.Function funcOp;
	/**
	 * Postfix factorial passed to the calculator; set by FACTORIAL and reset to null by evaluate
	 * and at the end of that key.
	 */
	private com.valvorio.mycalc.expression.Operator factorialOp;

	/**
	 * True when the grouping preference is non-empty; every displayed result then goes through
	 * formatWithGrouping while the stacks keep the plain text.
	 */
	private boolean groupingEnabled;

	/**
	 * Views showing the exponent part; withExponent reads them with the display to rebuild the
	 * full value.
	 */
	private TextView expBaseView;
	private TextView exponentView;

	/**
	 * Texts of the keys of the current calculation, a '(' stored as its implied-multiplication
	 * text; used to rebuild tokenStack after deep nesting.
	 */
	private Stack rawHistory;
	/**
	 * Vibration strength from vibr_percent, default 30; zero turns vibration off.
	 */
	private int vibrPercent;

	/**
	 * Reads the views and formatting preferences, gives Calculator the separators before any
	 * evaluation so its output matches the display, resets all state and shows zero.
	 */
	CalcController(Activity a) {
		activity = a;
		entryStack = new Stack();
		operandStack = new Stack();
		pendingStack = new Stack();
		exponentDigits = new Stack();
		bracketStack = new Stack();
		bracketTemp = new Stack();
		tokenStack = new Stack();
		rawHistory = new Stack();
		calculator = new Calculator(activity);
		resultPicker = new CalcUtils(activity);
		display = (TextView) activity.findViewById(R.id.textarea);
		expBaseView = (TextView) activity.findViewById(R.id.exp_base);
		exponentView = (TextView) activity.findViewById(R.id.exponent);
		decimalSeparator = CalcUtils.getPrefString(activity, "key_decimal_separator", ".");
		grouping = CalcUtils.getPrefString(activity, "grouping", "");
		// Any non-empty grouping string turns grouping on.
		if (!grouping.contentEquals("")) {
			groupingEnabled = true;
		} else {
			groupingEnabled = false;
		}
		this.displayMode = CalcUtils.getDisplayMode(activity);
		calculator.setSeparators(this.decimalSeparator, this.grouping, this.displayMode);
		// rawValue is still null here, so clearAll skips its own zero rendering and the block
		// below formats 0 in the display mode instead.
		clearAll();
		if (this.displayMode != null) {
			String[] parts = calculator.evaluate("0", null, null, this.displayMode);
			this.display.setText(parts[1]);
		}
		setupDisplayLongClick();
		loadVibrationPercent();
		animationEnabled = CalcUtils.getPrefBoolean(activity, "font_and_animation", true);
		// Any failure while applying typefaces is ignored and the views keep the typeface they
		// already had.
		try {
			if (animationEnabled) {
				CalcUtils.applyTypeface(display, activity);
				CalcUtils.applyTypeface(expBaseView, activity);
				CalcUtils.applyTypeface(exponentView, activity);
				CalcUtils.applyTypeface((TextView) activity.findViewById(R.id.mem), activity);
				CalcUtils.applyTypeface((TextView) activity.findViewById(R.id.txt_shift), activity);
				CalcUtils.applyTypeface((TextView) activity.findViewById(R.id.txt_hyp), activity);
				CalcUtils.applyTypeface((TextView) activity.findViewById(R.id.deg_rad_grad), activity);
				CalcUtils.applyTypeface((TextView) activity.findViewById(R.id.binocthex_fixscieng), activity);
				CalcUtils.applyTypeface((TextView) activity.findViewById(R.id.bracket), activity);
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * Handles one key: each branch reads rawValue, changes the stacks and the CalcConstants flags,
	 * and writes the display. The closing steps clear the SHIFT and HYP toggles, remember the key
	 * and clear inverseMode unless the key was '='. Any exception ends the key silently where it
	 * was thrown, so those closing steps are then skipped too.
	 */
	protected void onKey(CalcKey k) {
		try {
			ButtonType kind = k.getKind();
			String label = k.getLabel().toString();
			// The display is re-read on every key because it is what the current value is taken
			// from.
			displayText = display.getText().toString();
			rawValue = calculator.withExponent(displayText, expBaseView, exponentView);
			// Grouping marks are removed so the value parses: with grouping "," the text 1,234.5
			// becomes 1234.5, and with "." the text 1.234,5 becomes 1234,5.
			if (grouping.length() > 0 && grouping.charAt(0) == ',') rawValue = rawValue.replaceAll(",", "");
			if (grouping.length() > 0 && grouping.charAt(0) == '.') rawValue = rawValue.replaceAll("\\.", "");
			try {
				if (kind == ButtonType.NUMBER || kind == ButtonType.OPERATOR || kind == ButtonType.OTHER) {
					// rawHistory records digit and OTHER labels (a '(' as the text it puts in
					// tokenStack, set below), the operators' expression text and the decimal
					// separator as typed.
					// A right bracket later uses it to rebuild tokenStack when more than two '('
					// were typed.
					rawHistory.add(kind == ButtonType.OPERATOR ? k.expr() : k == CalcKey.DECIMAL_SEP ? decimalSeparator : label);
				}
			} catch (Exception ignored) {
			}
			switch (kind) {
				case NUMBER:
					// shiftActive is set after a function or a shown result, inverseMode right
					// after '='; in both cases a digit starts a fresh number instead of extending
					// the result.
					if (CalcConstants.shiftActive || CalcConstants.inverseMode) {
						CalcConstants.shiftActive = false;
						clearAll();
						// A new calculation starts its key history with this digit.
						rawHistory.clear();
						rawHistory.add(label);
					}
					// A digit after a closed bracket means the bracketed expression is no longer
					// complete on its own.
					if (bracketClosed) {
						bracketClosed = false;
					}
					calculator.updateOperatorView(0);
					// Clearing scientificMode records that an operand follows the last operator;
					// showTabs records that a number is being typed.
					CalcConstants.scientificMode = false;
					CalcConstants.showTabs = true;
					String out;
					if (CalcConstants.memoryActive) {
						// Exponent digits shift left and stay three long: [0,0,0] with 5 gives
						// [0,0,5], then 2 gives [0,5,2]. With a leading "-" element index 1 is
						// dropped instead, so the sign stays in front.
						if (((String) exponentDigits.elementAt(0)).indexOf('-') > -1) {
							exponentDigits.remove(1);
							exponentDigits.push(label);
						} else {
							exponentDigits.remove(0);
							exponentDigits.push(label);
						}
						// The exponent view is redrawn and entryStack then holds the whole number
						// read back from the views.
						calculator.showExponent("x10", Calculator.joinStack(exponentDigits));
						entryStack.clear();
						entryStack.add(calculator.withExponent(displayText, expBaseView, exponentView));
						// The whole number takes the place of its mantissa digits and of its form
						// with the previous exponent, so it stands once in the expression.
						while (!tokenStack.isEmpty() && (CalcUtils.isInteger((String) tokenStack.peek())
								|| ((String) tokenStack.peek()).contentEquals(decimalSeparator)
								|| ((String) tokenStack.peek()).contains("E"))) {
							tokenStack.pop();
						}
						tokenStack.add(calculator.withExponent(displayText, expBaseView, exponentView));
					} else {
						calculator.updateOperatorView(1);
						// A lone 0 is replaced rather than extended, so typing 7 after AC gives 7,
						// not 07.
						if (!Calculator.joinStack(entryStack).contentEquals("0")) {
							entryStack.add(label);
						} else {
							entryStack.set(0, label);
						}
						tokenStack.add(label);
						out = Calculator.joinStack(entryStack);
						// Grouping changes only the shown text; entryStack keeps the plain digits.
						if (groupingEnabled) {
							out = calculator.formatWithGrouping(Calculator.joinStack(entryStack));
						}
						display.setText(out);
						// Entries longer than ten pieces scroll the display so the newest digit
						// stays visible.
						if (entryStack.size() > 10) {
							Calculator.scrollTextToEnd(activity, View.FOCUS_RIGHT);
						}
					}
					break;
				case RESULT:
					// shiftActive false means the last key did not leave a function result or
					// constant on the display.
					boolean hasFullExpr = tokenStack != null && !tokenStack.isEmpty() && CalcConstants.shiftActive == false;
					if (hasFullExpr || bracketClosed) {
						out = Calculator.joinStack(tokenStack);
						// Only token text holding both brackets is evaluated whole; otherwise '='
						// falls through to the stack-based evaluation below.
						if (out.contains("(") && out.contains(")")) {
							showResult(out);
							// The evaluated expression is one operand from now on, so an operator
							// typed after the result applies to all of it.
							tokenStack.clear();
							tokenStack.add("(" + out + ")");
							operandStack.clear();
							bracketStack.clear();
							CalcConstants.inverseMode = true;
							// '=' pressed again evaluates the bracketed expression again, as the
							// repeat below has no last operation of it.
							bracketClosed = true;
							pendingStack.clear();
							break;
						}
					}
					// True when a value was entered since the last evaluation and the last key was
					// not '='; false selects the repeat branch.
					boolean interactive = CalcConstants.showTabs && !CalcConstants.inverseMode;
					if (interactive) {
						// With brackets still open, the saved contexts are placed before the left
						// side, so operandStack becomes bracketStack followed by the old
						// operandStack and joins the evaluation.
						if (CalcConstants.openBrackets > 0) {
							bracketStack.addAll(operandStack);
							operandStack.clear();
							operandStack.addAll(bracketStack);
							bracketStack.clear();
						}
						// errorShown makes evaluate() record the last operand and operator in
						// lastOperation, which a repeated '=' reuses.
						CalcConstants.errorShown = true;
						CalcConstants.openBrackets = 0;
						evaluate(2, null);
						// The single result now left in operandStack is recorded with
						// saveResultHistory.
						calculator.saveResultHistory(Calculator.joinStack(operandStack), 0);
						entryStack.clear();
						// scientificMode still set means '=' came straight after an operator;
						// showResult then puts the result into entryStack, and errorShown is
						// cleared so nothing more is recorded.
						if (CalcConstants.scientificMode) {
							showResult(Calculator.joinStack(operandStack));
							CalcConstants.errorShown = false;
						}
					} else {
						// The repeat branch reuses lastOperation without recording a new one.
						CalcConstants.errorShown = false;
						rawValue = "";
						CalcConstants.openBrackets = 0;
						String leftSide = Calculator.joinStack(operandStack).trim();
						// A trailing operator, for example "5 +", is removed so the stored
						// lastOperation can be appended without giving a double operator.
						if (leftSide.endsWith("+")
								|| leftSide.endsWith("-")
								|| leftSide.endsWith("/")
								|| leftSide.endsWith("*")) {
							String expr = leftSide.substring(0, leftSide.length() - 1);
							operandStack.clear();
							operandStack.add(expr);
						}
						// The previous result followed by lastOperation is evaluated by
						// showResult, whose value lands in entryStack; it then becomes
						// operandStack and tokenStack, so pressing '=' again repeats the step once
						// more.
						operandStack.add(lastOperation);
						showResult(Calculator.joinStack(operandStack));
						operandStack.clear();
						operandStack.addAll(entryStack);
						// As after evaluate(), the new result is the expression's only operand.
						tokenStack.clear();
						tokenStack.addAll(entryStack);
						entryStack.clear();
					}
					// inverseMode marks that '=' was the last key; the end of onKey clears it
					// after any other kind of key.
					CalcConstants.inverseMode = true;
					break;
				case OPERATOR:
					String[] result;
					switch (k) {
						case PLUS_MINUS:
							// Right after an operator the sign key does nothing.
							if (CalcConstants.scientificMode) break;
							// During exponent entry the sign toggles a "-" element at the front of
							// exponentDigits: [0,1,2] becomes [-,0,1,2] and back again.
							if (CalcConstants.memoryActive) {
								if (((String) exponentDigits.elementAt(0)).indexOf('-') > -1) {
									exponentDigits.remove(0);
								} else {
									exponentDigits.add(0, "-");
								}
								calculator.showExponent("x10", Calculator.joinStack(exponentDigits));
								entryStack.clear();
								entryStack.add(calculator.withExponent(displayText, expBaseView, exponentView));
								// The whole number a typed exponent digit put in the expression
								// takes the new exponent too.
								if (!tokenStack.isEmpty() && ((String) tokenStack.peek()).contains("E")) {
									tokenStack.set(tokenStack.size() - 1, calculator.withExponent(displayText, expBaseView, exponentView));
								}
							} else {
								rawValue = display.getText().toString();
								// The texts 0 and 0 with the separator are never negated.
								if (rawValue != null && !rawValue.contentEquals("0" + decimalSeparator) && !rawValue.contentEquals("0")) {
									// A "-" anywhere in the display counts as negative, and the
									// first character is dropped from the shown text.
									if (rawValue.indexOf('-') > -1) {
										display.setText(rawValue.substring(1, rawValue.length()));
										if (CalcConstants.showTabs && entryStack.size() > 0) {
											// While typing, a leading "-" is stored as its own
											// element at index 0 of entryStack, so removing index
											// 0 removes the sign. A value held whole, such as a
											// recalled "-5", loses only its sign.
											String first = (String) entryStack.elementAt(0);
											if (first.contentEquals("-")) {
												entryStack.remove(0);
											} else if (first.startsWith("-")) {
												entryStack.set(0, first.substring(1));
											}
										} else {
											// After a result nothing is being typed, so the sign
											// is taken off the single operand; a trailing .0 goes
											// first, so -5.0 becomes 5.
											String expr = Calculator.joinStack(operandStack);
											if (expr.endsWith(".0")) expr = expr.substring(0, expr.length() - 2);
											if (expr.startsWith("-")) expr = expr.substring(1, expr.length());
											operandStack.clear();
											operandStack.add(expr);
											entryStack.clear();
										}
									} else {
										display.setText("-" + rawValue);
										if (CalcConstants.showTabs) {
											// Nothing typed yet: the sign is applied once to the
											// left side in operandStack instead of to an entry.
											if (entryStack.isEmpty()) {
												String expr = Calculator.joinStack(operandStack);
												if (!expr.startsWith("-")) {
													operandStack.clear();
													operandStack.add("-" + expr);
												}
												if (display.length() > 10) {
													Calculator.scrollTextToEnd(activity, View.FOCUS_LEFT);
												}
												break;
											}
											// The sign is pushed as its own element at index 0,
											// which the removal branch above relies on.
											Stack tmp = new Stack();
											tmp.add("-");
											tmp.addAll(entryStack);
											entryStack.clear();
											entryStack.addAll(tmp);
											tmp.clear();
										} else {
											// After a result the sign goes onto the operand text
											// once, and entryStack is emptied so only operandStack
											// carries the value.
											String expr = Calculator.joinStack(operandStack);
											if (!expr.startsWith("-")) {
												operandStack.clear();
												operandStack.add("-" + expr);
											}
											entryStack.clear();
										}
									}
									if (display.length() > 10) {
										Calculator.scrollTextToEnd(activity, View.FOCUS_LEFT);
									}
								}
							}
							break;
						case NPR:
						case NCR:
						case YX:
						case Y_1X:
						case MOD:
						case PLUS:
						case MINUS:
						case DIV:
						case MULTIPLY:
							// alphaActive is set when a function key followed another function and
							// popped operandStack; the operator then rebuilds its left side from
							// entryStack, which holds that result.
							if (CalcConstants.alphaActive && operandStack.isEmpty()) {
								operandStack.addAll(entryStack);
								CalcConstants.alphaActive = false;
							}
							CalcConstants.shiftActive = false;
							CalcConstants.memoryActive = false;
							// The operator text is kept for '(' which uses it to decide how much
							// context to save.
							CalcConstants.displayText = k.expr();
							// A second operator straight after another replaces it in
							// operandStack: 2 + followed by * leaves 2 *.
							if (CalcConstants.scientificMode && !operandStack.isEmpty() && pendingStack.isEmpty()) {
								operandStack.pop();
								operandStack.add(k.expr());
							}
							if (k != CalcKey.SHIFT && k != CalcKey.HYP) {
								CalcConstants.shiftKeyOn = false;
								Calculator.setTextById(activity, R.id.txt_shift, "");
								CalcConstants.hypKeyOn = false;
								Calculator.setTextById(activity, R.id.txt_hyp, "");
							}
							// Precedence: with a left side waiting and no operator just pressed,
							// an operator other than + or - that follows a + or - (or a lone
							// operand) is held in pendingStack; other cases collapse the left side
							// with evaluate first. For 2 + 3 * the held step is 3 and *, while 2 *
							// 3 + evaluates 6 at once.
							if (!(CalcConstants.scientificMode || operandStack.isEmpty() || resultShown)) {
								if (k != CalcKey.PLUS
										&& k != CalcKey.MINUS
										&& (operandStack.size() <= 1
										|| ((String) operandStack.peek()).contentEquals(CalcKey.PLUS.expr())
										|| ((String) operandStack.peek()).contentEquals(CalcKey.MINUS.expr()))) {
									if (pendingStack.isEmpty()) {
										pendingStack.addAll(entryStack);
										pendingStack.add(k.expr());
										tokenStack.add(k.expr());
										entryStack.clear();
										Calculator.setOperatorIcon(activity, k);
										CalcConstants.scientificMode = true;
										resultShown = false;
										break;
									}
								} else {
									evaluate(2, null);
								}
							}
							// Operator pressed again while a held step waits: only the held
							// operator is replaced, in pendingStack and in tokenStack.
							if (CalcConstants.scientificMode && !pendingStack.isEmpty()) {
								pendingStack.pop();
								pendingStack.add(k.expr());
								tokenStack.pop();
								tokenStack.add(k.expr());
								entryStack.clear();
								Calculator.setOperatorIcon(activity, k);
								CalcConstants.scientificMode = true;
								resultShown = false;
								break;
							} else if (!CalcConstants.scientificMode && !pendingStack.isEmpty()) {
								String[] evalResult = calculator.evaluate(Calculator.joinStack(pendingStack) + Calculator.joinStack(entryStack), null, null, displayMode);
								String text = evalResult[1];
								if (groupingEnabled) {
									text = calculator.formatWithGrouping(evalResult[1]);
								}
								display.setText(text);
								pendingStack.clear();
								pendingStack.add(evalResult[2]);
								pendingStack.add(k.expr());
								tokenStack.add(k.expr());
								entryStack.clear();
								Calculator.setOperatorIcon(activity, k);
								CalcConstants.scientificMode = true;
								resultShown = false;
								break;
							} else {
								// After evaluate the result is already operandStack's only
								// element, so the entry is not added again.
								if (!resultShown) {
									operandStack.addAll(entryStack);
								}
								entryStack.clear();
								// When scientificMode is already set, the replacement above has
								// put the operator in place.
								if (!CalcConstants.scientificMode) {
									operandStack.add(k.expr());
								}
								Calculator.setOperatorIcon(activity, k);
								CalcConstants.scientificMode = true;
								resultShown = false;
								// The shown value is re-rendered from rawValue in the current
								// display mode.
								if (displayMode != null && rawValue != null) {
									result = calculator.evaluate(rawValue, null, null, displayMode);
									String text = result[1];
									if (groupingEnabled) {
										text = calculator.formatWithGrouping(result[1]);
									}
									display.setText(text);
								}
								// True when the last token is not one of the binary operators, so
								// the new operator is appended. Otherwise it replaces the previous
								// operator in tokenStack. After a constant tokenStack is empty, and
								// the operator is appended too.
								boolean appendOperator = tokenStack.isEmpty() || !((String) tokenStack.peek()).contentEquals(CalcKey.NPR.expr())
										&& !((String) tokenStack.peek()).contentEquals(CalcKey.NCR.expr())
										&& !((String) tokenStack.peek()).contentEquals(CalcKey.YX.expr())
										&& !((String) tokenStack.peek()).contentEquals(CalcKey.Y_1X.expr())
										&& !((String) tokenStack.peek()).contentEquals(CalcKey.MOD.expr())
										&& !((String) tokenStack.peek()).contentEquals(CalcKey.PLUS.expr())
										&& !((String) tokenStack.peek()).contentEquals(CalcKey.MINUS.expr())
										&& !((String) tokenStack.peek()).contentEquals(CalcKey.DIV.expr())
										&& !((String) tokenStack.peek()).contentEquals(CalcKey.MULTIPLY.expr());
								if (appendOperator) {
									tokenStack.add(k.expr());
								} else {
									tokenStack.pop();
									tokenStack.add(k.expr());
								}
							}
							break;
						default:
							break;
					}
					break;
				case CLEAR:
					switch (k) {
						case AC:
							// AC also empties the key history, which clearAll leaves alone.
							clearAll();
							rawHistory.clear();
							break;
						case DEL:
							String entryText;
							// While typing a mantissa DEL removes its last piece; removing the
							// last one shows 0, and an empty stack throws and is caught with the
							// same result.
							if (CalcConstants.showTabs && !CalcConstants.memoryActive) {
								try {
									entryStack.pop();
									if (entryStack.size() == 0) {
										display.setText("0");
									} else {
										entryText = Calculator.joinStack(entryStack);
										if (groupingEnabled) {
											entryText = calculator.formatWithGrouping(Calculator.joinStack(entryStack));
										}
										display.setText(entryText);
									}
									if (entryStack.size() > 10) {
										Calculator.scrollTextToEnd(activity, View.FOCUS_RIGHT);
									}
								} catch (EmptyStackException e) {
									display.setText("0");
								}
								break;
							}
							// In exponent entry DEL shifts the digits right with a 0 coming in:
							// [0,5,2] becomes [0,0,5,2] and the pop leaves [0,0,5]; a leading "-"
							// stays in front.
							if (CalcConstants.memoryActive) {
								if (((String) exponentDigits.elementAt(0)).indexOf('-') > -1) {
									exponentDigits.add(1, "0");
								} else {
									exponentDigits.add(0, "0");
								}
								exponentDigits.pop();
								calculator.showExponent("x10", Calculator.joinStack(exponentDigits));
								entryStack.clear();
								entryStack.add(calculator.withExponent(displayText, expBaseView, exponentView));
								// The whole number a typed exponent digit put in the expression
								// takes the new exponent too.
								if (!tokenStack.isEmpty() && ((String) tokenStack.peek()).contains("E")) {
									tokenStack.set(tokenStack.size() - 1, calculator.withExponent(displayText, expBaseView, exponentView));
								}
							}
							break;
						default:
							break;
					}
					break;
				case OTHER:
					String arg;
					switch (k) {
						case DECIMAL_SEP:
							try {
								// During exponent entry the separator is ignored.
								if (!CalcConstants.memoryActive) {
									// As with digits, a separator after a function result or '='
									// starts a new number.
									if (CalcConstants.shiftActive || CalcConstants.inverseMode) {
										CalcConstants.shiftActive = false;
										clearAll();
									}
									calculator.updateOperatorView(0);
									// Only one separator per number: a second press adds nothing
									// to entryStack.
									if (!rawValue.contains(decimalSeparator)) {
										entryStack.add(decimalSeparator);
										tokenStack.add(decimalSeparator);
									}
									if (rawValue.contentEquals("0" + decimalSeparator) && entryStack.size() == 0) {
										entryStack.add("0");
										entryStack.add(decimalSeparator);
									}
									// An entry that is empty, only 0 or only the separator is
									// normalised to 0 followed by the separator, so pressing it
									// first shows 0 with the separator.
									if (rawValue.contentEquals("0")
											|| entryStack.size() == 1 && ((String) entryStack.elementAt(0)).contentEquals(decimalSeparator)
											|| entryStack.size() == 0
											|| entryStack.size() == 1 && ((String) entryStack.elementAt(0)).contentEquals("0")) {
										entryStack.clear();
										entryStack.add("0");
										entryStack.add(decimalSeparator);
									}
									String text = Calculator.joinStack(entryStack);
									if (groupingEnabled) {
										text = calculator.formatWithGrouping(Calculator.joinStack(entryStack));
									}
									display.setText(text);
									// tokenStack gets the separator unless it is already its last
									// piece; on an empty tokenStack peek throws and the catch
									// below sets entryStack to 0 and the separator.
									if (!((String) tokenStack.peek()).contentEquals(decimalSeparator)) {
										tokenStack.add(decimalSeparator);
									}
								}
								break;
							} catch (Exception ex) {
								if (entryStack != null) entryStack.clear();
								entryStack.add("0");
								entryStack.add(decimalSeparator);
								break;
							}
						case LOG:
						case LN:
						case SIN:
						case COS:
						case TAN:
						case SINH:
						case COSH:
						case TANH:
						case ASIN:
						case ACOS:
						case ATAN:
						case ASINH:
						case ACOSH:
						case ATANH:
							// If an operator was waiting, its left side is saved to savedLeftSide
							// and the current operand is taken out, so the function applies only
							// to that operand.
							saveOperand();
							// shiftActive makes the next digit start a new number rather than
							// extend the function result.
							CalcConstants.shiftActive = true;
							calculator.setFunctionMode(true);
							// Angle unit preference: 1 converts the argument from degrees, 2
							// passes it unchanged, 3 treats it as gradians of 0.9 degree each, so
							// 100 becomes 90 degrees before conversion to radians. Only SIN, COS
							// and TAN convert here; the inverse functions receive the unit through
							// their MathFunctions factory.
							int angle = CalcUtils.getPrefInt(activity, "drg", 1);
							// No left side, including after saveOperand: the operand goes through
							// evaluate, which leaves the result as the only element of
							// operandStack and tokenStack; entryStack then copies it and
							// restorePending puts any saved left side back in front. An empty
							// entry evaluates the function of 0.
							if (operandStack.isEmpty()) {
								operandStack.addAll(entryStack);
								if (operandStack.isEmpty()) operandStack.add("0");
								arg = Calculator.joinStack(operandStack);
								if (arg.indexOf(',') > -1) {
									arg = Calculator.normalizeDecimalInput(decimalSeparator, grouping, arg);
								}
								switch (k) {
									case LOG:
										// funcOp is set only for this evaluate call, so later
										// evaluations run without it.
										funcOp = MathFunctions.makeLog10();
										evaluate(4, k.expr() + "(" + arg + ")");
										funcOp = null;
										break;
									case LN:
										evaluate(4, k.expr() + "(" + arg + ")");
										break;
									case SIN:
									case COS:
									case TAN:
										switch (angle) {
											case 1:
												evaluate(4, k.expr() + "(" + Math.toRadians(Double.valueOf(arg).doubleValue()) + ")");
												break;
											case 2:
												evaluate(4, k.expr() + "(" + arg + ")");
												break;
											case 3:
												evaluate(4, k.expr() + "(" + Math.toRadians(Double.valueOf(arg).doubleValue() * 0.9D) + ")");
												break;
										}
										break;
									case SINH:
										funcOp = MathFunctions.makeSinh();
										evaluate(4, k.expr() + "(" + arg + ")");
										funcOp = null;
										break;
									case COSH:
										funcOp = MathFunctions.makeCosh();
										evaluate(4, k.expr() + "(" + arg + ")");
										funcOp = null;
										break;
									case TANH:
										funcOp = MathFunctions.makeTanh();
										evaluate(4, k.expr() + "(" + arg + ")");
										funcOp = null;
										break;
									case ASIN:
										funcOp = MathFunctions.makeAsin(angle);
										evaluate(4, k.expr() + "(" + arg + ")");
										funcOp = null;
										break;
									case ACOS:
										funcOp = MathFunctions.makeAcos(angle);
										evaluate(4, k.expr() + "(" + arg + ")");
										funcOp = null;
										break;
									case ATAN:
										funcOp = MathFunctions.makeAtan(angle);
										evaluate(4, k.expr() + "(" + arg + ")");
										funcOp = null;
										break;
									case ASINH:
										funcOp = MathFunctions.makeAsinh();
										evaluate(4, k.expr() + "(" + arg + ")");
										funcOp = null;
										break;
									case ACOSH:
										funcOp = MathFunctions.makeAcosh();
										evaluate(4, k.expr() + "(" + arg + ")");
										funcOp = null;
										break;
									case ATANH:
										funcOp = MathFunctions.makeAtanh();
										evaluate(4, k.expr() + "(" + arg + ")");
										funcOp = null;
										break;
								}
								entryStack.clear();
								entryStack.addAll(operandStack);
								restorePending();
							} else {
								if (entryStack.isEmpty()) {
									entryStack.addAll(operandStack);
								}
								arg = Calculator.joinStack(entryStack);
								if (arg.indexOf(',') > -1) {
									arg = Calculator.normalizeDecimalInput(decimalSeparator, grouping, arg);
								}
								String[] evalResult;
								switch (k) {
									case LOG:
										evalResult = calculator.evaluate(k.expr() + "(" + arg + ")", null, MathFunctions.makeLog10(), displayMode);
										break;
									case LN:
										evalResult = calculator.evaluate(k.expr() + "(" + arg + ")", null, null, displayMode);
										break;
									case SIN:
									case COS:
									case TAN:
										switch (angle) {
											case 1:
												evalResult = calculator.evaluate(k.expr() + "(" + Math.toRadians(Double.valueOf(arg).doubleValue()) + ")", null, null, displayMode);
												break;
											case 2:
												evalResult = calculator.evaluate(k.expr() + "(" + arg + ")", null, null, displayMode);
												break;
											case 3:
												evalResult = calculator.evaluate(k.expr() + "(" + Math.toRadians(Double.valueOf(arg).doubleValue() * 0.9D) + ")", null, null, displayMode);
												break;
											default:
												evalResult = null;
										}
										break;
									case SINH:
										evalResult = calculator.evaluate(k.expr() + "(" + arg + ")", null, MathFunctions.makeSinh(), displayMode);
										break;
									case COSH:
										evalResult = calculator.evaluate(k.expr() + "(" + arg + ")", null, MathFunctions.makeCosh(), displayMode);
										break;
									case TANH:
										evalResult = calculator.evaluate(k.expr() + "(" + arg + ")", null, MathFunctions.makeTanh(), displayMode);
										break;
									case ASIN:
										evalResult = calculator.evaluate(k.expr() + "(" + arg + ")", null, MathFunctions.makeAsin(angle), displayMode);
										break;
									case ACOS:
										evalResult = calculator.evaluate(k.expr() + "(" + arg + ")", null, MathFunctions.makeAcos(angle), displayMode);
										break;
									case ATAN:
										evalResult = calculator.evaluate(k.expr() + "(" + arg + ")", null, MathFunctions.makeAtan(angle), displayMode);
										break;
									case ASINH:
										evalResult = calculator.evaluate(k.expr() + "(" + arg + ")", null, MathFunctions.makeAsinh(), displayMode);
										break;
									case ACOSH:
										evalResult = calculator.evaluate(k.expr() + "(" + arg + ")", null, MathFunctions.makeAcosh(), displayMode);
										break;
									case ATANH:
										evalResult = calculator.evaluate(k.expr() + "(" + arg + ")", null, MathFunctions.makeAtanh(), displayMode);
										break;
									default:
										evalResult = null;
								}
								String text = evalResult[1];
								if (groupingEnabled) {
									text = calculator.formatWithGrouping(evalResult[1]);
								}
								display.setText(text);
								entryStack.clear();
								entryStack.add(evalResult[2]);
								boolean lastKeyWasFunction = lastKey == CalcKey.LOG
										|| lastKey == CalcKey.LN
										|| lastKey == CalcKey.SIN
										|| lastKey == CalcKey.COS
										|| lastKey == CalcKey.TAN
										|| lastKey == CalcKey.SINH
										|| lastKey == CalcKey.COSH
										|| lastKey == CalcKey.TANH
										|| lastKey == CalcKey.ASIN
										|| lastKey == CalcKey.ACOS
										|| lastKey == CalcKey.ATAN
										|| lastKey == CalcKey.ASINH
										|| lastKey == CalcKey.ACOSH
										|| lastKey == CalcKey.ATANH;
								// A single operand that is not itself a function result is
								// replaced by the new value, so for example a function after '='
								// applies to that result.
								if (operandStack.size() == 1
										&& !lastKeyWasFunction) {
									operandStack.setElementAt(evalResult[2], 0);
								}
								// A function key right after another function while nothing is
								// typed drops the operand and sets alphaActive, so the next
								// operator rebuilds the left side from entryStack.
								if ((lastKey == CalcKey.LOG
										|| lastKey == CalcKey.LN
										|| lastKey == CalcKey.SIN
										|| lastKey == CalcKey.COS
										|| lastKey == CalcKey.TAN
										|| lastKey == CalcKey.SINH
										|| lastKey == CalcKey.COSH
										|| lastKey == CalcKey.TANH
										|| lastKey == CalcKey.ASIN
										|| lastKey == CalcKey.ACOS
										|| lastKey == CalcKey.ATAN
										|| lastKey == CalcKey.ASINH
										|| lastKey == CalcKey.ACOSH
										|| lastKey == CalcKey.ATANH)
										&& !CalcConstants.showTabs) {
									operandStack.pop();
									CalcConstants.showTabs = true;
									CalcConstants.alphaActive = true;
								}
							}
							// Function mode is turned off whichever branch ran.
							calculator.setFunctionMode(false);
							break;
						case _10X:
						case _EX:
						case X2:
						case X3:
						case PERCENT: {
							saveOperand();
							CalcConstants.shiftActive = true;
							// With '.' grouping the decimal mark is a comma, so e^x's constant is
							// converted as pi's is, or its '.' would be read as grouping.
							String prefix = grouping.length() > 0 && grouping.charAt(0) == '.' ? k.expr().replace('.', ',') : k.expr();
							// No left side: x², x³ and % put their key text after the operand,
							// while 10^x and e^x put theirs before it, and the result goes through
							// evaluate and restorePending as for the functions above.
							if (operandStack.isEmpty()) {
								operandStack.addAll(entryStack);
								if (k != CalcKey._10X && k != CalcKey._EX) {
									evaluate(4, Calculator.joinStack(operandStack) + k.expr());
								} else {
									evaluate(4, prefix + Calculator.joinStack(operandStack));
								}
								entryStack.clear();
								entryStack.addAll(operandStack);
								restorePending();
								break;
							}
							if (entryStack.isEmpty()) {
								entryStack.addAll(operandStack);
							}
							String[] calcResult;
							if (k != CalcKey._10X && k != CalcKey._EX) {
								// Percent with a left side: right after an operator the left side
								// itself takes the percent in place of that operator; after + or -
								// with a typed value the operator becomes *, giving a percentage
								// of the left operand; after * or / only the typed value gets the
								// percent sign.
								if (k == CalcKey.PERCENT && operandStack.size() > 1) {
									if (CalcConstants.scientificMode) {
										calculator.updateOperatorView(0);
										CalcConstants.scientificMode = false;
										CalcConstants.showTabs = true;
										Stack tmp = new Stack();
										tmp.addAll(operandStack);
										tmp.pop();
										tmp.add(k.expr());
										calcResult = calculator.evaluate(Calculator.joinStack(tmp), null, null, displayMode);
										tmp.clear();
										rawValue = calculator.withExponent(calcResult[2], expBaseView, exponentView);
									} else if (!Calculator.joinStack(operandStack).endsWith("* ") && !Calculator.joinStack(operandStack).endsWith("/ ")) {
										// percentage of the left operand: replace the pending operator with a multiplication
										Stack tmp = new Stack();
										tmp.addAll(operandStack);
										tmp.pop();
										tmp.add("*");
										calcResult = calculator.evaluate(Calculator.joinStack(tmp) + Calculator.joinStack(entryStack) + k.expr(), null, null, displayMode);
										tmp.clear();
									} else {
										calcResult = calculator.evaluate(Calculator.joinStack(entryStack) + k.expr(), null, null, displayMode);
									}
								} else {
									calcResult = calculator.evaluate(Calculator.joinStack(entryStack) + k.expr(), null, null, displayMode);
								}
							} else {
								calcResult = calculator.evaluate(prefix + Calculator.joinStack(entryStack), null, null, displayMode);
							}
							String text = calcResult[1];
							if (groupingEnabled) {
								text = calculator.formatWithGrouping(calcResult[1]);
							}
							display.setText(text);
							entryStack.clear();
							entryStack.add(calcResult[2]);
							// As with the functions, a single non-result operand is replaced, and
							// the same kind of key repeated while nothing is typed drops it and
							// sets alphaActive.
							if (operandStack.size() == 1 && lastKey != CalcKey._10X && lastKey != CalcKey._EX && lastKey != CalcKey.X2
									&& lastKey != CalcKey.X3 && lastKey != CalcKey.PERCENT) {
								operandStack.setElementAt(calcResult[2], 0);
							}
							if (lastKey != CalcKey._10X && lastKey != CalcKey._EX && lastKey != CalcKey.X2 && lastKey != CalcKey.X3
									&& lastKey != CalcKey.PERCENT || CalcConstants.showTabs) {
								break;
							}
							operandStack.pop();
							CalcConstants.showTabs = true;
							CalcConstants.alphaActive = true;
							break;
						}
						case HYP:
							// Toggles only the flag and its indicator; onButton reads it on the
							// next key, and the end of onKey clears it after any key other than
							// SHIFT or HYP.
							if (CalcConstants.hypKeyOn) {
								Calculator.setTextById(activity, R.id.txt_hyp, "");
								CalcConstants.hypKeyOn = false;
								break;
							} else {
								Calculator.setTextById(activity, R.id.txt_hyp, "HYP");
								CalcConstants.hypKeyOn = true;
								break;
							}
						case XREC:
						case SQRT:
						case CBRT: {
							// Same flow as the functions: without a left side the bracketed
							// operand goes through evaluate and restorePending, otherwise it is
							// evaluated directly.
							saveOperand();
							CalcConstants.shiftActive = true;
							if (operandStack.isEmpty()) {
								operandStack.addAll(entryStack);
								evaluate(4, k.expr() + "(" + Calculator.joinStack(operandStack) + ")");
								entryStack.clear();
								entryStack.addAll(operandStack);
								restorePending();
								break;
							}
							if (entryStack.isEmpty()) {
								entryStack.addAll(operandStack);
							}
							String[] rootResult = calculator.evaluate(k.expr() + "(" + Calculator.joinStack(entryStack) + ")", null, null, displayMode);
							String text = rootResult[1];
							if (groupingEnabled) {
								text = calculator.formatWithGrouping(rootResult[1]);
							}
							display.setText(text);
							entryStack.clear();
							entryStack.add(rootResult[2]);
							if (operandStack.size() == 1 && lastKey != CalcKey.XREC && lastKey != CalcKey.SQRT && lastKey != CalcKey.CBRT) {
								operandStack.setElementAt(rootResult[2], 0);
							}
							if (lastKey != CalcKey.XREC && lastKey != CalcKey.SQRT && lastKey != CalcKey.CBRT || CalcConstants.showTabs) {
								break;
							}
							operandStack.pop();
							CalcConstants.showTabs = true;
							CalcConstants.alphaActive = true;
							break;
						}
						case SHIFT:
							if (CalcConstants.shiftKeyOn) {
								Calculator.setTextById(activity, R.id.txt_shift, "");
								CalcConstants.shiftKeyOn = false;
								break;
							} else {
								Calculator.setTextById(activity, R.id.txt_shift, "SHIFT");
								CalcConstants.shiftKeyOn = true;
								break;
							}
						case RIGHT_BRACKET:
							calculator.updateOperatorView(0);
							// A product held in pendingStack belongs to the bracket's value.
							out = Calculator.joinStack(operandStack) + Calculator.joinStack(pendingStack) + rawValue + ")";
							// After a result nothing is being typed, so only the shown value is
							// used, and showResult puts it into entryStack.
							if (!CalcConstants.showTabs) {
								out = rawValue;
								showResult(rawValue);
							}
							// A bracket closed on an untouched 0 with its separator becomes a
							// plain 0 in the text.
							if (out.contentEquals("0" + decimalSeparator + ")")) out = " 0 )";
							// Inner bracket: the count drops by one and is shown. splitBrackets
							// works on the saved contexts plus this bracket's text, and the code
							// takes, top first, the display text, the value for entryStack and the
							// enclosing left side for operandStack.
							if (CalcConstants.openBrackets > 1) {
								Calculator.setTextById(activity, R.id.bracket, "(" + --CalcConstants.openBrackets + ")");
								bracketStack.add(out);
								bracketStack = calculator.splitBrackets(bracketStack, displayMode);
								String bracketTop = (String) bracketStack.pop();
								if (groupingEnabled) bracketTop = calculator.formatWithGrouping(bracketTop);
								display.setText(bracketTop);
								entryStack.clear();
								operandStack.clear();
								entryStack.add(bracketStack.pop());
								operandStack.add(bracketStack.pop());
								bracketTemp.clear();
								pendingStack.clear();
								tokenStack.add(")");
								bracketClosed = false;
							} else {
								// Outermost bracket: the same split, but the piece after the entry
								// value is discarded and everything below it becomes operandStack;
								// bracketClosed then lets '=' evaluate tokenStack.
								if (CalcConstants.openBrackets > 0) {
									--CalcConstants.openBrackets;
									bracketStack.add(out);
									bracketStack = calculator.splitBrackets(bracketStack, displayMode);
									String bracketTop = (String) bracketStack.pop();
									if (groupingEnabled) bracketTop = calculator.formatWithGrouping(bracketTop);
									display.setText(bracketTop);
									entryStack.clear();
									operandStack.clear();
									entryStack.add(bracketStack.pop());
									bracketStack.pop();
									operandStack.addAll(bracketStack);
									bracketTemp.clear();
									pendingStack.clear();
									Calculator.setTextById(activity, R.id.bracket, "");
									tokenStack.add(")");
									bracketClosed = true;
									// More than two '(' in the key history: tokenStack is replaced
									// by rawHistory and rawValue is emptied.
									if (Calculator.countChar(Calculator.joinStack(rawHistory), '(') > 2) {
										bracketClosed = true;
										rawValue = "";
										tokenStack.clear();
										tokenStack.addAll(rawHistory);
									}
								}
								// The counter never stays below zero, so a ')' with no open
								// bracket leaves it at 0.
								if (CalcConstants.openBrackets < 1) CalcConstants.openBrackets = 0;
								Calculator.setTextById(activity, R.id.bracket, "");
							}
							calculator.updateOperatorView(1);
							break;
						case LEFT_BRACKET:
							// After * or / with nothing typed, a left side of exactly 1 * gets
							// rawValue and the stored operator text appended.
							if (entryStack.isEmpty() && (lastKey == CalcKey.MULTIPLY || lastKey == CalcKey.DIV) && CalcConstants.openBrackets == 0 && Calculator.joinStack(operandStack).contentEquals("1 *")) {
								operandStack.add(rawValue + CalcConstants.displayText);
							}
							calculator.updateOperatorView(0);
							// The next digit goes inside the bracket, not into a new calculation.
							CalcConstants.shiftActive = false;
							// The count goes up before the context is saved and is shown as, for
							// example, (2).
							Calculator.setTextById(activity, R.id.bracket, "(" + ++CalcConstants.openBrackets + ")");
							// An untouched 0 with its separator counts as 0.
							out = calculator.withExponent(displayText, expBaseView, exponentView);
							if (out.contentEquals("0" + decimalSeparator)) out = "0";
							// No operator just pressed, so '(' after a number means
							// multiplication: the context is any left side with an operator, the
							// shown value and *, so 3 ( saves 3 *. With no left side and 0 shown
							// the neutral 1 * is saved instead.
							if (!CalcConstants.scientificMode) {
								if (operandStack.size() > 1) {
									bracketTemp.addAll(operandStack);
								}
								bracketTemp.add(out);
								bracketTemp.add(" * ");
								if (operandStack.size() == 0 && out.contentEquals("0")) {
									bracketTemp.clear();
									bracketTemp.add("1");
									bracketTemp.add(" * ");
								}
							} else if (!CalcConstants.displayText.contentEquals(CalcKey.PLUS.expr())
									&& !CalcConstants.displayText.contentEquals(CalcKey.MINUS.expr())) {
								bracketTemp.addAll(operandStack);
								if (!pendingStack.isEmpty()) {
									bracketTemp.add(out);
									bracketTemp.add(CalcConstants.displayText);
								}
							} else {
								bracketTemp.addAll(operandStack);
							}
							// A bracket opened straight after another '(' gets the neutral "1 *"
							// too, so the enclosing '(' keeps its place in bracketStack.
							if (bracketTemp.isEmpty()) {
								bracketTemp.add("1");
								bracketTemp.add(" * ");
							}
							// The context and a "(" marker go onto bracketStack; the bracket then
							// starts with an empty entry, no held step and no left side.
							bracketStack.addAll(bracketTemp);
							bracketStack.add("(");
							entryStack.clear();
							bracketTemp.clear();
							pendingStack.clear();
							calculator.updateOperatorView(1);
							operandStack.clear();
							display.setText("0" + decimalSeparator);
							// A '(' after a digit, a ')' or a result is written as an implied
							// multiplication into tokenStack, as the context above holds it.
							if (tokenStack != null && !tokenStack.isEmpty() && CalcUtils.isInteger((String) tokenStack.peek())) {
								tokenStack.add(" * ( ");
							} else if (tokenStack != null && !tokenStack.isEmpty() && (((String) tokenStack.peek()).contentEquals(")") || resultShown || CalcConstants.inverseMode)) {
								tokenStack.add(" * ( ");
							} else {
								tokenStack.add(" ( ");
							}
							// The key history takes the same text, so a rebuild from it keeps the
							// multiplication.
							rawHistory.set(rawHistory.size() - 1, tokenStack.peek());
							// The result has left operandStack for the bracket's context, so the
							// next operator takes the operand typed in the bracket.
							resultShown = false;
							break;
						case FACTORIAL:
							saveOperand();
							// As after the other functions, the next digit starts a new number.
							CalcConstants.shiftActive = true;
							// factorialOp is handed to the calculator only while this key runs and
							// is nulled at the end either way.
							factorialOp = MathFunctions.factorialOp;
							// No left side: the operand and the factorial text go through evaluate
							// with source 3, which passes factorialOp.
							if (operandStack.isEmpty()) {
								operandStack.addAll(entryStack);
								operandStack.add(k.expr());
								evaluate(3, null);
								entryStack.clear();
								entryStack.addAll(operandStack);
								restorePending();
							} else {
								if (entryStack.isEmpty()) {
									entryStack.addAll(operandStack);
								}
								// The factorial text follows the operand so the calculator sees it
								// as a postfix operator.
								entryStack.add(k.expr());
								// Factorial is passed to the calculator as a postfix operator
								// applied to the typed value.
								String[] factResult = calculator.evaluate(Calculator.joinStack(entryStack), factorialOp, null, displayMode);
								String txtvalue = factResult[1];
								if (groupingEnabled) txtvalue = calculator.formatWithGrouping(txtvalue);
								display.setText(txtvalue);
								entryStack.clear();
								entryStack.add(factResult[2]);
								// As with the functions, a single non-result operand is replaced
								// and a repeated factorial while nothing is typed drops it and
								// sets alphaActive.
								if (operandStack.size() == 1 && lastKey != CalcKey.FACTORIAL) {
									operandStack.setElementAt(factResult[2], 0);
								}
								if (lastKey == CalcKey.FACTORIAL && !CalcConstants.showTabs) {
									operandStack.pop();
									CalcConstants.showTabs = true;
									CalcConstants.alphaActive = true;
								}
							}
							factorialOp = null;
							break;
						case EXP:
							// memoryActive switches digits, DEL and the sign key to exponent entry
							// until an operator, evaluate or clearAll clears it.
							CalcConstants.memoryActive = true;
							CalcConstants.shiftActive = false;
							if (CalcConstants.memoryActive) {
								// With nothing typed or right after an operator the mantissa
								// starts as 1, so EXP followed by 3 shows 1 with exponent 003.
								if (rawValue.contentEquals("0" + decimalSeparator) || CalcConstants.scientificMode) {
									display.setText("1");
									calculator.updateOperatorView(0);
								}
								// The exponent starts as three zeros on each EXP press.
								exponentDigits.clear();
								exponentDigits.add("0");
								exponentDigits.add("0");
								exponentDigits.add("0");
								calculator.showExponent("x10", Calculator.joinStack(exponentDigits));
							}
							// After '=' the old left side is dropped so the new number begins a
							// new calculation.
							if (CalcConstants.inverseMode) {
								operandStack.clear();
							}
							break;
						case DRG:
							Calculator.updateAngleMode(activity, false);
							break;
						case FSE:
							// The new display mode is applied, the current value re-rendered in
							// it, and Calculator given the new mode.
							CalcUtils.applyDisplayMode(activity, this);
							reformatDisplay();
							calculator.setSeparators(decimalSeparator, grouping, CalcUtils.getDisplayMode(activity));
							break;
						case TAB:
							// The first field of disp_mode, before ':', picks the dialog: 1 asks
							// for decimal places, 2 and 3 for significant digits; any other value
							// opens nothing.
							String dispMode = CalcUtils.getPrefString(activity, "disp_mode", null);
							if (dispMode != null) {
								switch (Integer.valueOf(dispMode.split(":")[0])) {
									case 1:
										resultPicker.showStringArrayDialog(activity.getString(R.string.decimal_places), CalcConstants.decimalPatterns, 1, calculator, this, rawValue);
										break;
									case 2:
										resultPicker.showStringArrayDialog(activity.getString(R.string.significant_digits), CalcConstants.decimalPatterns, 2, calculator, this, rawValue);
										break;
									case 3:
										resultPicker.showStringArrayDialog(activity.getString(R.string.significant_digits), CalcConstants.decimalPatterns, 3, calculator, this, rawValue);
										break;
								}
							}
							break;
						default:
							break;
					}
					break;
				case MEMORYBUFFER:
					switch (k) {
						case MR:
							// Recalling memory straight after an operator or '(' keeps the
							// expression, so the recalled value becomes the right operand.
							if (lastKind != ButtonType.OPERATOR && lastKey != CalcKey.LEFT_BRACKET) {
								clearAll();
							}
							CalcConstants.shiftActive = true;
							calculator.updateOperatorView(0);
							calculator.updateOperatorView(1);
							// Slot 0 of memsci.log is the memory value; with no file the display
							// just shows 0.
							ArrayList<String> memBuffer = CalcUtils.loadListFile(activity, "memsci.log");
							String shown;
							if (memBuffer != null) {
								// x10 display markup is stripped first; a value containing E is
								// evaluated to get its display form, any other value is shown as
								// stored.
								if (memBuffer.get(0).contains("x10")) {
									memBuffer.set(0, CalcUtils.stripExponentMarkup(memBuffer.get(0)));
								}
								if (memBuffer.get(0).contains("E")) {
									String[] mrResult = calculator.evaluate(memBuffer.get(0), null, null, displayMode);
									shown = mrResult[1];
									if (groupingEnabled) {
										shown = calculator.formatWithGrouping(mrResult[1]);
									}
									display.setText(shown);
								} else {
									shown = memBuffer.get(0);
									if (groupingEnabled) {
										shown = calculator.formatWithGrouping(shown);
									}
									display.setText(shown);
								}
								// Right after an operator entryStack is added to rather than
								// cleared.
								if (!CalcConstants.scientificMode) {
									entryStack.clear();
								}
								entryStack.add(memBuffer.get(0));
								// It goes into the expression text too, which '=' evaluates after a
								// bracket.
								tokenStack.add(memBuffer.get(0));
								// The recalled value counts as a typed operand, so the next
								// operator takes it.
								CalcConstants.scientificMode = false;
								CalcConstants.showTabs = true;
							} else {
								display.setText("0");
							}
							break;
						case ANS:
							ArrayList<String> history = CalcUtils.loadListFile(activity, "resulthistory.log");
							// With no history file the list offers a single 0.
							if (history == null) {
								history = new ArrayList<String>(Arrays.asList("0"));
							}
							resultPicker.showTitledSelectionDialog(activity.getString(R.string.res_history), history, 2, calculator, this, rawValue, "memsci.log");
							break;
						case RCL:
							// Unless it follows an operator, recall starts a new calculation
							// before the dialog opens.
							if (lastKind != ButtonType.OPERATOR) {
								clearAll();
							}
							ArrayList<String> memBufferRCL = CalcUtils.loadListFile(activity, "memsci.log");
							// With no memory file the dialog shows eight slots of 0.
							if (memBufferRCL == null) {
								memBufferRCL = new ArrayList<String>(Arrays.asList("0", "0", "0", "0", "0", "0", "0", "0"));
							}
							resultPicker.showTitledSelectionDialog(activity.getString(R.string.recall_memory), memBufferRCL, 0, calculator, this, rawValue, "memsci.log");
							break;
						case STO:
							CalcConstants.shiftActive = true;
							// As with RCL, no file means eight slots of 0, and the dialog is
							// opened in store mode.
							ArrayList<String> memBufferSTO = CalcUtils.loadListFile(activity, "memsci.log");
							if (memBufferSTO == null) {
								memBufferSTO = new ArrayList<String>(Arrays.asList("0", "0", "0", "0", "0", "0", "0", "0"));
							}
							resultPicker.showTitledSelectionDialog(activity.getString(R.string.store_memory), memBufferSTO, 1, calculator, this, rawValue, "memsci.log");
							break;
						case MS:
							CalcConstants.shiftActive = true;
							// Stores rawValue into slot 0 of memsci.log.
							calculator.saveMemory(rawValue, 0, "memsci.log");
							break;
						case MMINUS:
						case MPLUS:
							CalcConstants.shiftActive = true;
							// The operator text chooses between adding to and subtracting from
							// slot 0.
							String expr = k == CalcKey.MMINUS ? " - " : " + ";
							ArrayList<String> memBufferPM = CalcUtils.loadListFile(activity, "memsci.log");
							if (memBufferPM != null) {
								if (memBufferPM.get(0).contains("x10")) {
									memBufferPM.set(0, CalcUtils.stripExponentMarkup(memBufferPM.get(0)));
								}
								// Memory and display are combined through the calculator, and a
								// trailing .0 or ,0 is dropped, so 7.0 is stored as 7.
								String[] memRes = calculator.evaluate(memBufferPM.get(0) + expr + rawValue, null, null, displayMode);
								if (memRes[2].endsWith(",0") || memRes[2].endsWith(".0")) {
									memRes[2] = memRes[2].substring(0, memRes[2].length() - 2);
								}
								memBufferPM.set(0, memRes[2]);
								CalcUtils.saveListFile(memBufferPM, activity, "memsci.log");
							} else {
								memBufferPM = new ArrayList<String>(Arrays.asList("0", "0", "0", "0", "0", "0", "0", "0"));
								// With no memory file yet, M- stores the negated number.
								memBufferPM.set(0, k != CalcKey.MMINUS ? rawValue : rawValue.startsWith("-") ? rawValue.substring(1) : "-" + rawValue);
								CalcUtils.saveListFile(memBufferPM, activity, "memsci.log");
							}
							// The M indicator is shown whenever slot 0 is not the text 0.
							if (!memBufferPM.get(0).contentEquals("0")) {
								Calculator.setTextById(activity, R.id.mem, "M");
							} else {
								Calculator.setTextById(activity, R.id.mem, "");
							}
							// A display value with no separator is redrawn with one added and
							// grouping applied, so 12 shows as 12 followed by the separator.
							if (rawValue.endsWith(decimalSeparator) || rawValue.indexOf(decimalSeparator) != -1) {
								break;
							} else {
								expr = calculator.formatWithGrouping(rawValue + decimalSeparator);
								display.setText(expr);
								break;
							}
						default:
							break;
					}
					break;
				case CONSTANT:
					// A constant after '=' or after a function result starts a new calculation.
					if (lastKey == CalcKey.RES || CalcConstants.shiftActive == true) {
						clearAll();
					}
					switch (k) {
						case PI:
							// Math.PI as text is 3.141592653589793; with '.' grouping the point
							// becomes a comma so it reads as the decimal mark. showResult
							// evaluates it and makes it the entry.
							String piValue = String.valueOf(Math.PI);
							if (grouping != null && grouping.length() > 0 && grouping.charAt(0) == '.') piValue = piValue.replace('.', ',');
							showResult(piValue);
							break;
						case E:
							String eValue = String.valueOf(Math.E);
							if (grouping != null && grouping.length() > 0 && grouping.charAt(0) == '.') eValue = eValue.replace('.', ',');
							showResult(eValue);
							break;
						case CNST:
							resultPicker.showSelectionDialog(activity.getString(R.string.constants), CalcUtils.getConstantCategories(activity), 0, calculator, this, rawValue);
							break;
						case CONV:
							resultPicker.showArrayDialog(activity.getString(R.string.convert), CalcUtils.splitStringResource(activity, R.string.units), calculator, this, rawValue);
							break;
						default:
							break;
					}
					break;
				case DUMMY:
					switch (k) {
						case COPY_DISPLAY:
							CalcUtils.showCopyPasteDialog(activity, "Clipboard", 1, calculator, this, null, null, rawValue);
							break;
						default:
							break;
					}
					break;
				default:
					break;
			}
			// The SHIFT and HYP toggles last for one following key: any other key clears both
			// flags and their indicators.
			if (!(k == CalcKey.SHIFT || k == CalcKey.HYP)) {
				CalcConstants.shiftKeyOn = false;
				Calculator.setTextById(activity, R.id.txt_shift, "");
				CalcConstants.hypKeyOn = false;
				Calculator.setTextById(activity, R.id.txt_hyp, "");
			}
			// SHIFT is not remembered, so the repeated-key checks compare with the key before it.
			if (k != CalcKey.SHIFT) {
				lastKey = k;
			}
			// inverseMode survives only until the next key that is not '='.
			if (kind != ButtonType.RESULT) {
				CalcConstants.inverseMode = false;
			} else {
				// '=' ends the calculation: the key history restarts from what it evaluated, so a
				// later rebuild holds no keys of earlier calculations.
				rawHistory.clear();
				rawHistory.addAll(tokenStack);
			}
			// lastKind is read by MR and RCL on the next key.
			lastKind = k.getKind();
		} catch (Exception e) {
		}
	}

	/**
	 * Maps a button id to a key. With HYP (hypKeyOn) the trig keys become hyperbolic, with SHIFT
	 * (shiftKeyOn) they become the inverse, and with both they become the inverse hyperbolic.
	 * SHIFT also switches most other keys to their second function.
	 */
	protected void onButton(int id) {
		switch (id) {
			case R.id.shift:
				onKey(CalcKey.SHIFT);
				break;
			case R.id.hyp:
				onKey(CalcKey.HYP);
				break;
			case R.id.drg:
				onKey(CalcKey.DRG);
				break;
			case R.id.fse:
				onKey(CalcKey.FSE);
				break;
			case R.id.rcl:
				onKey(CalcKey.RCL);
				break;
			case R.id.mr:
				onKey(CalcKey.MR);
				break;
			case R.id.ms:
				onKey(CalcKey.MS);
				break;
			case R.id.sin:
				// Only HYP gives the hyperbolic key, only SHIFT the inverse, both the inverse
				// hyperbolic, neither the plain function.
				if (CalcConstants.hypKeyOn == true && CalcConstants.shiftKeyOn == false) {
					onKey(CalcKey.SINH);
				} else if (CalcConstants.hypKeyOn == false && CalcConstants.shiftKeyOn == true) {
					onKey(CalcKey.ASIN);
				} else if (CalcConstants.hypKeyOn == true && CalcConstants.shiftKeyOn == true) {
					onKey(CalcKey.ASINH);
				} else {
					onKey(CalcKey.SIN);
				}
				break;
			case R.id.cos:
				if (CalcConstants.hypKeyOn == true && CalcConstants.shiftKeyOn == false) {
					onKey(CalcKey.COSH);
				} else if (CalcConstants.hypKeyOn == false && CalcConstants.shiftKeyOn == true) {
					onKey(CalcKey.ACOS);
				} else if (CalcConstants.hypKeyOn == true && CalcConstants.shiftKeyOn == true) {
					onKey(CalcKey.ACOSH);
				} else {
					onKey(CalcKey.COS);
				}
				break;
			case R.id.tan:
				if (CalcConstants.hypKeyOn == true && CalcConstants.shiftKeyOn == false) {
					onKey(CalcKey.TANH);
				} else if (CalcConstants.hypKeyOn == false && CalcConstants.shiftKeyOn == true) {
					onKey(CalcKey.ATAN);
				} else if (CalcConstants.hypKeyOn == true && CalcConstants.shiftKeyOn == true) {
					onKey(CalcKey.ATANH);
				} else {
					onKey(CalcKey.TAN);
				}
				break;
			case R.id.log:
				if (CalcConstants.shiftKeyOn == true) {
					onKey(CalcKey._10X);
				} else {
					onKey(CalcKey.LOG);
				}
				break;
			case R.id.ln:
				if (CalcConstants.shiftKeyOn == true) {
					onKey(CalcKey._EX);
				} else {
					onKey(CalcKey.LN);
				}
				break;
			case R.id.plus_minus:
				if (CalcConstants.shiftKeyOn == true) {
					onKey(CalcKey.XREC);
				} else {
					onKey(CalcKey.PLUS_MINUS);
				}
				break;
			case R.id.x2:
				if (CalcConstants.shiftKeyOn == true) {
					onKey(CalcKey.X3);
				} else {
					onKey(CalcKey.X2);
				}
				break;
			case R.id.sqrt:
				if (CalcConstants.shiftKeyOn == true) {
					onKey(CalcKey.CBRT);
				} else {
					onKey(CalcKey.SQRT);
				}
				break;
			case R.id.yx:
				if (CalcConstants.shiftKeyOn == true) {
					onKey(CalcKey.Y_1X);
				} else {
					onKey(CalcKey.YX);
				}
				break;
			case R.id.left_bracket:
				if (CalcConstants.shiftKeyOn == true) {
					onKey(CalcKey.PI);
				} else {
					onKey(CalcKey.LEFT_BRACKET);
				}
				break;
			case R.id.right_bracket:
				if (CalcConstants.shiftKeyOn == true) {
					onKey(CalcKey.E);
				} else {
					onKey(CalcKey.RIGHT_BRACKET);
				}
				break;
			case R.id.seven:
				onKey(CalcKey.SEVEN);
				break;
			case R.id.eight:
				onKey(CalcKey.EIGHT);
				break;
			case R.id.nine:
				onKey(CalcKey.NINE);
				break;
			case R.id.del:
				onKey(CalcKey.DEL);
				break;
			case R.id.ac:
				onKey(CalcKey.AC);
				break;
			case R.id.four:
				if (CalcConstants.shiftKeyOn == true) {
					onKey(CalcKey.NPR);
				} else {
					onKey(CalcKey.FOUR);
				}
				break;
			case R.id.five:
				if (CalcConstants.shiftKeyOn == true) {
					onKey(CalcKey.NCR);
				} else {
					onKey(CalcKey.FIVE);
				}
				break;
			case R.id.six:
				if (CalcConstants.shiftKeyOn == true) {
					onKey(CalcKey.FACTORIAL);
				} else {
					onKey(CalcKey.SIX);
				}
				break;
			case R.id.multiplay:
				onKey(CalcKey.MULTIPLY);
				break;
			case R.id.div:
				onKey(CalcKey.DIV);
				break;
			case R.id.one:
				if (CalcConstants.shiftKeyOn == true) {
					onKey(CalcKey.MOD);
				} else {
					onKey(CalcKey.ONE);
				}
				break;
			case R.id.two:
				if (CalcConstants.shiftKeyOn == true) {
					onKey(CalcKey.STO);
				} else {
					onKey(CalcKey.TWO);
				}
				break;
			case R.id.three:
				// TAB needs a display mode; without one SHIFT with 3 types the digit 3.
				if (CalcConstants.shiftKeyOn == true && displayMode != null) {
					onKey(CalcKey.TAB);
				} else {
					onKey(CalcKey.THREE);
				}
				break;
			case R.id.plus:
				onKey(CalcKey.PLUS);
				break;
			case R.id.minus:
				onKey(CalcKey.MINUS);
				break;
			case R.id.zero:
				if (CalcConstants.shiftKeyOn == true) {
					onKey(CalcKey.CNST);
				} else {
					onKey(CalcKey.ZERO);
				}
				break;
			case R.id.decimal_sep:
				if (CalcConstants.shiftKeyOn == true) {
					onKey(CalcKey.CONV);
				} else {
					onKey(CalcKey.DECIMAL_SEP);
				}
				break;
			case R.id.exp:
				if (CalcConstants.shiftKeyOn == true) {
					onKey(CalcKey.PERCENT);
				} else {
					onKey(CalcKey.EXP);
				}
				break;
			case R.id.mplus:
				if (CalcConstants.shiftKeyOn == true) {
					onKey(CalcKey.MMINUS);
				} else {
					onKey(CalcKey.MPLUS);
				}
				break;
			case R.id.res:
				if (CalcConstants.shiftKeyOn == true) {
					onKey(CalcKey.ANS);
				} else {
					onKey(CalcKey.RES);
				}
				break;
		}
		// Vibration follows every button id, mapped or not, unless the strength is 0.
		if (vibrPercent != 0) {
			CalcUtils.vibrate(vibrPercent, activity);
		}

	}

	/**
	 * source chooses the input: 2 is the left side followed by rawValue, 3 is operandStack alone
	 * (used for factorial), and 4 is the given expression. The result replaces operandStack and
	 * tokenStack as the only operand. Any other source leaves parts null and throws.
	 */
	private void evaluate(int source, String expr) {
		// A held step joins the left side first, so 2 + with a held 3 * and rawValue 4 evaluates
		// as one expression, 2 + 3 * 4.
		if (!pendingStack.isEmpty()) {
			operandStack.addAll(pendingStack);
			pendingStack.clear();
		}
		// lastOperation is taken from the full expression before the stacks are replaced.
		if (CalcConstants.errorShown) {
			lastOperation = calculator.extractLastOperand(Calculator.joinStack(operandStack) + rawValue);
		}
		String[] parts;
		String out;
		switch (source) {
			case 2:
				out = Calculator.joinStack(operandStack) + rawValue;
				parts = calculator.evaluate(out, factorialOp, funcOp, displayMode);
				break;
			case 3:
				out = Calculator.joinStack(operandStack);
				parts = calculator.evaluate(out, factorialOp, null, displayMode);
				break;
			case 4:
				parts = calculator.evaluate(expr, null, funcOp, displayMode);
				break;
			default:
				parts = null;
				break;
		}
		// parts[1] is the text for the display, parts[2] the value form kept in the stacks for
		// later evaluation.
		String displayVal = parts[1];
		if (groupingEnabled) {
			displayVal = calculator.formatWithGrouping(parts[1]);
		}
		display.setText(displayVal);
		try {
			if (animationEnabled) {
				Animation anim = AnimationUtils.loadAnimation(activity, R.anim.grow_from_top);
				display.startAnimation(anim);
			}
		} catch (Exception ignored) {
		}
		factorialOp = null;
		// The result becomes the only element of both operandStack and tokenStack.
		operandStack.clear();
		tokenStack.clear();
		operandStack.add(parts[2]);
		tokenStack.add(parts[2]);
		// resultShown stops the next operator from re-adding the entry, showTabs false records
		// that nothing is being typed, and exponent entry ends.
		resultShown = true;
		CalcConstants.showTabs = false;
		CalcConstants.memoryActive = false;
		calculator.updateOperatorView(0);
	}

	/**
	 * Resets every stack and flag to a fresh calculation showing 0 with the separator. rawHistory,
	 * savedLeftSide and the SHIFT and HYP toggles are not touched.
	 */
	private void clearAll() {
		calculator.updateOperatorView(0);
		calculator.updateOperatorView(1);
		display.setText("0" + decimalSeparator);
		try {
			if (animationEnabled) {
				Animation anim = AnimationUtils.loadAnimation(activity, R.anim.grow_from_top);
				display.startAnimation(anim);
			}
		} catch (Exception ignored) {
		}
		entryStack.clear();
		operandStack.clear();
		pendingStack.clear();
		exponentDigits.clear();
		bracketTemp.clear();
		bracketStack.clear();
		tokenStack.clear();
		// entryStack starts as a lone 0 so the first digit replaces it.
		entryStack.add("0");
		// lastKey ZERO means no function counts as the previous key.
		lastKey = CalcKey.ZERO;
		CalcConstants.scientificMode = false;
		CalcConstants.memoryActive = false;
		resultShown = false;
		CalcConstants.shiftActive = false;
		CalcConstants.alphaActive = false;
		CalcConstants.inverseMode = false;
		CalcConstants.openBrackets = 0;
		lastOperation = "";
		Calculator.setTextById(activity, R.id.bracket, "");
		// rawValue is null only before the first key, so the constructor's call skips this
		// formatting.
		if (displayMode != null && rawValue != null) {
			String[] zeroParts = calculator.evaluate("0", null, null, displayMode);
			display.setText(zeroParts[1]);
		}

	}

	/**
	 * Attaches the long-press listeners only when key_shift_longclick is on; otherwise keys keep
	 * only their tap behaviour.
	 */
	protected void initShiftLongClick() {
		longClickShift = CalcUtils.getPrefBoolean(activity, "key_shift_longclick", false);
		if (longClickShift) {
			setShiftLongClickListeners();
		}
	}

	/**
	 * Gives each listed button, the digits 0 to 6, the arithmetic, function and bracket keys, HYP
	 * and several others, its own KeypadLongClickListener bound to this controller.
	 */
	private void setShiftLongClickListeners() {
		((Button) activity.findViewById(R.id.zero)).setOnLongClickListener(new KeypadLongClickListener(this));
		((Button) activity.findViewById(R.id.decimal_sep)).setOnLongClickListener(new KeypadLongClickListener(this));
		((Button) activity.findViewById(R.id.exp)).setOnLongClickListener(new KeypadLongClickListener(this));
		((Button) activity.findViewById(R.id.mplus)).setOnLongClickListener(new KeypadLongClickListener(this));
		((Button) activity.findViewById(R.id.res)).setOnLongClickListener(new KeypadLongClickListener(this));
		((Button) activity.findViewById(R.id.one)).setOnLongClickListener(new KeypadLongClickListener(this));
		((Button) activity.findViewById(R.id.two)).setOnLongClickListener(new KeypadLongClickListener(this));
		((Button) activity.findViewById(R.id.three)).setOnLongClickListener(new KeypadLongClickListener(this));
		((Button) activity.findViewById(R.id.plus)).setOnLongClickListener(new KeypadLongClickListener(this));
		((Button) activity.findViewById(R.id.minus)).setOnLongClickListener(new KeypadLongClickListener(this));
		((Button) activity.findViewById(R.id.four)).setOnLongClickListener(new KeypadLongClickListener(this));
		((Button) activity.findViewById(R.id.five)).setOnLongClickListener(new KeypadLongClickListener(this));
		((Button) activity.findViewById(R.id.six)).setOnLongClickListener(new KeypadLongClickListener(this));
		((Button) activity.findViewById(R.id.multiplay)).setOnLongClickListener(new KeypadLongClickListener(this));
		((Button) activity.findViewById(R.id.div)).setOnLongClickListener(new KeypadLongClickListener(this));
		((Button) activity.findViewById(R.id.plus_minus)).setOnLongClickListener(new KeypadLongClickListener(this));
		((Button) activity.findViewById(R.id.x2)).setOnLongClickListener(new KeypadLongClickListener(this));
		((Button) activity.findViewById(R.id.sqrt)).setOnLongClickListener(new KeypadLongClickListener(this));
		((Button) activity.findViewById(R.id.yx)).setOnLongClickListener(new KeypadLongClickListener(this));
		((Button) activity.findViewById(R.id.left_bracket)).setOnLongClickListener(new KeypadLongClickListener(this));
		((Button) activity.findViewById(R.id.right_bracket)).setOnLongClickListener(new KeypadLongClickListener(this));
		((Button) activity.findViewById(R.id.sin)).setOnLongClickListener(new KeypadLongClickListener(this));
		((Button) activity.findViewById(R.id.cos)).setOnLongClickListener(new KeypadLongClickListener(this));
		((Button) activity.findViewById(R.id.tan)).setOnLongClickListener(new KeypadLongClickListener(this));
		((Button) activity.findViewById(R.id.hyp)).setOnLongClickListener(new KeypadLongClickListener(this));
		((Button) activity.findViewById(R.id.log)).setOnLongClickListener(new KeypadLongClickListener(this));
		((Button) activity.findViewById(R.id.ln)).setOnLongClickListener(new KeypadLongClickListener(this));
	}

	/**
	 * Evaluates an expression for display and makes its value the current entry. Right after an
	 * operator entryStack is appended to instead of cleared. It then records that a value is shown
	 * and that the next digit starts a new number; any exception stops it silently.
	 */
	protected void showResult(String expr) {
		try {
			calculator.updateOperatorView(0);
			calculator.updateOperatorView(1);
			if (!CalcConstants.scientificMode) {
				entryStack.clear();
			}
			String[] parts = calculator.evaluate(expr, null, null, displayMode);
			String displayVar = parts[1];
			if (groupingEnabled) {
				displayVar = calculator.formatWithGrouping(parts[1]);
			}
			display.setText(displayVar);
			try {
				if (animationEnabled) {
					Animation anim = AnimationUtils.loadAnimation(activity, R.anim.grow_from_top);
					display.startAnimation(anim);
				}
			} catch (Exception ignored) {
			}
			entryStack.add(parts[2]);
			CalcConstants.scientificMode = false;
			CalcConstants.showTabs = true;
			CalcConstants.shiftActive = true;
		} catch (Exception ignored) {
		}

	}

	/**
	 * Only right after an operator: saves the whole left side, operator included, as text, drops
	 * the operator, moves the rest into entryStack and empties operandStack, so the function sees
	 * no left side. For 9 + followed by square root, savedLeftSide holds 9 and + while entryStack
	 * holds 9.
	 */
	private void saveOperand() {
		if (CalcConstants.scientificMode && !operandStack.isEmpty()) {
			savedLeftSide = Calculator.joinStack(operandStack);
			operandStack.pop();
			entryStack.clear();
			entryStack.addAll(operandStack);
			operandStack.clear();
			CalcConstants.scientificMode = false;
			calculator.updateOperatorView(0);
		}
	}

	/**
	 * Puts the saved left side before the function result: operandStack becomes the saved text and
	 * the result's text, and the saved side is cleared so it is used once. Continuing the example,
	 * it holds 9 + and 3.
	 */
	private void restorePending() {
		if (savedLeftSide != null) {
			String current = Calculator.joinStack(operandStack);
			operandStack.clear();
			operandStack.add(savedLeftSide);
			operandStack.add(current);
			savedLeftSide = null;
		}
	}

	/**
	 * Re-renders the shown value in the current display mode: the value is read back, everything
	 * is cleared and the value evaluated again as the new entry.
	 */
	protected void reformatDisplay() {
		displayMode = CalcUtils.getDisplayMode(activity);
		// The value is captured before clearAll resets the stacks and the display.
		String out = calculator.withExponent(displayText, expBaseView, exponentView);
		clearAll();
		String[] parts = calculator.evaluate(out, null, null, displayMode);
		entryStack.clear();
		// A comma decimal mark becomes a point so Double.valueOf can parse it.
		if (parts[2].indexOf(',') > -1) {
			parts[2] = parts[2].replace(',', '.');
		}
		// Any zero, such as 0.0, is stored as the plain text 0.
		if (Double.valueOf(parts[2]).doubleValue() == 0.0D) {
			parts[2] = "0";
		}
		entryStack.add(parts[2]);
		display.setText(parts[1]);
		CalcConstants.scientificMode = false;
		CalcConstants.showTabs = true;
		CalcConstants.shiftActive = true;
	}

	/**
	 * A long press on the result view is handled by a CopyLongClickListener bound to this
	 * controller.
	 */
	protected void setupDisplayLongClick() {
		((TextView) activity.findViewById(R.id.textarea)).setOnLongClickListener(new CopyLongClickListener(this));
	}

	/**
	 * Read in the constructor; the stored strength changes only when this is called again.
	 */
	protected void loadVibrationPercent() {
		vibrPercent = CalcUtils.getPrefInt(activity, "vibr_percent", 30);
	}
}
