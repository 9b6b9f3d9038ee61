/*
 * Drives the tip screen of the given Activity, binding the bill keypad, tip, people, tax and
 * rounding controls to their saved preferences and turning them into tip, total and per-person
 * amounts. Keypad presses go from onButtonClicked to pressKey, which edits a stack of
 * one-character strings mirrored in the bill view and saved as tip_bill_amount. Listener objects
 * hold this instance, read or change its package-visible views and vibrationPercent, then call
 * recalculate. recalculate builds arithmetic expression strings, has the Calculator format each to
 * two places, and writes the results into the result view as HTML.
 */
package com.valvorio.mycalc;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.EmptyStackException;
import java.util.Stack;

public class TipCalculator{
	Activity activity;
	private TextView billAmountView;
	private TextView billAmountLabel;
	private String currencySymbol;
	/**
	 * Raw Stack of one-character strings (digits and the decimal separator) whose joined text is
	 * the bill amount; digit keys are ignored once it holds 10 entries.
	 */
	private Stack digitStack;
	private TextView resultView;
	/**
	 * Read once in the constructor from key_decimal_separator and not re-read by applySettings;
	 * recalculate switches the shown amounts to commas when its first character is ','.
	 */
	private String decimalSeparator;
	private Calculator evaluator;
	/**
	 * These fields are package-visible so the listener classes can read and update them.
	 */
	Spinner tipRoundSpinner;
	ToggleButton taxToggle;
	Button tipButton;
	Button peopleButton;
	/**
	 * Vibration strength from vibr_percent, default 30; 0 turns vibration off, and each caller
	 * checks it before CalcUtils.vibrate.
	 */
	int vibrationPercent;
	/**
	 * Bill view text captured at the start of each pressKey call; the DECIMAL_SEP branch tests
	 * this text rather than the stack.
	 */
	private String displayText;
	Button taxSettingsButton;
	
	
	
	
	
	/**
	 * Order matters: the bill and result views must be found before setupViews, which calls
	 * recalculate, and setupViews must set billAmountLabel before applySettings writes to it.
	 */
	TipCalculator (Activity context){
		activity = context;
		digitStack = new Stack();
		evaluator = new Calculator(activity);
		billAmountView = (TextView) activity.findViewById(R.id.bill_amount);
		resultView = (TextView)activity.findViewById(R.id.result);
		
		decimalSeparator = CalcUtils.getPrefString(activity, "key_decimal_separator", ".");
		setupViews();
		applySettings(false);
		// Any exception while applying typefaces is caught and ignored, so construction still
		// finishes with the default fonts.
		try{
			if (CalcUtils.getPrefBoolean(activity, "font_and_animation", true)){
				CalcUtils.applyTypeface(resultView, activity);
				CalcUtils.applyTypeface((TextView)activity.findViewById(R.id.text_bill_amount), activity);
				CalcUtils.applyTypeface((TextView)activity.findViewById(R.id.bill_amount), activity);
				CalcUtils.applyTypeface((TextView)activity.findViewById(R.id.text_people_below), activity);
				CalcUtils.applyTypeface((TextView)activity.findViewById(R.id.tip_text), activity);
				CalcUtils.applyButtonTypeface((Button)activity.findViewById(R.id.text_people), activity);
				CalcUtils.applyButtonTypeface((Button)activity.findViewById(R.id.text_tip), activity);
				}
		}catch(Exception e){
			}	
	}
	
