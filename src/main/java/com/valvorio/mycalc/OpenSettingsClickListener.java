/*
 * Opens the settings screen from the side menu with request code 10, letting the starting activity
 * recognise the result, then removes the side menu layout.
 */
package com.valvorio.mycalc;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

class OpenSettingsClickListener implements View.OnClickListener {
    final CalcUtils calcUtils;
    final RelativeLayout sideMenu;

    OpenSettingsClickListener(CalcUtils calcUtils, RelativeLayout sideMenu) {
        this.calcUtils = calcUtils;
        this.sideMenu = sideMenu;
    }

    @Override
    public void onClick(View view)
    {
        this.calcUtils.activity.startActivityForResult(new Intent(this.calcUtils.activity, PrefsActivity.class), 10);
        this.calcUtils.removeLayout(this.sideMenu);
    }
}
