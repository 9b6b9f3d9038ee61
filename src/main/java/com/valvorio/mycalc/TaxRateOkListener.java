/*
 * Saves the rate typed into the tax dialog as the tax_rate preference, shows it on the tax toggle
 * label and recalculates the tip results.
 */
package com.valvorio.mycalc;

import android.content.DialogInterface;
import android.widget.EditText;

class TaxRateOkListener implements DialogInterface.OnClickListener {
	final TipCalculator calc;
	final EditText input;
	TaxRateOkListener(TipCalculator tipCalculator, EditText editText){
		calc = tipCalculator;
		input = editText;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		String taxRate = String.valueOf(CalcUtils.parseDoubleOr(input.getText().toString()));
		// The parsed rate is printed back as a double, so a whole rate such as "8.0" is cut at the
		// period to "8", while "7.5" keeps its fraction.
		if (taxRate.endsWith(".0")) taxRate = taxRate.split("\\.")[0];
		CalcUtils.putPrefString(calc.activity, "tax_rate", taxRate);
		calc.taxToggle.setText(calc.activity.getString(R.string.tax)+" "+taxRate+"%");
		calc.recalculate();
		

	}

}
