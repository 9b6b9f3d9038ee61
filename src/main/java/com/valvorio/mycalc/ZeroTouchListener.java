package com.valvorio.mycalc;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/** Touch listener for zero-key. Handles vibrate and pressed. */
class ZeroTouchListener implements View.OnTouchListener {
    final CalculatorController controller;
    final Button firstButton;
    final Button secondButton;
    ZeroTouchListener(CalculatorController c, Button b1, Button b2) {
        controller = c;
        firstButton = b1;
        secondButton = b2;
    }

    @Override
    public boolean onTouch(View v, MotionEvent me) {
        boolean ret;
        // Down presses both buttons together, since one zero key spans them, enters ZERO and
        // vibrates only when the percentage is nonzero.
        if(me.getAction() == MotionEvent.ACTION_DOWN) {
            firstButton.setPressed(true);
            secondButton.setPressed(true);
            controller.handleKey(CalcKey.ZERO);
            if(controller.vibrationPercent != 0)
                CalcUtils.vibrate(controller.vibrationPercent, controller.activity);
            ret = true;
        }
        else if(me.getAction() == MotionEvent.ACTION_UP || me.getAction() == MotionEvent.ACTION_CANCEL) {
            // A cancelled touch ends the press too, or both buttons would stay pressed.
            firstButton.setPressed(false);
            secondButton.setPressed(false);
            // Returning false on up or cancel lets the event pass on; every other action is
            // consumed.
            ret = false;
        }
        else ret = true;
        return ret;
    }

}
