package com.valvorio.mycalc;

import android.view.View;

/** keypad listener for buttons with long-click alternatives.
 *  When long-click is enabled, the button is handled again
 *  with the SHIFT flag set. */
class KeypadLongClickListener implements View.OnLongClickListener {
    final CalcController controller;
    KeypadLongClickListener(CalcController controller) {
        this.controller = controller;
    }

    /** Long-press: handle the button with the SHIFT flag set */
    @Override
    public boolean onLongClick(View v) {
        // The flag is global and is cleared right after the call, so only this one button press
        // sees SHIFT; when long-click shift is off the press is still consumed.
        if(controller.longClickShift) {
            CalcConstants.shiftKeyOn = true;
            controller.onButton(v.getId());
            CalcConstants.shiftKeyOn = false;
        }
        return true;
    }
}
