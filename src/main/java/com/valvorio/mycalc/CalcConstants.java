/*
 * Holds process-wide static state and fixed tables shared by the calculator's classes: mode flags
 * and counters, key label rows, number format patterns, converter unit labels and currency data.
 * The mutable fields are plain statics with no locking, so each reader sees whatever value was
 * stored last. The unit arrays are read by position, and their order lines up with the description
 * lists and with the category numbers 0 to 10 that HtmlDialogAdapter maps to them.
 */
package com.valvorio.mycalc;

import android.graphics.Typeface;

import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CalcConstants {

	/**
	 * Statics outlive any single activity, so these values survive an activity restart and are
	 * reset only when the process starts again.
	 */
	protected static int interstitialsShown;
	protected static int openBrackets;
	protected static boolean screenSwitched;
	protected static boolean scientificMode;
	protected static boolean showTabs;
	protected static boolean inverseMode;
	protected static boolean shiftKeyOn;
	protected static boolean hypKeyOn;
	protected static boolean memoryActive;
	protected static boolean shiftActive;
	protected static boolean alphaActive;
	protected static boolean errorShown;
	protected static boolean relaunchOnResume;
	protected static boolean languageChanged;
	protected static boolean paramsRequested;
	protected static int launchesSinceAd;
	public static Typeface displayTypeface;
	public static String lastResult;
	protected static InterstitialAd interstitialAd;

	// Static strings
	protected static final String[] errorMessages = { "Error.", "Error.", "Error." };
	protected static final String[] functionKeyLabels = { "CNST", "CONV", "%", "M-", "ANS" };
	protected static final String[] memoryKeyLabels = { "MOD", "STO", "", "", "" };
	protected static final String[] tabKeyLabels = { "MOD", "STO", "TAB", "", "" };
	protected static final String[] probabilityKeyLabels = { "nPr", "nCr", "n!", "", "" };

	protected static String displayText = "";

	/**
	 * Each list is built by its own ArrayList subclass. The fields are final, so the references
	 * stay fixed, but the contents are not locked.
	 */
	protected static final ArrayList zeroResultExpressions = new ZeroTrigExpressions();
	protected static final ArrayList oneResultExpressions = new TangentOneExpressions();
	protected static final ArrayList minusOneResultExpressions = new TangentMinusOneExpressions();
	protected static final ArrayList nanResultExpressions = new UndefinedTangentExpressions();

	// Display formats
	protected static final String[] decimalPatterns = { "0", "0.0", "0.00", "0.000", "0.0000", "0.00000", "0.000000",
			"0.0000000", "0.00000000", "0.000000000" };
	/**
	 * The pattern arrays use DecimalFormat syntax and are indexed by decimal places, so index 2
	 * yields 0.00, 0.00E000 and ##0.00E000. The ##0 form keeps exponents to multiples of three.
	 */
	protected static final String[] scientificPatterns = { "0.E000", "0.0E000", "0.00E000", "0.000E000", "0.0000E000",
			"0.00000E000", "0.000000E000", "0.0000000E000", "0.00000000E000", "0.000000000E000" };
	protected static final String[] engineeringPatterns = { "##0.E000", "##0.0E000", "##0.00E000", "##0.000E000",
			"##0.0000E000", "##0.00000E000", "##0.000000E000", "##0.0000000E000", "##0.00000000E000", "##0.000000000E000" };

	// Converter category values
	protected static final String[] angleUnits = { "deg", "rad", "grad" };
	/**
	 * Labels with sup and small tags are meant to pass through Html.fromHtml, as HtmlDialogAdapter
	 * does; shown as raw text they would display the tags.
	 */
	protected static final String[] areaUnits = { "mm<sup><small>2</small></sup>", "cm<sup><small>2</small></sup>",
		"dm<sup><small>2</small></sup>", "m<sup><small>2</small></sup>", "dam<sup><small>2</small></sup>",
		"hm<sup><small>2</small></sup>", "km<sup><small>2</small></sup>", "ha", "sq in", "sq ft", "sq yd",
		"mi<sup><small>2</small></sup>" };
	protected static final String[] energyUnits = { "J", "KJ", "MJ", "GJ", "cal", "kcal", "Ws", "Wh", "kWh", "eV", "keV", "MeV", "GeV", "TeV",
		"Btu" };
	protected static final String[] lengthUnits = { "nm", "\u00b5m", "mm", "cm", "dm", "m", "dam", "hm", "km", "in", "ft",
		"yd", "mi", "nm" };
	protected static final String[] powerUnits = { "\u00b5W", "mW", "W", "kW", "MW", "GW", "hp" };
	protected static final String[] pressureUnits = { "Pa", "hPa", "kPa", "MPa", "mbar", "bar", "atm", "psi" };
	protected static final String[] temperatureUnits = { "\u00b0C", "\u00b0K", "F" };
	protected static final String[] timeUnits = { "ms", "s", "min", "h", "d", "wk", "yr" };
	protected static final String[] speedUnits = { "m/s", "km/h", "ft/s", "mph" };
	protected static final String[] volumeUnits = { "ml", "l", "m<sup><small>3</small></sup>", "ft<sup><small>3</small></sup>",
		"in<sup><small>3</small></sup>", "gal (imp)", "gal (US)", "pint (imp)", "pint (US)", "bbl" };
	protected static final String[] massUnits = { "mg", "g", "kg", "t", "lb", "cwt", "cwt (US)", "st (UK)", "st (US)" };

	/**
	 * LinkedHashMap keeps entries in insertion order, so iterating it follows the order in which
	 * its subclass adds them.
	 */
	protected static final LinkedHashMap<String, String[]> currencyInfo = new CurrencyInfoMap();
}
