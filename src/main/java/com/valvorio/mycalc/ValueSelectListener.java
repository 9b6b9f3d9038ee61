/*
 * Shows the tapped value as the result after cleaning it. Values with font markup are cut down to
 * the text between the 54ED49"> marker and </font>, and values containing x10 go through
 * stripExponentMarkup. When the controller's grouping string starts with '.', every '.' becomes
 * ',', so "1.5" is shown as "1,5".
 */
package com.valvorio.mycalc;

import android.content.DialogInterface;

class ValueSelectListener implements DialogInterface.OnClickListener {

	final CalcUtils owner;
	final String[] values;
	final CalcController target;

	ValueSelectListener(CalcUtils owner, String[] values, CalcController target) {
		this.owner = owner;
		this.values = values;
		this.target = target;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		String text = values[which];
		if (text.contains("font color")) {
			text = text.split("54ED49\">")[1].split("</font>")[0];
			// The swap may run twice on one value, which changes nothing further because no '.'
			// remains.
			if (target.grouping != null && target.grouping.length() > 0 && target.grouping.charAt(0) == '.')
				text = text.replace('.', ',');
		}
		if (text.contains("x10")) {
			text = CalcUtils.stripExponentMarkup(text);
			if (target.grouping != null && target.grouping.length() > 0 && target.grouping.charAt(0) == '.')
				text = text.replace('.', ',');
			target.showResult(text);
		} else {
			if (target.grouping != null && target.grouping.length() > 0 && target.grouping.charAt(0) == '.')
				text = text.replace('.', ',');
			target.showResult(text);
		}
	}
}
