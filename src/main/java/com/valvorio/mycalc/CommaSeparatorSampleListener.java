/*
 * Refreshes a sample number in the digit format dialog for a comma decimal mark. It picks period,
 * space or no grouping from whichever of three radio buttons is checked.
 */
package com.valvorio.mycalc;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

class CommaSeparatorSampleListener implements View.OnClickListener {
	final PrefsActivity activity;
	final RadioButton periodButton;
	final TextView sampleView;
	final RadioButton spaceButton;
	final RadioButton noneButton;
	CommaSeparatorSampleListener(PrefsActivity prefsActivity, RadioButton groupingPeriodComma, TextView textarea, RadioButton groupingSpace, RadioButton groupingOff){
		activity = prefsActivity; 
		periodButton = groupingPeriodComma;
		sampleView = textarea;
		spaceButton = groupingSpace;
		noneButton = groupingOff;
	}

	@Override
	public void onClick(View v) {
		// The grouping button passed in as groupingPeriodComma is relabelled with the period
		// string, because with a comma decimal mark it groups by periods.
		periodButton.setText(activity.getString(R.string.period));
		// If none of the three buttons is checked, the sample keeps its previous text.
		if (periodButton.isChecked())
			sampleView.setText("126.593.542,7");
		if (spaceButton.isChecked())
			sampleView.setText("126 593 542,7");
		if (noneButton.isChecked())
			sampleView.setText("126593542,7");
	}
	
	

}
