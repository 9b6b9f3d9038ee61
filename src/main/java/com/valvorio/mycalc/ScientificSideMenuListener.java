/*
 * On any click, passes the scientific activity's sideMenuView to its helper's removeLayout; the
 * clicked view is not used.
 */
package com.valvorio.mycalc;

import android.view.View;

class ScientificSideMenuListener implements View.OnClickListener {

    final CalcActivityScientific activity;

    ScientificSideMenuListener(CalcActivityScientific calcActivityScientific) {
        activity = calcActivityScientific;
    }

    @Override
    public void onClick(View view) {
        activity.helper.removeLayout(activity.sideMenuView);

    }

}
