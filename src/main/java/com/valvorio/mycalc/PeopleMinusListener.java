/*
 * Decrements the party size on the people button, clamped to at least 1, and saves it as
 * tip_people. It then vibrates if enabled and recalculates the tip results.
 */
package com.valvorio.mycalc;

import android.view.View;

class PeopleMinusListener implements View.OnClickListener {
	final TipCalculator calc;
	PeopleMinusListener(TipCalculator tipCalculator){
		calc = tipCalculator;
	}

	@Override
	public void onClick(View v) {
		int people = 1;
		String peopleText = calc.peopleButton.getText().toString();
		if(peopleText!=null){
			// With the fallback of 1, decrement and clamp still give 1; for example "3" becomes 2
			// and "1" stays 1.
			people = CalcUtils.parseIntOr(peopleText, 1);
			people--;
			if (people<1) people =1;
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