	/**
	 * Each control is set from its preference before its listener is attached; the tax toggle is
	 * checked before TaxToggleListener is registered, so setup neither rewrites tax_enabled nor
	 * vibrates.
	 */
	protected void setupViews(){
		//Set up drop-down menu
		tipRoundSpinner = (Spinner) activity.findViewById(R.id.tip_round_options);
		ArrayAdapter spinnerAdapter = ArrayAdapter.createFromResource(activity, R.array.tip_round, R.layout.spinner_layout);
		spinnerAdapter.setDropDownViewResource(R.layout.spinner_layout2);
		tipRoundSpinner.setAdapter(spinnerAdapter);
		// tip_round is the spinner position; recalculate rounds per person for 1 and the tip for
		// 2, and leaves amounts unrounded for any other position.
		int round = CalcUtils.getPrefInt(activity, "tip_round", 0);
		tipRoundSpinner.setSelection(round);
		tipRoundSpinner.setOnItemSelectedListener(new TipRoundSelectedListener(this));
		taxSettingsButton = (Button) activity.findViewById(R.id.tax_settings);
		taxSettingsButton.setOnClickListener(new TaxSettingsClickListener(this));
		
		//Set up tax toggle button
		taxToggle = (ToggleButton) activity.findViewById(R.id.tax_on_off);
		if (CalcUtils.getPrefBoolean(activity, "tax_enabled", false)){
			taxToggle.setChecked(true);
			String taxRate = CalcUtils.getPrefString(activity, "tax_rate", "5");
			taxToggle.setText(activity.getString(R.string.tax)+" "+taxRate+"%");
			taxSettingsButton.setEnabled(true);
		} else {
			taxToggle.setChecked(false);
			taxSettingsButton.setEnabled(false);
			taxToggle.setText(activity.getString(R.string.tax)+" OFF");
		}
		taxToggle.setOnCheckedChangeListener(new TaxToggleListener(this));
		//Set up people
		peopleButton = (Button)activity.findViewById(R.id.text_people);
		int people = CalcUtils.getPrefInt(activity, "tip_people", 1);
		peopleButton.setText(String.valueOf(people));
		Button peoplePlusButton = (Button) activity.findViewById(R.id.people_plus);
		peoplePlusButton.setOnClickListener(new PeoplePlusListener(this));
		Button peopleMinusButton= (Button) activity.findViewById(R.id.people_minus);
		peopleMinusButton.setOnClickListener(new PeopleMinusListener(this));
		//Set up tip
		tipButton = (Button)activity.findViewById(R.id.text_tip);
		// tip_tip stores the percentage without the sign, default "10"; the button shows it with
		// "%".
		String tip = CalcUtils.getPrefString(activity, "tip_tip", "10");
		tipButton.setText(tip+"%");
		Button tipPlusButton = (Button) activity.findViewById(R.id.tip_plus);
		tipPlusButton.setOnClickListener(new TipPlusListener(this));
		Button tipMinusButton= (Button) activity.findViewById(R.id.tip_minus);
		tipMinusButton.setOnClickListener(new TipMinusListener(this));
		
	    
	    
	    billAmountLabel  = (TextView) activity.findViewById(R.id.text_bill_amount);
	    currencySymbol = CalcUtils.getPrefString(activity, "currency_symbol", "$");
		billAmountLabel.setText(activity.getString(R.string.bill_amount, currencySymbol));
		
		// Initial value is "0"
		String billAmount = CalcUtils.getPrefString(activity, "tip_bill_amount", "0");
		// The saved amount is shown again and the digit stack is seeded to match it, so a "0"
		// is replaced by the first digit key rather than appended to.
		billAmountView.setText(billAmount);
		digitStack.clear();
		// Each character becomes one stack entry; for example "12.5" gives "1", "2", ".", "5".
		for (int i = 0; i < billAmount.length(); i++){
			digitStack.add(String.valueOf((billAmount.charAt(i))));
		}
		// recalculate needs billAmountView, tipRoundSpinner, taxToggle and peopleButton, all
		// assigned by this point.
		recalculate();
	}
	
	/**
    *  Shows a dialog for the user to input and set a new tax rate
    */
   final void showTaxRateDialog(){
	   AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	   builder.setMessage(R.string.tax_rate);
	   String taxRate = CalcUtils.getPrefString(activity, "tax_rate", "5");
	   
	   // The field starts with the saved rate, is limited to 7 characters and accepts numbers with
	   // a decimal point, for TaxRateOkListener to parse.
	   final EditText input = new EditText(activity);
	   input.setText(taxRate);
	   InputFilter[] FilterArray = new InputFilter[1];
	   FilterArray[0] = new InputFilter.LengthFilter(7);
	   input.setFilters(FilterArray);
	   input.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
	   builder.setView(input);
	   // TaxRateOkListener keeps this EditText so it can read the typed text when OK is pressed.
	   builder.setPositiveButton(R.string.ok, new TaxRateOkListener(this, input));
	   builder.setNegativeButton(R.string.cancel, new TaxRateCancelListener(this));
	   AlertDialog alertDialog = builder.create();
	   // Keeps the soft keyboard shown as soon as the dialog opens.
	   alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	   alertDialog.show();  
   }
	
