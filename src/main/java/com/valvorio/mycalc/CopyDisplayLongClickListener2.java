package com.valvorio.mycalc;

import android.view.View;

/** Long Press Copy Display Listener. */
class CopyDisplayLongClickListener2 implements View.OnLongClickListener {
    final CalculatorController engine;
    CopyDisplayLongClickListener2(CalculatorController e) { engine = e; }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the press, so no ordinary click follows the copy.
        engine.handleKey(CalcKey.COPY_DISPLAY);
        return true;
    }
}
