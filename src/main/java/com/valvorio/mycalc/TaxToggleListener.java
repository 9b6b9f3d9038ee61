/*
 * Handles the tax toggle switching on or off. It stores tax_enabled, sets the toggle's on or off
 * label, and enables the tax settings button only while tax is on. It then vibrates if enabled and
 * recalculates.
 */
package com.valvorio.mycalc;

import android.widget.CompoundButton;

/**
 * Tax has been switched on and off
 *
 */
class TaxToggleListener implements CompoundButton.OnCheckedChangeListener {
	final TipCalculator calc;
	TaxToggleListener(TipCalculator tipCalculator){
		calc = tipCalculator;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked){
			//button on
			CalcUtils.putPrefBoolean(calc.activity, "tax_enabled", true);
			String taxRate = CalcUtils.getPrefString(calc.activity, "tax_rate", "5");
			// setTextOn sets the label for the checked state, built from the saved rate with
			// default "5", giving the tax string followed by " 5%".
			calc.taxToggle.setTextOn(calc.activity.getString(R.string.tax)+" "+taxRate+"%");
			calc.taxSettingsButton.setEnabled(true);
		} else {
			//button off
			CalcUtils.putPrefBoolean(calc.activity, "tax_enabled", false);
			calc.taxToggle.setTextOff(calc.activity.getString(R.string.tax)+" OFF");
			calc.taxSettingsButton.setEnabled(false);
		}
		//vibration
		if (calc.vibrationPercent != 0)	CalcUtils.vibrate(calc.vibrationPercent,calc.activity);
		// recalculate reads taxToggle.isChecked, so the new state is already in effect when
		// results are redone.
		calc.recalculate();
	}
	
}
