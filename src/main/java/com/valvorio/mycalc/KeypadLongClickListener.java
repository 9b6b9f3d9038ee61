package com.valvorio.mycalc;

import android.view.View;

/** keypad listener for buttons with long-click alternatives.
 *  When long-click is enabled, the button is handled again
 *  with the shift flag set. */
class KeypadLongClickListener implements View.OnLongClickListener {
    final CalcController model;
    KeypadLongClickListener(CalcController m) {
        model = m;
    }

    /** Long-press: handle the button with the shift flag set */
    @Override
    public boolean onLongClick(View v) {
        // The flag is global and is cleared right after the call, so only this one button press
        // sees shift; when long-click shift is off the press is still consumed.
        if(model.longClickShift) {
            CalcConstants.shiftKeyOn = true;
            model.onButton(v.getId());
            CalcConstants.shiftKeyOn = false;
        }
        return true;
    }
}
