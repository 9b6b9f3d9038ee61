/*
 * Saves 0 as the "sci_theme" preference, dismisses the theme dialog, and sets the shared
 * screenSwitched flag. It then restarts the scientific calculator by finishing this activity and
 * starting a new one.
 */
package com.valvorio.mycalc;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class SciThemeChoice0Listener implements View.OnClickListener {
    final CalcUtils helper;
    final Dialog dialog;

    SciThemeChoice0Listener(CalcUtils helper, Dialog dialog) {
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        CalcUtils.putPrefInt(helper.activity, "sci_theme", 0);
        dialog.dismiss();
        CalcConstants.screenSwitched = true;
        helper.activity.finish();
        helper.activity.startActivity(new Intent(helper.activity, CalcActivityScientific.class));
    }
}
