/*
 * Closes the given alert dialog and reopens the helper's array dialog, titled with the stored name
 * and listing entries split from the units string resource. Source, target and value are forwarded
 * so the conversion can start again from the list.
 */
package com.valvorio.mycalc;

import android.app.AlertDialog;
import android.view.View;

class UnitsDialogDismissListener implements View.OnClickListener {
    final CalcUtils helper;
    final AlertDialog dialog;
    final String name;
    final Calculator source;
    final CalcController target;
    final String value;

   UnitsDialogDismissListener(CalcUtils helper, AlertDialog dialog, String name, Calculator source, CalcController target, String value) {
        this.helper = helper;
        this.dialog = dialog;
        this.name = name;
        this.source = source;
        this.target = target;
        this.value = value;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        helper.showArrayDialog(name, CalcUtils.splitStringResource(helper.activity, R.string.units), source, target, value);
    }
}
