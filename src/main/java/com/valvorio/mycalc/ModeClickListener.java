/*
 * Opens one of three helper dialogs chosen by the mode fixed at construction, then removes the
 * overlay layout.
 */
package com.valvorio.mycalc;

import android.view.View;
import android.widget.RelativeLayout;

class ModeClickListener implements View.OnClickListener {
    final CalcUtils helper;
    final int mode;
    final RelativeLayout overlayLayout;

    ModeClickListener(CalcUtils helper, int mode, RelativeLayout overlayLayout) {
        this.helper = helper;
        this.mode = mode;
        this.overlayLayout = overlayLayout;
    }

    @Override
    public void onClick(View view) {
        // Mode 0 opens the standard theme dialog, mode 1 the scientific theme dialog, and any
        // other value, such as 2, the about dialog.
        if (mode == 0 || mode == 1) {
            if (mode == 0) {
                helper.showStandardThemeDialog();
            }
            if (mode == 1) {
                helper.showScientificThemeDialog();
            }
        } else {
            helper.showAboutDialog();
        }
        helper.removeLayout(overlayLayout);
    }
}
