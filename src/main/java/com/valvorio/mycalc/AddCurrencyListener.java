/*
 * Handles a click by removing the overlay layout through the shared helper, then opening the
 * add-currency screen for a result under request code 100.
 */
package com.valvorio.mycalc;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

class AddCurrencyListener implements View.OnClickListener {
   final CalcUtils helper;
    final RelativeLayout overlayLayout;

    AddCurrencyListener(CalcUtils helper, RelativeLayout overlayLayout) {
        this.helper = helper;
        this.overlayLayout = overlayLayout;
    }

    @Override
    public void onClick(View view) {
        helper.removeLayout(overlayLayout);
        helper.activity.startActivityForResult(new Intent(helper.activity, CalcActivityAddCurrency.class), 100);
    }
}
