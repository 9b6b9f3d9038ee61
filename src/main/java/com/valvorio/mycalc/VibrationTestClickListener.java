/*
 * Reads the saved "vibr_percent", defaulting to 30 if it was never stored, and passes it to
 * CalcUtils.vibrate so the current setting can be felt.
 */
package com.valvorio.mycalc;

import android.view.View;

class VibrationTestClickListener implements View.OnClickListener {
    final PrefsActivity activity;

    VibrationTestClickListener(PrefsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int percent = CalcUtils.getPrefInt(this.activity, "vibr_percent", 30);
        CalcUtils.vibrate(percent, this.activity);
    }
}
