package com.valvorio.mycalc;

import android.content.DialogInterface;

/**
 * The Cancel button was pressed in the tax rate settings dialog.
 *
 */
class TaxRateCancelListener implements DialogInterface.OnClickListener {
	/**
	 * Cancel keeps the saved tax rate; the dialog closes without changes.
	 */
	final TipCalculator calc;
	TaxRateCancelListener(TipCalculator tipCalculator){
		calc = tipCalculator;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Do nothing.
		
	}

}
