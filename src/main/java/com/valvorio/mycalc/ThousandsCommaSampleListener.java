/*
 * When comma-style grouping is clicked, shows the sample grouped to match the decimal separator
 * checked in the dialog: commas with a period mark, periods with a comma mark.
 */
package com.valvorio.mycalc;

import android.app.AlertDialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

class ThousandsCommaSampleListener implements View.OnClickListener {
	final PrefsActivity activity;
	final AlertDialog dialog;
	final TextView sampleView;
	ThousandsCommaSampleListener(PrefsActivity prefsActivity, AlertDialog formatDialog, TextView textarea){
		activity = prefsActivity; 
		dialog = formatDialog;
		sampleView = textarea;
	}

	@Override
	public void onClick(View v) {
		// Buttons are found in the dialog on every click; if neither separator is checked, the
		// sample stays unchanged.
		if (((RadioButton) dialog.findViewById(R.id.separatorPeriod)).isChecked())
			sampleView.setText("126,593,542.7");
		if (((RadioButton) dialog.findViewById(R.id.separatorComma)).isChecked())
			sampleView.setText("126.593.542,7");
	}
	
	

}
