/*
 * Switches to the percent calculator by removing the overlay, storing 3 under the "calc"
 * preference, and setting the shared screenSwitched flag. It then finishes the current activity
 * and starts the percent screen.
 */
package com.valvorio.mycalc;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

class PercentCalcNavListener implements View.OnClickListener {
    final CalcUtils helper;
    final RelativeLayout overlayLayout;

    PercentCalcNavListener(CalcUtils helper, RelativeLayout overlayLayout) {
        this.helper = helper;
        this.overlayLayout = overlayLayout;
    }

    @Override
    public void onClick(View view) {
        helper.removeLayout(overlayLayout);
        CalcUtils.putPrefInt(helper.activity, "calc", 3);
        CalcConstants.screenSwitched = true;
        helper.activity.finish();
        helper.activity.startActivity(new Intent(helper.activity, CalcActivityPercent.class));
    }
}
