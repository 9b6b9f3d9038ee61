/*
 * Stores the chosen rounding position as tip_round and recalculates so the results follow the
 * spinner; clearing the selection does nothing.
 */
package com.valvorio.mycalc;

import android.view.View;
import android.widget.AdapterView;

class TipRoundSelectedListener implements AdapterView.OnItemSelectedListener {
	final TipCalculator calc;
	TipRoundSelectedListener(TipCalculator tipCalculator){
		calc = tipCalculator;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		CalcUtils.putPrefInt(calc.activity, "tip_round", position);
		calc.recalculate();
		
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
		
	}


}
