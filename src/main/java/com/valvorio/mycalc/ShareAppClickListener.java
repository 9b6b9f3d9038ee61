/*
 * Shares the app's Play Store link with the app name as subject through CalcUtils.shareText, then
 * removes the side menu layout it was opened from.
 */
package com.valvorio.mycalc;

import android.view.View;
import android.widget.RelativeLayout;

class ShareAppClickListener implements View.OnClickListener {
    final CalcUtils calcUtils;
    final RelativeLayout sideMenu;

    ShareAppClickListener(CalcUtils calcUtils, RelativeLayout sideMenu) {
        this.calcUtils = calcUtils;
        this.sideMenu = sideMenu;
    }

    @Override
    public void onClick(View view)
    {
        CalcUtils.shareText(this.calcUtils.activity, "http://play.google.com/store/apps/details?id=com.valvorio.mycalc", this.calcUtils.activity.getString(R.string.app_name));

        this.calcUtils.removeLayout(this.sideMenu);
    }
}
