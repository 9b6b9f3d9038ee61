/*
 * Opens the preferences screen for a result under request code 10, then removes the overlay; here
 * the overlay is removed after the launch call rather than before it.
 */
package com.valvorio.mycalc;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

class OpenPrefsListener implements View.OnClickListener {
   final  CalcUtils helper;
    final RelativeLayout overlayLayout;

    OpenPrefsListener(CalcUtils helper, RelativeLayout overlayLayout) {
        this.helper = helper;
        this.overlayLayout = overlayLayout;
    }

    @Override
    public void onClick(View view) {
        helper.activity.startActivityForResult(new Intent(helper.activity, PrefsActivity.class), 10);
        helper.removeLayout(overlayLayout);
    }
}
