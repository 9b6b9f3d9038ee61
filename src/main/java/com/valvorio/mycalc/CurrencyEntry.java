/*
 * Holds one currency row's name, code and flag drawable. The flag stays null until a flag task
 * stores the loaded image, and later binds then reuse it.
 */
package com.valvorio.mycalc;

import android.graphics.drawable.Drawable;

public class CurrencyEntry {
    protected String name;
    protected Drawable flag;
    protected String code;

    protected CurrencyEntry() {
    }

}
