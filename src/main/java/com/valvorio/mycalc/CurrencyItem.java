/*
 * Data for one currency row: the flag, HTML value and unit texts, a description and a code.
 */
package com.valvorio.mycalc;

import android.graphics.drawable.Drawable;

public class CurrencyItem {
	protected Drawable flag;
	protected String valueText;
	protected String unitConversion;
	protected String description;
	protected String code;
	
	protected CurrencyItem() {		
	}
}
