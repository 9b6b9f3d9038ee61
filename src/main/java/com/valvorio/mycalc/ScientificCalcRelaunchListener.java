/*
 * Switches to the scientific calculator by removing the overlay, storing 1 under the "calc"
 * preference, and setting the shared screenSwitched flag. It then finishes the current activity
 * and starts the scientific screen.
 */
package com.valvorio.mycalc;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

class ScientificCalcRelaunchListener implements View.OnClickListener {
    final CalcUtils helper;
    final RelativeLayout overlayLayout;

    ScientificCalcRelaunchListener(CalcUtils helper, RelativeLayout overlayLayout) {
        this.helper = helper;
        this.overlayLayout = overlayLayout;
    }

    @Override
    public void onClick(View view) {
        helper.removeLayout(overlayLayout);
        CalcUtils.putPrefInt(helper.activity, "calc", 1);
        CalcConstants.screenSwitched = true;
        helper.activity.finish();
        helper.activity.startActivity(new Intent(helper.activity, CalcActivityScientific.class));
    }
}
