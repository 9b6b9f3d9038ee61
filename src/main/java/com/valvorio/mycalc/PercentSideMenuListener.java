/*
 * On any click, passes the percent activity's sideMenuView to its helper's removeLayout; the
 * clicked view is not used.
 */
package com.valvorio.mycalc;

import android.view.View;

class PercentSideMenuListener implements View.OnClickListener {
    final CalcActivityPercent activity;

    PercentSideMenuListener(CalcActivityPercent calcActivityPercent) {
        activity = calcActivityPercent;
    }

    @Override
    public void onClick(View view) {
        activity.helper.removeLayout(activity.sideMenuView);

    }
}
