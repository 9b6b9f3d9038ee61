/*
 * Passes the app's store page address and the app name from resources to the helper's share
 * routine, then removes the overlay layout once the share call returns.
 */
package com.valvorio.mycalc;

import android.view.View;
import android.widget.RelativeLayout;

class ShareStoreLinkListener implements View.OnClickListener {
   final CalcUtils helper;
    final RelativeLayout overlayLayout;

    ShareStoreLinkListener(CalcUtils helper, RelativeLayout overlayLayout) {
        this.helper = helper;
        this.overlayLayout = overlayLayout;
    }

    @Override
    public void onClick(View view) {
        CalcUtils.shareText(helper.activity, "http://play.google.com/store/apps/details?id=com.valvorio.mycalc", helper.activity.getString(R.string.app_name));
        helper.removeLayout(overlayLayout);
    }
}
