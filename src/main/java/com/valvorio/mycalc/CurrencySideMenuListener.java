/*
 * On any click, passes the currency activity's sideMenuLayout to its sideMenuHelper's
 * removeLayout; the clicked view is not used.
 */
package com.valvorio.mycalc;

import android.view.View;

class CurrencySideMenuListener implements View.OnClickListener {
    final CalcActivityCurrency activity;

    CurrencySideMenuListener(CalcActivityCurrency calcActivityCurrency) {
        activity = calcActivityCurrency;
    }

    @Override
    public void onClick(View view) {
        activity.sideMenuHelper.removeLayout(activity.sideMenuLayout);

    }
}
