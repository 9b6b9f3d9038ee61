package com.valvorio.mycalc;

import android.view.View;

/**
 * The "+" button has been pressed next to the tip amount.
 *
 */
class TipPlusListener implements View.OnClickListener {
	/**
	 * Raises the tip by one whole percent. Rounding is reset first so the value read is the saved
	 * percent, not a rounded one.
	 */
	final TipCalculator calc;
	TipPlusListener(TipCalculator tipCalculator){
		calc = tipCalculator;
	}

	@Override
	public void onClick(View v) {
		int tip=0;
		//auto change drop down menu to default
	     calc. tipRoundSpinner.setSelection(0);
		// Now increase the tip
		String tipText = calc.tipButton.getText().toString();
		if (tipText != null){
			String tipsNumberOnly = tipText.replace("%", "");
			tip = CalcUtils.parseIntOr(tipsNumberOnly , 0);
			tip++ ;
			CalcUtils.putPrefString(calc.activity, "tip_tip", String.valueOf(tip));
			}
		calc.tipButton.setText(String.valueOf(tip)+"%");
		//vibration
		if (calc.vibrationPercent != 0){
			CalcUtils.vibrate(calc.vibrationPercent,  calc.activity);
			}
		calc.recalculate();
	}

}
