/*
 * Acts on a tap in a list dialog according to mode. Modes 0 and 2 show the tapped item as the
 * result, with items containing x10 first passed through stripExponentMarkup. Mode 1 passes the
 * stored text to saveMemory with the tapped index and the unit. Other modes do nothing.
 */
package com.valvorio.mycalc;

import android.content.DialogInterface;

import java.util.ArrayList;

class ListSelectListener implements DialogInterface.OnClickListener {

	final ArrayList items;
	final int mode;
	final CalcUtils owner;
	final CalcController target;
	final String text;
	final Calculator calculator;
	final String unit;


	ListSelectListener(CalcUtils owner, int mode, ArrayList items, CalcController target, String data,
			Calculator calculator, String unit) {
		this.owner = owner;
		this.mode = mode;
		this.items = items;
		this.target = target;
		this.text = data;
		this.calculator = calculator;
		this.unit = unit;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		if (mode == 0 || mode == 2) {
			if (((String) items.get(which)).contains("x10"))
				target.showResult(CalcUtils.stripExponentMarkup((String) items.get(which)));
			else
				target.showResult((String) items.get(which));
		}
		if (mode == 1) {
			// One trailing character is cut when the text ends with the separator, so with
			// separator "." the text "12." is saved as "12".
			if (text.endsWith(owner.decimalSeparator))
				calculator.saveMemory(text.substring(0, text.length() - 1), which, unit);
			else
				calculator.saveMemory(text, which, unit);
		}
	}
}
