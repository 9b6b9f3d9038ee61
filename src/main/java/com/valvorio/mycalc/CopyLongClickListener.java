/*
 * Turns a long press into the controller's copy-display key and consumes the press, so no ordinary
 * click follows.
 */
package com.valvorio.mycalc;

import android.view.View;

class CopyLongClickListener implements View.OnLongClickListener {
    final CalcController owner;

    CopyLongClickListener(CalcController owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View view) {
        owner.onKey(CalcKey.COPY_DISPLAY);
        return true;
    }
}
