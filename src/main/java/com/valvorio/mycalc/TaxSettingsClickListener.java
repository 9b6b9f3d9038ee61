/*
 * Opens the tax rate dialog of the owning TipCalculator when its button is clicked, then vibrates
 * unless vibrationPercent is zero.
 */
package com.valvorio.mycalc;

import android.view.View;

class TaxSettingsClickListener implements View.OnClickListener {
	final TipCalculator calc;
	TaxSettingsClickListener(TipCalculator tipCalculator){
		calc = tipCalculator;
	}

	@Override
	public void onClick(View v) {
		calc.showTaxRateDialog();
		if (calc.vibrationPercent != 0){
			CalcUtils.vibrate(calc.vibrationPercent,calc.activity);
		} 
	}


}
