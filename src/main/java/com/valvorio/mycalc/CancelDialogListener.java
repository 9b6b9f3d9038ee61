/*
 * Dialog button listener that dismisses its dialog whatever button index it receives.
 */
package com.valvorio.mycalc;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface d, int which) {
		d.dismiss();
	}
}
