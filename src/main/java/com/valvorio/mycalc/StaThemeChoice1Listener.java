/*
 * Saves 1 as the "sta_theme" preference, dismisses the dialog, and sets the shared screenSwitched
 * flag. It then finishes the current activity and starts the scientific calculator activity.
 */
package com.valvorio.mycalc;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class StaThemeChoice1Listener implements View.OnClickListener {
    final CalcUtils helper;
    final Dialog dialog;

    StaThemeChoice1Listener(CalcUtils helper, Dialog dialog) {
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        CalcUtils.putPrefInt(helper.activity, "sta_theme", 1);
        dialog.dismiss();
        CalcConstants.screenSwitched = true;
        helper.activity.finish();
        helper.activity.startActivity(new Intent(helper.activity, CalcActivityScientific.class));
    }
}
