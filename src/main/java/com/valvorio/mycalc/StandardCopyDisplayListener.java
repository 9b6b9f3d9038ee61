/*
 * Long-pressing the view sends the copy-display key to the controller, which copies the display.
 */
package com.valvorio.mycalc;

import android.view.View;

/** Long Press Copy Display Listener. */
class StandardCopyDisplayListener implements View.OnLongClickListener {
    final CalculatorController controller;
    StandardCopyDisplayListener(CalculatorController c) { controller = c; }

    @Override
    public boolean onLongClick(View v) {
        controller.handleKey(CalcKey.COPY_DISPLAY);
        // Returning true consumes the long press, so no ordinary click follows.
        return true;
    }
}
