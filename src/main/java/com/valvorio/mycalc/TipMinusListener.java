/*
 * Lowers the tip percentage by one, never below 0, after resetting the rounding spinner to its
 * first entry. It saves the result as tip_tip, vibrates if enabled and recalculates.
 */
package com.valvorio.mycalc;

import android.view.View;

class TipMinusListener implements View.OnClickListener {
	final TipCalculator calc;
	TipMinusListener(TipCalculator tipCalculator){
		calc = tipCalculator;
	}

	@Override
	public void onClick(View v) {
		//auto change drop down menu to default
	    calc.tipRoundSpinner.setSelection(0);
		int tip=0;
		String tipText = calc.tipButton.getText().toString();
		if(tipText!=null){
			tipText = tipText.replace("%", "");
			// The "%" is stripped before parsing; text that yields the fallback 0 stays 0 after
			// the clamp, while "12%" becomes 11.
			tip = CalcUtils.parseIntOr(tipText , 0);
			tip--;
			if (tip <0) tip=0;
			CalcUtils.putPrefString(calc.activity, "tip_tip", String.valueOf(tip));				
		}
		calc.tipButton.setText(String.valueOf(tip)+"%");
		//vibration
					if (calc.vibrationPercent != 0){
						CalcUtils.vibrate(calc.vibrationPercent, calc.activity);
				}
		calc.recalculate();
	}

}
