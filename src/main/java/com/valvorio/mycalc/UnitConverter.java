/*
 * Converts a number typed in the calculator into every unit of one measurement category and
 * returns one HTML-formatted string per unit for display. convertByCategory cleans the input
 * string, builds a Calculator that uses the controller's decimal separator and no grouping
 * separator, and dispatches on the category index to one converter. Every converter except the
 * temperature one parses the input to a double. It then picks a factor cf that turns the origin
 * unit into the category's base unit and evaluates "d * rowFactor * cf" for each row, where
 * rowFactor turns the base unit into that row's unit. Computed rows pass through toScientificHtml,
 * the origin row is overwritten with the typed input via formatInput, and any exception inside a
 * converter makes it return null.
 */
package com.valvorio.mycalc;

import android.annotation.SuppressLint;
import android.app.Activity;

/**
 * Holds only static methods and no fields, so the only state a conversion uses is the Calculator
 * that convertByCategory creates anew on each call.
 */
public class UnitConverter {

	/**
	 * Returns an array indexed like the chosen category's unit list, or null when unitCategory
	 * matches no case or the converter failed. origUnit must be an index into that category's
	 * units. The cleaning steps run in a fixed order: strip a trailing separator, normalize,
	 * remove grouping from the calculator, turn commas into dots, strip exponent markup, and then
	 * collapse zero. For example, an input of "12," loses its trailing comma and becomes "12".
	 */
	@SuppressLint("DefaultLocale")
	protected static String[] convertByCategory(String inStr,int unitCategory,int origUnit,
            Activity context,CalcController controller)
    {
        // Stays null unless one of the switch cases assigns it, so an unknown category index
        // reaches the return as null.
        String[]conversionValues = null;
		// Constructed from the Activity on every call; its separators are set below, before any
		// converter evaluates an expression with it.
		Calculator calculator = new Calculator(context);
		// Only this local copy is rewritten step by step; the caller's inStr is never modified.
		String computeStr = inStr;
		
		// Remove trailing , or .
		if(computeStr.endsWith(",") || computeStr.endsWith("."))
			computeStr = computeStr.substring(0, computeStr.length()-1);
		
		// Sanitize string for unconsistencies resulting from calculator usage 
		computeStr = Calculator.normalizeDecimalInput(controller.decimalSeparator, controller.grouping, computeStr);
		
        /* Setup calculations to be without group separator */
		calculator.setSeparators(controller.decimalSeparator, "", controller.displayMode);
        
        // Replaces every comma, not just the first, so that a leftover decimal comma such as "3,5"
        // becomes "3.5" before the string is parsed to a double. formatInput later turns '.' back
        // into ',' for display when that is the decimal separator.
        if(computeStr.indexOf(',')>-1)
            computeStr = computeStr.replace(',', '.');

        // The "x10" text is the same exponent markup that toScientificHtml and formatInput emit,
        // so a value carrying that markup goes through stripExponentMarkup before it is parsed.
        if(computeStr.contains("x10"))
            computeStr = CalcUtils.stripExponentMarkup(computeStr);

						
		// An input of 0 is converted as 0, so temperatures keep their offsets and the origin row
		// shows what was typed.
		if(computeStr.contentEquals("0") || computeStr.contentEquals("0."))
			computeStr = "0";
		
        // Category indexes 0 to 10 each select one converter, which receives the cleaned string,
        // the origin unit index, the configured calculator and the controller for its display mode
        // and decimal separator.
        switch(unitCategory)
        {
            case 0:// Angle
            	conversionValues = convertAngle(computeStr,origUnit,calculator,controller);
            break;

            case 1:// Area
            	conversionValues = convertArea(computeStr,origUnit,calculator,controller);
            break;

            case 2: // Energy
            	conversionValues = convertEnergy(computeStr,origUnit,calculator,controller);
            break;

            case 3: // Length
            	conversionValues = convertLength(computeStr,origUnit,calculator,controller);
            break;

            case 4: // Power
            	conversionValues = convertPower(computeStr,origUnit,calculator,controller);
            break;

            case 5: // Pressure
        	 	conversionValues = convertPressure(computeStr,origUnit,calculator,controller);
            break;

            case 6: // Temperature
            	conversionValues = convertTemperature(computeStr,origUnit,calculator,controller);
            break;

            case 7: // TIME
            	conversionValues = convertTime(computeStr,origUnit,calculator,controller);
            break;

            case 8: // Speed
            	conversionValues = convertSpeed(computeStr,origUnit,calculator,controller);
            break;

            case 9: // Volume
            	conversionValues = convertVolume(computeStr,origUnit,calculator,controller);
            break;

            case 10: // Mass
            	conversionValues = convertMass(computeStr,origUnit,calculator,controller);
            break;
        }

		// A null result here means either an unmatched category or a converter that caught an
		// exception, so callers must check for it before reading rows.
		return conversionValues;
	}


	
	/**
	 * Angle converter whose base unit is the degree. Example: 1 radian with origUnit 1 gives cf
	 * 57.295779513082, so the degree row evaluates 1.0 * 1 * 57.295779513082 ≈ 57.2958 and the
	 * gradian row 1.0 * 1.111111111111111 * 57.295779513082 ≈ 63.662.
	 */
	@SuppressLint("DefaultLocale")
	private static String[] convertAngle(String computeStr,int origUnit,Calculator c,CalcController controller)
    {
        // Sized from the category's unit list so that row indexes line up with those units; the
        // writes below fill indexes 0 to 2.
        String[]conversionValues = new String[CalcConstants.angleUnits.length];
        
        try
        {
        	// cf defaults to "1", so an origUnit without a case is treated as the base unit until
        	// the origin-row write below.
        	String cf = "1";
        	switch(origUnit)
        	 {
        	 case 0:
        		 cf = "1"; // Degree
        		 break;
        	 case 1:
        		 cf = "57.295779513082"; // Radians
        		 break;
        	 case 2:
        		 cf = "0.9"; // Gradians
        		 break;
        	}
        	// The parsed double is joined into the expression through Java's Double.toString, so 5
        	// becomes "5.0" and very large or very small values appear in E notation, for example
        	// 1.0E10.
        	double d = CalcUtils.parseDoubleOr(computeStr);
    		// Only the first element of the array returned by evaluate is kept as the row text;
    		// every row in this class passes the same null arguments and the controller's display
    		// mode.
    		conversionValues[0] = toScientificHtml(c.evaluate(d+"* 1 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[1] = toScientificHtml(c.evaluate(d+"* 0.017453292519943 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[2] = toScientificHtml(c.evaluate(d+"* 1.111111111111111 * "+cf,null,null,controller.displayMode)[0]);
    		// Written after the computed rows, so the origin row shows the cleaned input digits
    		// rather than a value recomputed through cf and the row factor. A negative or
    		// too-large origUnit throws ArrayIndexOutOfBoundsException here, and the catch turns
    		// that into a null result.
    		conversionValues[origUnit] = "<font color=\"#54ED49\">"+formatInput(computeStr,controller.decimalSeparator)+"</font>";
        }
        
        catch(Exception e)
        {
        	// Any failure, whether from parsing, evaluate or indexing, discards the rows already
        	// filled, and the whole result becomes null.
        	conversionValues = null;
        }
		
		return conversionValues;
	}

	
	/**
	 * Area converter whose base unit is the square millimetre, with cf being the origin unit's
	 * size in mm². Example: 1 square metre with origUnit 3 gives cf 1E6, so the square-centimetre
	 * row is 1.0 * 1.0E-2 * 1E6 = 1E4 and the square-inch row is 1.0 * 0.0015500031000062 * 1E6 ≈
	 * 1550.
	 */
	@SuppressLint("DefaultLocale")
	private static String[] convertArea(String computeStr,int origUnit,Calculator c,CalcController controller)
    {
        String[]conversionValues = new String[CalcConstants.areaUnits.length];
        
        try
        {
        	String cf = "1";
        	switch(origUnit)
        	 {
        	 case 0:
        		 cf = "1"; // Sq millimetre
        		 break;
        	 case 1:
        		 cf = "1E2"; // Sq centimetre
        		 break;
        	 case 2:
        		 cf = "1E4"; // Sq decimetre
        		 break;
        	 case 3:
        		 cf = "1E6"; // Sq metre
        		 break;
        	 case 4:
        		 cf = "1E8"; // Are
        		 break;
        	 case 5:
        		 cf = "1E10"; // Hectare
        		 break;
        	 case 6:
        		 cf = "1E12"; // Sq kilometre
        		 break;
        	 case 7:
        		 cf = "1E10";
        		 break;
        	 case 8:
        		 cf = "645.16"; // Sq inch
        		 break;
        	 case 9:
        		 cf = "92903.04"; // Sq feet
        		 break;
        	 case 10:
        		 cf = "836127.36"; // Sq yards
        		 break;
        	 case 11:
        		 cf = "2.58998811E12"; // Sq miles
        		 break;
        	 }
        	
        	double d = CalcUtils.parseDoubleOr(computeStr);
        	// Each row factor here equals 1 divided by the cf of the same index, for example
        	// 1.0E-6 for 1E6 and 1.076391041671E-5 for 92903.04. Row index i and cf case i must
        	// therefore stay paired if units are added or reordered.
        	conversionValues[0] = toScientificHtml(c.evaluate(d+"* 1 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[1] = toScientificHtml(c.evaluate(d+"* 1.0E-2 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[2] = toScientificHtml(c.evaluate(d+"* 1.0E-4 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[3] = toScientificHtml(c.evaluate(d+"* 1.0E-6 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[4] = toScientificHtml(c.evaluate(d+"* 1.0E-8 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[5] = toScientificHtml(c.evaluate(d+"* 1.0E-10 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[6] = toScientificHtml(c.evaluate(d+"* 1.0E-12 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[7] = toScientificHtml(c.evaluate(d+"* 1.0E-10 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[8] = toScientificHtml(c.evaluate(d+"* 0.0015500031000062 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[9] = toScientificHtml(c.evaluate(d+"* 1.076391041671E-5 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[10] = toScientificHtml(c.evaluate(d+"* 1.1959900463011E-6 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[11] = toScientificHtml(c.evaluate(d+"* 3.8610215854245E-13 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[origUnit] = "<font color=\"#54ED49\">"+formatInput(computeStr,controller.decimalSeparator)+"</font>";
        }
        
        catch(Exception e)
        {
        	conversionValues = null;
        }
		
		return conversionValues;
	}
	
	
	/**
	 * Energy converter whose base unit is the joule. Example: 1 kilowatt-hour with origUnit 8
	 * gives cf 3600000, so the joule row is 3.6E6 and the kilocalorie row is 1.0 *
	 * 0.0002388458966275 * 3600000 ≈ 859.845.
	 */
	@SuppressLint("DefaultLocale")
	private static String[] convertEnergy(String computeStr,int origUnit,Calculator c,CalcController controller)
    {
        String[]conversionValues = new String[CalcConstants.energyUnits.length];
        
        try
        {
        	String cf = "1";
        	switch(origUnit)
        	 {
        	 case 0:
        		 cf = "1"; // Joule
        		 break;
        	 case 1:
        		 cf = "1E3"; // KiloJoule
        		 break;
        	 case 2:
        		 cf = "1E6"; // MegaJoule
        		 break;
        	 case 3:
        		 cf = "1E9"; // GigaJoule
        		 break;
        	 case 4:
        		 cf = "4.1868"; // Calories
        		 break;
        	 case 5:
        		 cf = "4186.8"; // KiloCalories
        		 break;
        	 case 6:
        		 cf = "1"; // Watt-second
        		 break;
        	 case 7:
        		 cf = "3600"; // Watt-hour
        		 break;
        	 case 8:
        		 cf = "3600000"; // KiloWatt-hour
        		 break;
        	 case 9:
        		 cf = "1.602176487E-19"; // eV
        		 break;
        	 case 10:
        		 cf = "1.602176487E-16"; // KeV
        		 break;
        	 case 11:
        		 cf = "1.602176487E-13"; // MegaeV
        		 break;
        	 case 12:
        		 cf = "1.602176487E-10"; // GigaeV
        		 break;
        	 case 13:
        		 cf = "1.602176487E-7"; // TeraeV
        		 break;
        	 case 14:
        		 cf = "1055.87"; // BTU
        		 break;
        	 }
        	
        	double d = CalcUtils.parseDoubleOr(computeStr);
        	conversionValues[0] = toScientificHtml(c.evaluate(d+"* 1 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[1] = toScientificHtml(c.evaluate(d+"* 1.0E-3 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[2] = toScientificHtml(c.evaluate(d+"* 1.0E-6 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[3] = toScientificHtml(c.evaluate(d+"* 1.0E-9 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[4] = toScientificHtml(c.evaluate(d+"* 0.2388458966275 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[5] = toScientificHtml(c.evaluate(d+"* 0.0002388458966275 * "+cf,null,null,controller.displayMode)[0]);
    		// Row 6 uses the same factor 1 as row 0, and cases 0 and 6 share cf 1, so these two
    		// rows always show the same number unless one of them is the origin row.
    		conversionValues[6] = toScientificHtml(c.evaluate(d+"* 1 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[7] = toScientificHtml(c.evaluate(d+"* 0.00027777777777778 * "+cf,null,null,controller.displayMode)[0]); 
    		conversionValues[8] = toScientificHtml(c.evaluate(d+"* 2.7777777777778E-7 * "+cf,null,null,controller.displayMode)[0]);
    		// The electronvolt rows multiply by factors near 6.24E18, so ordinary inputs produce
    		// E-notation results that toScientificHtml turns into superscript markup.
    		conversionValues[9] = toScientificHtml(c.evaluate(d+"* 6.2415096471204E+18 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[10] = toScientificHtml(c.evaluate(d+"* 6.2415096471204E+15 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[11] = toScientificHtml(c.evaluate(d+"* 6241509647120.4 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[12] = toScientificHtml(c.evaluate(d+"* 6241509647.1204 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[13] = toScientificHtml(c.evaluate(d+"* 6241509.6471204 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[14] = toScientificHtml(c.evaluate(d+"* 0.00094708628903179 * "+cf,null,null,controller.displayMode)[0]);
    		// As in the other converters, the typed input replaces the computed origin row, and an
    		// out-of-range origUnit ends in the catch.
    		conversionValues[origUnit] = "<font color=\"#54ED49\">"+formatInput(computeStr,controller.decimalSeparator)+"</font>";
        }
        
        catch(Exception e)
        {
        	conversionValues = null;
        }
		
		return conversionValues;
	}
	
	
	/**
	 * Length converter whose base unit is the nanometre. Example: 1 metre with origUnit 5 gives cf
	 * 1E9, so the kilometre row is 1.0 * 1E-12 * 1E9 = 1E-3 and the foot row is 1.0 *
	 * 3.2808398950131E-9 * 1E9 ≈ 3.2808.
	 */
	@SuppressLint("DefaultLocale")
	private static String[] convertLength(String computeStr,int origUnit,Calculator c,CalcController controller)
    {
        String[]conversionValues = new String[CalcConstants.lengthUnits.length];
        
        try
        {
        	String cf = "1";
        	switch(origUnit)
        	 {
        	 case 0:
        		 cf = "1"; // Nanometre
        		 break;
        	 case 1:
        		 cf = "1E3"; // Micrometre
        		 break;
        	 case 2:
        		 cf = "1E6"; // Millimetre
        		 break;
        	 case 3:
        		 cf = "1E7"; // Centimetre
        		 break;
        	 case 4:
        		 cf = "1E8"; // Decimetre
        		 break;
        	 case 5:
        		 cf = "1E9"; // Metre
        		 break;
        	 case 6:
        		 cf = "1E10"; // Dekametre
        		 break;
        	 case 7:
        		 cf = "1E11"; // Hectometre
        		 break;
        	 case 8:
        		 cf = "1E12"; // Kilometre
        		 break;
        	 case 9:
        		 cf = "25400000"; // Inches
        		 break;
        	 case 10:
        		 cf = "304800000"; // Feet
        		 break;
        	 case 11:
        		 cf = "914400000"; // Yards
        		 break;
        	 case 12:
        		 cf = "1609344000000"; // Statute Miles
        		 break;
        	 case 13:
        		 cf = "1852000000000"; // Nautical Miles
        		 break;
        	 }
        	
        	double d = CalcUtils.parseDoubleOr(computeStr);
        	conversionValues[0] = toScientificHtml(c.evaluate(d+"* 1 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[1] = toScientificHtml(c.evaluate(d+"* 1E-3 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[2] = toScientificHtml(c.evaluate(d+"* 1E-6 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[3] = toScientificHtml(c.evaluate(d+"* 1E-7 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[4] = toScientificHtml(c.evaluate(d+"* 1E-8 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[5] = toScientificHtml(c.evaluate(d+"* 1E-9 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[6] = toScientificHtml(c.evaluate(d+"* 1E-10 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[7] = toScientificHtml(c.evaluate(d+"* 1E-11 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[8] = toScientificHtml(c.evaluate(d+"* 1E-12 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[9] = toScientificHtml(c.evaluate(d+"* 3.9370078740157E-8 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[10] = toScientificHtml(c.evaluate(d+"* 3.2808398950131E-9 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[11] = toScientificHtml(c.evaluate(d+"* 1.0936132983377E-9 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[12] = toScientificHtml(c.evaluate(d+"* 6.2137119223733E-13 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[13] = toScientificHtml(c.evaluate(d+"* 5.3995680345572E-13 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[origUnit] = "<font color=\"#54ED49\">"+formatInput(computeStr,controller.decimalSeparator)+"</font>";
        }
        
        catch(Exception e)
        {
        	conversionValues = null;
        }
		
		return conversionValues;
	}
	
	
	/**
	 * Power converter whose base unit is the microwatt. Example: 1 kilowatt with origUnit 3 gives
	 * cf 1E9, so the watt row is 1.0 * 1E-6 * 1E9 = 1000 and the horsepower row is 1.0 *
	 * 1.3410889041094E-9 * 1E9 ≈ 1.341.
	 */
	@SuppressLint("DefaultLocale")
	private static String[] convertPower(String computeStr,int origUnit,Calculator c,CalcController controller)
    {
        String[]conversionValues = new String[CalcConstants.powerUnits.length];
        
        try
        {
        	String cf = "1";
        	switch(origUnit)
        	 {
        	 case 0:
        		 cf = "1"; // MicroWatt
        		 break;
        	 case 1:
        		 cf = "1E3"; // MilliWatt
        		 break;
        	 case 2:
        		 cf = "1E6"; // Watt
        		 break;
        	 case 3:
        		 cf = "1E9"; // KiloWatt
        		 break;
        	 case 4:
        		 cf = "1E12"; // MegaWatt
        		 break;
        	 case 5:
        		 cf = "1E15"; // GigaWatt
        		 break;
        	 case 6:
        		 cf = "745662720"; // Horsepower
        		 break;
        	 }
        	
        	double d = CalcUtils.parseDoubleOr(computeStr);
    		conversionValues[0] = toScientificHtml(c.evaluate(d+"* 1 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[1] = toScientificHtml(c.evaluate(d+"* 1E-3 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[2] = toScientificHtml(c.evaluate(d+"* 1E-6 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[3] = toScientificHtml(c.evaluate(d+"* 1E-9 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[4] = toScientificHtml(c.evaluate(d+"* 1E-12 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[5] = toScientificHtml(c.evaluate(d+"* 1E-15 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[6] = toScientificHtml(c.evaluate(d+"* 1.3410889041094E-9 * "+cf,null,null,controller.displayMode)[0]);
			
    		conversionValues[origUnit] = "<font color=\"#54ED49\">"+formatInput(computeStr,controller.decimalSeparator)+"</font>";
        }
        
        catch(Exception e)
        {
        	conversionValues = null;
        }
		
		return conversionValues;
	}
	
	
	/**
	 * Pressure converter whose base unit is the pascal. Example: 1 bar with origUnit 5 gives cf
	 * 1E5, so the atmosphere row is 1.0 * 9.8692326671601E-6 * 1E5 ≈ 0.98692 and the PSI row is
	 * 1.0 * 0.000145038 * 1E5 ≈ 14.504.
	 */
	@SuppressLint("DefaultLocale")
	private static String[] convertPressure(String computeStr,int origUnit,Calculator c,CalcController controller)
    {
        String[]conversionValues = new String[CalcConstants.pressureUnits.length];
        
        try
        {
        	String cf = "1";
        	
        	switch(origUnit)
        	 {
        	 case 0:
        		 cf = "1"; // Pascal
        		 break;
        	 case 1:
        		 cf = "1E2"; // Hectopascal
        		 break;
        	 case 2:
        		 cf = "1E3"; // Kilopascal
        		 break;
        	 case 3:
        		 cf = "1E6"; // Megapascal
        		 break;
        	 case 4:
        		 // The same cf as the hectopascal case; because row 4 also uses the same 1E-2
        		 // factor as row 1, rows 1 and 4 always show equal values.
        		 cf = "1E2"; // millibar
        		 break;
        	 case 5:
        		 cf = "1E5"; // bar
        		 break;
        	 case 6:
        		 cf = "101325"; // atmosphere
        		 break;
        	 case 7:
        		 cf = "6894.744825494008"; // PSI(Pounds/ in sq)
        		 break;
        	 }
        	
        	double d = CalcUtils.parseDoubleOr(computeStr);
        	conversionValues[0] = toScientificHtml(c.evaluate(d+"* 1 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[1] = toScientificHtml(c.evaluate(d+"* 1E-2 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[2] = toScientificHtml(c.evaluate(d+"* 1E-3 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[3] = toScientificHtml(c.evaluate(d+"* 1E-6 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[4] = toScientificHtml(c.evaluate(d+"* 1E-2 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[5] = toScientificHtml(c.evaluate(d+"* 1E-5 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[6] = toScientificHtml(c.evaluate(d+"* 9.8692326671601E-6 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[7] = toScientificHtml(c.evaluate(d+"* 0.000145038 * "+cf,null,null,controller.displayMode)[0]);
			
    		conversionValues[origUnit] = "<font color=\"#54ED49\">"+formatInput(computeStr,controller.decimalSeparator)+"</font>";
        }
        
        catch(Exception e)
        {
        	conversionValues = null;
        }
		
		return conversionValues;
	}
	
	
	/**
	 * Temperature uses offset formulas instead of one base-unit factor, because a single
	 * multiplier cannot carry the 273.15 and 32 offsets. Each case computes the other two rows and
	 * places the formatted input in its own row. Example: 100 with origin Fahrenheit builds "5/9 *
	 * (100.0 - 32)", which as arithmetic is ≈ 37.78 °C, and adding 273.15 gives ≈ 310.93 K.
	 */
	@SuppressLint("DefaultLocale")
	private static String[] convertTemperature(String computeStr,int origUnit,Calculator c,CalcController controller)
    {
        // Only indexes 0 to 2 are ever written, one per case branch below.
        String[]conversionValues = new String[CalcConstants.temperatureUnits.length];
        
        try
        {
        	// An entered 0 degrees is converted as 0, so 0 °C gives 273.15 K and 32 °F.
        	double d = CalcUtils.parseDoubleOr(computeStr);
       	
        	// There is no default branch, so an origUnit other than 0, 1 or 2 returns the array
        	// with every entry null instead of returning null.
        	switch(origUnit)
        	 {
        	 case 0:
        		 // Example: 100 °C builds "100.0 + 273.15" = 373.15 K and "(1.8 * 100.0) + 32" =
        		 // 212 °F.
        		 conversionValues[0] = "<font color=\"#54ED49\">"+formatInput(computeStr,controller.decimalSeparator)+"</font>";
        		 // Degree Celsius To Kelvin
        		 conversionValues[1] = toScientificHtml(c.evaluate(d+" + 273.15",null,null,controller.displayMode)[0]);
        		 // Degree Celsius To Fahrenheit
        		 conversionValues[2] = toScientificHtml(c.evaluate("(1.8 * "+d+") + 32",null,null,controller.displayMode)[0]);
        		 
        	 break;
        	 
        	 // Example: 300 K builds "300.0 - 273.15" = 26.85 °C and "1.8 * (300.0 - 273.15) + 32"
        	 // = 80.33 °F.
        	 case 1:
        		 // Kelvin to degree Celsius
        		 conversionValues[0] = toScientificHtml(c.evaluate(d+" - 273.15",null,null,controller.displayMode)[0]);
        		 conversionValues[1] = "<font color=\"#54ED49\">"+formatInput(computeStr,controller.decimalSeparator)+"</font>";
        		 // Kelvin to Fahrenheit
        		 conversionValues[2] = toScientificHtml(c.evaluate("1.8 * ("+d+" - 273.15) + 32",null,null,controller.displayMode)[0]);
        	 break;
        	 
        	 case 2:
        		 // Fahrenheit to Celsius
        		 conversionValues[0] = toScientificHtml(c.evaluate("5/9 * ("+d+" - 32)",null,null,controller.displayMode)[0]);
        		 // Fahrenheit to Kelvin
        		 conversionValues[1] = toScientificHtml(c.evaluate("5/9 * ("+d+" - 32) + 273.15",null,null,controller.displayMode)[0]);
        		 conversionValues[2] = "<font color=\"#54ED49\">"+formatInput(computeStr,controller.decimalSeparator)+"</font>";
        	 break;
        	 }
        }
        
        catch(Exception e)
        {
        	// Unlike an unknown origUnit, a failure in evaluate or parsing yields null for the
        	// whole result.
        	conversionValues = null;
        }
		
		return conversionValues;
	}
	
	
	/**
	 * Time converter whose base unit is the millisecond; the year cf 31536E6 is 365 times the day
	 * cf 864E5. Example: 2 hours with origUnit 3 gives cf 36E5, so the minute row is 2.0 *
	 * 1.6666666666667E-5 * 3.6E6 ≈ 120 and the day row is 2.0 * 1.1574074074074E-8 * 3.6E6 ≈
	 * 0.0833.
	 */
	@SuppressLint("DefaultLocale")
	private static String[] convertTime(String computeStr,int origUnit,Calculator c,CalcController controller)
    {
        String[]conversionValues = new String[CalcConstants.timeUnits.length];
        
        try
        {
        	String cf = "1";
        	switch(origUnit)
        	 {
        	 case 0:
        		 cf = "1"; // Milliseconds
        		 break;
        	 case 1:
        		 cf = "1E3"; // Seconds
        		 break;
        	 case 2:
        		 cf = "6E4"; // Minutes
        		 break;
        	 case 3:
        		 cf = "36E5"; // Hour
        		 break;
        	 case 4:
        		 cf = "864E5"; // Day
        		 break;
        	 case 5:
        		 cf = "6048E5"; // Week
        		 break;
        	 case 6:
        		 cf = "31536E6"; // Year
        		 break;
        	 }
        	
        	double d = CalcUtils.parseDoubleOr(computeStr);
        	conversionValues[0] = toScientificHtml(c.evaluate(d+"* 1 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[1] = toScientificHtml(c.evaluate(d+"* 1E-3 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[2] = toScientificHtml(c.evaluate(d+"* 1.6666666666667E-5 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[3] = toScientificHtml(c.evaluate(d+"* 2.7777777777778E-7 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[4] = toScientificHtml(c.evaluate(d+"* 1.1574074074074E-8 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[5] = toScientificHtml(c.evaluate(d+"* 1.6534391534392E-9 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[6] = toScientificHtml(c.evaluate(d+"* 3.1709791983765E-11 * "+cf,null,null,controller.displayMode)[0]);
    		
    		conversionValues[origUnit] = "<font color=\"#54ED49\">"+formatInput(computeStr,controller.decimalSeparator)+"</font>";
        }
        
        catch(Exception e)
        {
        	conversionValues = null;
        }
		
		return conversionValues;
	}
		

	/**
	 * Speed converter whose base unit is the metre per second, so the kilometre-per-hour cf equals
	 * 1 / 3.6. Example: 36 km/h with origUnit 1 gives a metres-per-second row of 36.0 * 1 *
	 * 0.27777777777778 ≈ 10 and a miles-per-hour row of 36.0 * 2.2369362920544 * 0.27777777777778
	 * ≈ 22.369.
	 */
	@SuppressLint("DefaultLocale")
	private static String[] convertSpeed(String computeStr,int origUnit,Calculator c,CalcController controller)
    {
        String[]conversionValues = new String[CalcConstants.speedUnits.length];
        
        try
        {
        	String cf = "1";
        	switch(origUnit)
        	 {
        	 case 0:
        		 cf = "1"; // m/sec
        		 break;
        	 case 1:
        		 cf = "0.27777777777778"; // KM/Hr
        		 break;
        	 case 2:
        		 cf = "0.3047999902464"; // feet per second
        		 break;
        	 case 3:
        		 cf = "0.44704"; // miles/hr
        		 break;
        	 }
        	
        	double d = CalcUtils.parseDoubleOr(computeStr);
        	conversionValues[0] = toScientificHtml(c.evaluate(d+"* 1 * "+cf,null,null,controller.displayMode)[0]);
        	conversionValues[1] = toScientificHtml(c.evaluate(d+"* 3.6 * "+cf,null,null,controller.displayMode)[0]);
        	conversionValues[2] = toScientificHtml(c.evaluate(d+"* 3.28084 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[3] = toScientificHtml(c.evaluate(d+"* 2.2369362920544 * "+cf,null,null,controller.displayMode)[0]);
			
    		// The origin row shows the typed input rather than the product of its own row factor
    		// and cf, which would only approximate 1 here because factors such as 3.6 and
    		// 0.27777777777778 are rounded.
    		conversionValues[origUnit] = "<font color=\"#54ED49\">"+formatInput(computeStr,controller.decimalSeparator)+"</font>";
        }
        
        catch(Exception e)
        {
        	conversionValues = null;
        }
		
		return conversionValues;
	}
	
	
	/**
	 * Volume converter whose base unit is the cubic centimetre, so a litre's cf is 1E3. Example: 1
	 * litre with origUnit 1 gives a cubic-metre row of 1.0 * 1E-6 * 1E3 = 0.001 and a US-gallon
	 * row of 1.0 * 0.00026417205235815 * 1E3 ≈ 0.26417.
	 */
	@SuppressLint("DefaultLocale")
	private static String[] convertVolume(String computeStr,int origUnit,Calculator c,CalcController controller)
    {
        String[]conversionValues = new String[CalcConstants.volumeUnits.length];
        
        try
        {
        	String cf = "1";

        	switch(origUnit)
        	 {
        	 case 0:
        		 cf = "1"; // cm^3
        		 break;
        	 case 1:
        		 cf = "1E3"; // litres
        		 break;
        	 case 2:
        		 cf = "1E6"; // m^3
        		 break;
        	 case 3:
        		 cf = "28316.846592"; // cubic feet
        		 break;
        	 case 4:
        		 // cubic inch
        		 cf = "16.387064";
        		 break;
        	 case 5:
        		 // imperial gallon
        		 cf = "4546.09";
        		 break;
        	 case 6:
        		 // US gallon
        		 cf = "3785.411784";
        		 break;
        	 case 7:
        		 // imperial pint
        		 cf = "568.26125";
        		 break;
        	 case 8:
        		 // US pint
        		 cf = "473.176473";
        		 break;
        	 case 9:
        		 // barrel
        		 cf = "158987.3";
        		 break;
        	 }
        	
        	double d = CalcUtils.parseDoubleOr(computeStr);
        	conversionValues[0] = toScientificHtml(c.evaluate(d+"* 1 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[1] = toScientificHtml(c.evaluate(d+"* 1E-3 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[2] = toScientificHtml(c.evaluate(d+"* 1E-6 * "+cf,null,null,controller.displayMode)[0]);
    		
    		conversionValues[3] = toScientificHtml(c.evaluate(d+"* 3.5314666721489E-5 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[4] = toScientificHtml(c.evaluate(d+"* 0.061023744094732 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[5] = toScientificHtml(c.evaluate(d+"* 0.00021996924829909 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[6] = toScientificHtml(c.evaluate(d+"* 0.00026417205235815 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[7] = toScientificHtml(c.evaluate(d+"* 0.0017597539863927 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[8] = toScientificHtml(c.evaluate(d+"* 0.0021133764188652 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[9] = toScientificHtml(c.evaluate(d+"* 6.2898105697751E-6 * "+cf,null,null,controller.displayMode)[0]);
			
    		conversionValues[origUnit] = "<font color=\"#54ED49\">"+formatInput(computeStr,controller.decimalSeparator)+"</font>";
        }
        
        catch(Exception e)
        {
        	conversionValues = null;
        }
		
		return conversionValues;
	}
	
	
	/**
	 * The base unit is the milligram. cf is the origin unit's mass in mg. For example, 1 kg gives
	 * 1 * 0.0000022046226218487758 * 1E6 ≈ 2.2046 in the pound row.
	 */
	@SuppressLint("DefaultLocale")
	private static String[] convertMass(String computeStr,int origUnit,Calculator c,CalcController controller)
    {
        String[]conversionValues = new String[CalcConstants.massUnits.length];
        
        try
        {
        	
        	String cf = "1";
        	
        	// Each cf is the origin unit's mass in milligrams. Example: 2 pounds gives cf
        	// 453592.37, so the kilogram row is 2.0 * 1E-6 * 453592.37 ≈ 0.907 and the gram row is
        	// ≈ 907.18.
        	switch(origUnit)
        	 {
        	 case 0:
        		 cf = "1"; // milligrams
        		 break;
        	 case 1:
        		 cf = "1E3"; // grams
        		 break;
        	 case 2:
        		 cf = "1E6"; // Kilograms
        		 break;
        	 case 3:
        		 cf = "1E9"; // metric tons
        		 break;
        	 case 4:
        		 cf = "453592.37"; // pounds
        		 break;
        	 case 5:
        		 cf = "50802345"; // long hundredweight
        		 break;
        	 case 6:
        		 cf = "45359237"; // short hundredweight
        		 break;
        	 case 7:
        		 cf = "6350293.18"; // stone
        		 break;
        	 case 8:
        		 cf = "5669904.625";
        		 break;
        	 }
        	
        	double d = CalcUtils.parseDoubleOr(computeStr);
        	conversionValues[0] = toScientificHtml(c.evaluate(d+"* 1 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[1] = toScientificHtml(c.evaluate(d+"* 1E-3 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[2] = toScientificHtml(c.evaluate(d+"* 1E-6 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[3] = toScientificHtml(c.evaluate(d+"* 1E-9 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[4] = toScientificHtml(c.evaluate(d+"* 0.0000022046226218487758 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[5] = toScientificHtml(c.evaluate(d+"* 1.968413072270582E-8 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[6] = toScientificHtml(c.evaluate(d+"* 2.204622621848776E-8 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[7] = toScientificHtml(c.evaluate(d+"* 1.574730444177697E-7 * "+cf,null,null,controller.displayMode)[0]);
    		conversionValues[8] = toScientificHtml(c.evaluate(d+"* 1.763698097479021E-7 * "+cf,null,null,controller.displayMode)[0]);
			
    		conversionValues[origUnit] = "<font color=\"#54ED49\">"+formatInput(computeStr,controller.decimalSeparator)+"</font>";
        }
        
        catch(Exception e)
        {
        	// Any exception, including an origUnit outside the array, makes the mass result null.
        	conversionValues = null;
        }
		
		return conversionValues;

	}
	
	
	/**
	 * Turns an E-notation result into HTML with a superscript exponent; for example, "1.2E-5"
	 * becomes "1.2<small>x10<sup>-5</small></sup>". A string without 'E' is returned unchanged,
	 * and the decimal separator is left as given.
	 */
	protected static String toScientificHtml(String s)
	{
		if(s.contains("E"))
		{
			// A limit of 2 keeps everything after the first 'E' in the exponent part, and because
			// the string is known to contain 'E', the split always yields exactly two elements.
			String[] firstSplit = s.split("E",2);
			s =firstSplit[0]+"<small>x10<sup>"+firstSplit[1]+"</small></sup>";
		}
				
		return s;
	}
	
	/**
	 * Formats the typed input for the highlighted origin row: it applies the same exponent markup
	 * as toScientificHtml, then swaps '.' for ',' when that is the decimal separator. For example,
	 * "1.5E3" with "," becomes "1,5<small>x10<sup>3</small></sup>".
	 */
	@SuppressLint("DefaultLocale")
	protected static String formatInput(String str,String decimalSeparator)
	{
		if(str.contains("E"))
		{
			String[] firstSplit = str.split("E",2);
			str =firstSplit[0]+"<small>x10<sup>"+firstSplit[1]+"</small></sup>";
		}

		// The markup inserted above contains no '.', so the replacement changes only the number's
		// own decimal points. The inner if is the only body of this outer if.
		if(str.indexOf('.')>-1)
    	if(decimalSeparator.contentEquals(","))
    		str = str.replace('.', ',');
    	   
    	
    	return str;
	}
	
	

}
