/*
 * Removes the overlay layout and then asks the given currency converter to refresh its rates; note
 * that the constructor takes the converter last, after the overlay.
 */
package com.valvorio.mycalc;

import android.view.View;
import android.widget.RelativeLayout;

class RefreshRatesListener implements View.OnClickListener {
   final CalcUtils helper;
    final CurrencyConverter refresher;
    final RelativeLayout overlayLayout;

    RefreshRatesListener(CalcUtils helper, RelativeLayout overlayLayout, CurrencyConverter refresher) {
        this.helper = helper;
        this.overlayLayout = overlayLayout;
        this.refresher = refresher;
    }

    @Override
    public void onClick(View view) {
        helper.removeLayout(overlayLayout);
        refresher.refreshRates();
    }
}
