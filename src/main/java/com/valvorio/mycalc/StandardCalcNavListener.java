/*
 * Switches to the standard calculator by removing the overlay, storing 0 under the "calc"
 * preference, and setting the shared screenSwitched flag. It then finishes the current activity
 * and starts the standard screen.
 */
package com.valvorio.mycalc;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

class StandardCalcNavListener implements View.OnClickListener {
    final CalcUtils helper;
    final RelativeLayout overlayLayout;

    StandardCalcNavListener(CalcUtils helper, RelativeLayout overlayLayout) {
        this.helper = helper;
        this.overlayLayout = overlayLayout;
    }

    @Override
    public void onClick(View view) {
        helper.removeLayout(overlayLayout);
        CalcUtils.putPrefInt(helper.activity, "calc", 0);
        CalcConstants.screenSwitched = true;
        helper.activity.finish();
        helper.activity.startActivity(new Intent(helper.activity, CalcActivityStandard.class));
    }
}
