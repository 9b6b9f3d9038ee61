/*
 * Refreshes the sample number in the digit format dialog for a period decimal mark. It chooses
 * comma, space or no grouping from whichever of three radio buttons is checked.
 */
package com.valvorio.mycalc;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

class PeriodSeparatorSampleListener implements View.OnClickListener {
	final PrefsActivity activity;
	final RadioButton commaButton;
	final TextView sampleView;
	final RadioButton spaceButton;
	final RadioButton noneButton;
	PeriodSeparatorSampleListener(PrefsActivity prefsActivity, RadioButton groupingPeriodComma, TextView textarea, RadioButton groupingSpace, RadioButton groupingOff){
		activity = prefsActivity; 
		commaButton = groupingPeriodComma;
		sampleView = textarea;
		spaceButton = groupingSpace;
		noneButton = groupingOff;
	}

	@Override
	public void onClick(View v) {
		// The button passed in as groupingPeriodComma is relabelled with the comma string, because
		// with a period decimal mark it groups by commas.
		commaButton.setText(activity.getString(R.string.comma));
		// If none of the three is checked, the sample keeps its previous text.
		if (commaButton.isChecked())
			sampleView.setText("126,593,542.7");
		if (spaceButton.isChecked())
			sampleView.setText("126 593 542.7");
		if (noneButton.isChecked())
			sampleView.setText("126593542.7");
	}
	
	

}
