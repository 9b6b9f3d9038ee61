/*
 * On any click, passes the standard activity's sideMenuView to its helper's removeLayout; the
 * clicked view is not used.
 */
package com.valvorio.mycalc;

import android.view.View;

class StandardSideMenuListener implements View.OnClickListener {
    final CalcActivityStandard activity;

    StandardSideMenuListener(CalcActivityStandard calcActivityStandard) {
        activity = calcActivityStandard;
    }

    @Override
    public void onClick(View view) {
        activity.helper.removeLayout(activity.sideMenuView);

    }
}