	 /**
	  * Reloads vibration strength and the currency symbol from preferences and relabels the bill
	  * amount; pass true to also redo the results with the new symbol.
	  */
	 protected void applySettings(boolean recalculateResult){
		 vibrationPercent = CalcUtils.getPrefInt(activity, "vibr_percent", 30);
		 currencySymbol = CalcUtils.getPrefString(activity, "currency_symbol", "$");
		 billAmountLabel.setText(activity.getString(R.string.bill_amount, currencySymbol));
		 
		 if (recalculateResult) recalculate();
		 // The decimal key shows decimalSeparator as read in the constructor.
		 Button decimalButton = (Button)activity.findViewById(R.id.decimal_sep);
		 decimalButton.setText(decimalSeparator);
	 }
	 
	 /**
	  * Each amount is an expression string evaluated and formatted to two places by the
	  * Calculator, and each result is fed into the next expression; commas in results are swapped
	  * to periods before a result is parsed.
	  */
	 final void recalculate(){
		 String billAmount = "0";
		 if (billAmountView.getText() != null){
				billAmount = billAmountView.getText().toString();
				// An empty or "Error" bill is reset to "0" in the view as well, so such a display
				// is computed as zero.
				if (billAmount.contentEquals("") || billAmount.contentEquals("Error")){
					billAmount = "0";
					billAmountView.setText("0");
				}
			}
		 	int round = tipRoundSpinner.getSelectedItemPosition();
		 	boolean useTax = taxToggle.isChecked();
		 	String taxPercent = CalcUtils.getPrefString(activity, "tax_rate", "5");
		    String peopleText = peopleButton.getText().toString();
		    String tipPercent = CalcUtils.getPrefString(activity, "tip_tip", "10");
		    tipPercent = tipPercent.replace("%", "");
		    
		 	// For example, bill 80 and tip 15 give the expression 80*(15/100), which evaluates to
		 	// 12.
		 	String tip = evaluator.formatTwoPlaces(billAmount+"*("+tipPercent+"/100)");
		 	double taxFactor = 0.0;
		 	if (useTax){
		 		// With tax on, the tip is reduced by tip times rate times (1 minus rate), rates
		 		// taken as percent over 100; tip 12 and rate 5 give 12 - 12*0.05*0.95 = 11.43.
		 		tip = evaluator.formatTwoPlaces(tip+ " - "+tip+"*("+taxPercent+"/100)*(1-"+taxPercent+"/100)");
		 		if (tip.indexOf(',')>-1){
		 			tip = tip.replace(',', '.');
		 		}
		 		if (tipPercent.indexOf(',')>-1){
		 			tipPercent = tipPercent.replace(',', '.');
		 		}
		 		// taxFactor is the tip percent per unit of taxed tip (15 / 11.43, about 1.312),
		 		// used later to turn a rounded tip back into a percentage; with tax off it stays 0
		 		// and is unused.
		 		taxFactor = CalcUtils.parseDoubleOr(tipPercent)/CalcUtils.parseDoubleOr(tip);
		 		
		 	}
		    // Continuing the example, the total is 80 + 11.43 = 91.43, and with 2 people the
		    // per-person share is the formatted value of 91.43 / 2.
		    String total = evaluator.formatTwoPlaces(billAmount+" + "+tip);
		 	String perPerson = evaluator.formatTwoPlaces(total+" / "+peopleText);
		 	// Shows the tip percent before a rounding mode can replace it below.
		 	tipButton.setText(tipPercent+"%");
		    switch (round){
		    // Per-person rounding: the share is rounded to a whole number and the total becomes
		    // that share times the people, with the difference added to the tip. Untaxed, if 92 /
		    // 3 = 30.67 formats to 31, the total becomes 93, the tip 12 + 93 - 92 = 13 and the
		    // percent 13 / 80 * 100 = 16.25.
		    case 1:
		    	// Round the amount per person
		    	if (decimalSeparator != null){
		   		 	// Only for a comma separator is the share's comma turned into a period, so
		   		 	// parseDoubleOr can read it.
		   		 	if (decimalSeparator.charAt(0)==','){
		   		 		if (perPerson.indexOf(',')>-1){
		   		 			perPerson = perPerson.replace(',' , '.');
		   		 	}
		   		 }
		    	}
		    	perPerson = Calculator.formatDouble(CalcUtils.parseDoubleOr(perPerson), 0);
		    	String roundedTotal = evaluator.formatTwoPlaces(perPerson+" * "+peopleText);
				tip = evaluator.formatTwoPlaces(tip+ " + "+roundedTotal+ " - " + total);
				tipPercent = evaluator.formatTwoPlaces("("+tip+" / "+billAmount+") * 100");
				// With tax on, the percent comes from the adjusted tip through taxFactor instead
				// of dividing by the bill.
				if (useTax){
					tipPercent = evaluator.formatTwoPlaces(tip+" * "+taxFactor);
		 		}
				if (tipPercent.contains("Error")){
					tipPercent = "0";
				}
		    	tipButton.setText(tipPercent+"%");
		    	// The rounded total replaces the computed one; tip already includes the
		    	// adjustment.
		    	total = roundedTotal;
		    	break;
		    // Tip rounding: the tip is rounded to whole units, the total shifts by the same
		    // difference and the share is recomputed; if 11.43 rounds to 11, the total 91.43 drops
		    // to 91.
		    case 2:
		    	// Round the tip
		    	if (tip.indexOf(',')>-1){
		    		tip = tip.replace(',', '.');
		    	}
		    	String roundedTip = Calculator.formatDouble(CalcUtils.parseDoubleOr(tip), 0);
		    	total = evaluator.formatTwoPlaces(total+" - ("+tip+" - "+roundedTip+")");
		    	perPerson = evaluator.formatTwoPlaces(total+" / "+peopleText);
		    	tipPercent = evaluator.formatTwoPlaces("("+roundedTip+" / "+billAmount+") * 100");
				if (useTax){
					tipPercent = evaluator.formatTwoPlaces(roundedTip+" * "+taxFactor);
		 		}
				if (tipPercent.contains("Error")){
					tipPercent = "0";
				}
		    	tipButton.setText(tipPercent+"%");
		    	// The rounded tip is what the result view displays.
		    	tip = roundedTip;
		    }
	    	
		    
		    // With a comma separator, the per-person share, tip and total are shown with commas
		    // instead of periods.
		    if (decimalSeparator != null){
		    	if (decimalSeparator.charAt(0)==','){
		    		if (perPerson.indexOf('.')>-1){
		    			perPerson = perPerson.replace('.' , ',');
		    		}
		    		if (tip.indexOf('.')>-1){
		    			tip = tip.replace('.', ',');
		    		}
		    		if (tipPercent.indexOf('.')>-1){
		    			tipPercent.replace('.', ',');
		    		}
		    		if (total.indexOf('.')>-1){
		    			total = total.replace('.', ',');
		    		}
		    	}
		    } 
			// Three labelled amounts, each label filled with the currency symbol, are built as
			// HTML and rendered through Html.fromHtml.
			String resultHtml = "<small>"+activity.getString(R.string.tip_amount, currencySymbol)+"</small><br>"+
					"<font color=\"#54ED49\"><b>"+tip+"</font></b><br><small>"+
					activity.getString(R.string.total_bill, currencySymbol)+"</small><br>"+
					"<font color=\"#54ED49\"><b>"+total+"</font></b><br><small>"+
					activity.getString(R.string.total_per_person, currencySymbol)+"</small><br>"+
					"<font color=\"#54ED49\"><b>"+perPerson+"</font></b><br>";
			resultView.setText(Html.fromHtml(resultHtml));
		}
	 
