/*
 * Cached row views plus the currency code and list position last bound to the row.
 */
package com.valvorio.mycalc;

import android.widget.ImageView;
import android.widget.TextView;

class CurrencyViewHolder {
	ImageView flagView;
	TextView valueView;
	TextView descriptionView;
	TextView unitView;
	ImageView infoIcon;
	String code;
	int position;
	final CurrencyConverter owner;
	
	CurrencyViewHolder(CurrencyConverter p_owner) {
		owner = p_owner;
	}
}
