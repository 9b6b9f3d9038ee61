package com.valvorio.mycalc;

import android.view.View;

/** keypad listener for buttons with long-click alternatives.
 *  When long-click is enabled, the button is handled again
 *  with the hyperbolic flag set. */
class KeypadLongClickListener implements View.OnLongClickListener {
    final CalcController model;
    KeypadLongClickListener(CalcController m) {
        model = m;
    }

    /** Long-press: handle the button with the hyperbolic flag set */
    @Override
    public boolean onLongClick(View v) {
        // The flag is global and is cleared right after the call, so only this one button press
        // sees hyperbolic mode; when long-click shift is off the press is still consumed.
        if(model.longClickShift) {
            CalcConstants.hyperbolicMode = true;
            model.onButton(v.getId());
            CalcConstants.hyperbolicMode = false;
        }
        return true;
    }
}