	 /**
	  * Maps keypad ids to keys; pressKey vibrates.
	  */
	 protected void onButtonClicked(int viewId)
		{		
			// Ids not listed here are ignored, so pressKey is not called and nothing vibrates.
			switch(viewId)
			{
			case R.id.seven: pressKey(CalcKey.SEVEN); break;
			case R.id.eight: pressKey(CalcKey.EIGHT); break;
			case R.id.nine: pressKey(CalcKey.NINE); break;
			case R.id.four: pressKey(CalcKey.FOUR); break;
			case R.id.five: pressKey(CalcKey.FIVE); break;
			case R.id.six: pressKey(CalcKey.SIX); break;
			case R.id.one: pressKey(CalcKey.ONE); break;
			case R.id.two: pressKey(CalcKey.TWO); break;
			case R.id.three: pressKey(CalcKey.THREE); break;
			case R.id.zero: pressKey(CalcKey.ZERO); break;
			case R.id.decimal_sep: pressKey(CalcKey.DECIMAL_SEP); break;
			case R.id.step_back: pressKey(CalcKey.DEL); break;
			}
		}
	 /**
	  * Applies one key to digitStack, mirrors the joined stack in the bill view, saves it as
	  * tip_bill_amount, vibrates and recalculates; any exception ends the call and skips the
	  * remaining steps.
	  */
	 protected void pressKey(CalcKey key){
			try{
			ButtonType kind = key.getKind();
			String label = key.getLabel().toString();
			displayText = billAmountView.getText().toString();
			if (displayText == null) {
				displayText = "0";
				billAmountView.setText("0");
			}
			if (displayText!=null){
				// An empty or "Error" display is reset to "0" so the decimal checks below test a
				// number.
				if (displayText.contentEquals("") || displayText.contentEquals("Error")){
					displayText = "0";
					billAmountView.setText("0");
				}
			}
			switch (kind){
				case NUMBER:
					// Digits are taken only while the stack holds fewer than 10 entries, and a
					// lone "0" is replaced rather than extended, so "0" followed by 5 gives "5",
					// not "05".
					if (digitStack.size()<10){
						if (!Calculator.joinStack(digitStack).contentEquals("0")){
							digitStack.add(label);
						} else {
							digitStack.set(0,label);
						}
						billAmountView.setText(Calculator.joinStack(digitStack));
					}
					break;
				case OTHER:
					switch(key)
						{
							
							case DECIMAL_SEP:
								// The separator is appended only if the display lacks it, so a
								// second press adds nothing.
								if (!displayText.contains(decimalSeparator)) digitStack.add(decimalSeparator);
								if (displayText.contentEquals("0."))
									if (digitStack.size()==0){
										digitStack.add("0");
										digitStack.add(decimalSeparator);
										}
								// When the display is "0", or the stack is empty or holds only "."
								// or "0", the stack is rebuilt as "0" plus the separator, so the
								// bill reads "0." rather than ".".
								if (displayText.contentEquals("0") || (digitStack.size()==1 && ((String)digitStack.elementAt(0)).contentEquals(".")) 
										|| digitStack.size()==0 || (digitStack.size()==1 && ((String)digitStack.elementAt(0)).contentEquals("0"))){
									digitStack.clear();
									digitStack.add("0");
									digitStack.add(decimalSeparator);
								}
								billAmountView.setText(Calculator.joinStack(digitStack));
								break;
			
						}
					case CLEAR:
					switch(key)
						{
						// DEL pops the last character; an emptied stack shows "0", and popping an
						// already empty stack throws EmptyStackException, which is handled by also
						// showing "0".
						case DEL:
							try{
							digitStack.pop();
							if (digitStack.size()==0){
								billAmountView.setText("0");
							}else{
								billAmountView.setText(Calculator.joinStack(digitStack));
							}
							}
							catch(EmptyStackException E){
								billAmountView.setText("0");}
							break;
						}
			} 
			// Saving the joined stack lets setupViews restore the same digits and seed the stack
			// from them later.
			CalcUtils.putPrefString(activity, "tip_bill_amount", Calculator.joinStack(digitStack));
			if (vibrationPercent != 0){
				CalcUtils.vibrate(vibrationPercent, activity);
			} 
			// recalculate reads the bill from the view, so the view must already be updated as
			// above.
			recalculate();
		}
		catch(Exception c){  }
	 }
}
