/*
 * On click, reads the text of the owner's decimal field and hands it to the controller's
 * showResult. The dialog is dismissed only after that, once the value has been read.
 */
package com.valvorio.mycalc;

import android.app.AlertDialog;
import android.view.View;

class ConfirmInputListener implements View.OnClickListener {

	final AlertDialog dialog;
	final CalcController target;
	final CalcUtils owner;

	ConfirmInputListener(CalcUtils owner, CalcController target, AlertDialog dialog) {
		this.owner = owner;
		this.target = target;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		target.showResult(owner.decimal.getText().toString());
		dialog.dismiss();
	}
}
