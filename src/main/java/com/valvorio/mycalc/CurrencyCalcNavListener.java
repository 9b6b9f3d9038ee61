/*
 * Switches to the currency calculator by removing the overlay, storing 4 under the "calc"
 * preference, and setting the shared screenSwitched flag. It then finishes the current activity
 * and starts the currency screen.
 */
package com.valvorio.mycalc;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

class CurrencyCalcNavListener implements View.OnClickListener {
    final CalcUtils helper;
    final RelativeLayout overlayLayout;

    CurrencyCalcNavListener(CalcUtils helper, RelativeLayout overlayLayout) {
        this.helper = helper;
        this.overlayLayout = overlayLayout;
    }

    @Override
    public void onClick(View view) {
        helper.removeLayout(overlayLayout);
        CalcUtils.putPrefInt(helper.activity, "calc", 4);
        CalcConstants.screenSwitched = true;
        helper.activity.finish();
        helper.activity.startActivity(new Intent(helper.activity, CalcActivityCurrency.class));
    }
}
