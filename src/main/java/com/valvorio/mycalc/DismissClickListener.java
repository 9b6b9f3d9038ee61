/*
 * Dialog button listener that dismisses the dialog regardless of which button fired.
 */
package com.valvorio.mycalc;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
