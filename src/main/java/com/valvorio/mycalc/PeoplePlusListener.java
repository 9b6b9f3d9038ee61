/*
 * Increments the party size on the people button with no upper bound and saves it as tip_people.
 * It then vibrates when vibrationPercent is nonzero and recalculates the results.
 */
package com.valvorio.mycalc;

import android.view.View;

class PeoplePlusListener implements View.OnClickListener {
	final TipCalculator calc;
	PeoplePlusListener(TipCalculator tipCalculator){
		calc = tipCalculator;
	}

	@Override
	public void onClick(View v) {
		String peopleText = calc.peopleButton.getText().toString();
		int people = 1;
		if (peopleText != null){
			 // Text that yields the fallback 1 becomes 2 after the increment.
			 people = CalcUtils.parseIntOr(peopleText , 1);
			people++ ;
			CalcUtils.putPrefInt(calc.activity, "tip_people", people);
			}
		calc.peopleButton.setText(String.valueOf(people));
		//vibration
		if (calc.vibrationPercent != 0){
			CalcUtils.vibrate(calc.vibrationPercent, calc.activity);
			}
		calc.recalculate();
	}

}
