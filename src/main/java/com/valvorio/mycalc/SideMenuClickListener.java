/*
 * On any click, passes the tip activity's sideMenu to its menuHelper's removeLayout; the clicked
 * view is not used.
 */
package com.valvorio.mycalc;

import android.view.View;

class SideMenuClickListener implements View.OnClickListener {
    final CalcActivityTip activity;

    SideMenuClickListener(CalcActivityTip calcActivityTip) {
        activity = calcActivityTip;
    }

    @Override
    public void onClick(View view) {
        activity.menuHelper.removeLayout(activity.sideMenu);
    }
}
