/*
 * Caches the four views of one currency row so getView need not look them up again. It also
 * records the position the row currently displays, which the flag task checks before drawing.
 */
package com.valvorio.mycalc;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class CurrencyRowHolder {
    CheckBox checkBox;
    ImageView flagView;
    TextView nameView;
    TextView codeView;
    int position;

    final CalcActivityAddCurrency currencyActivity;


    CurrencyRowHolder(CalcActivityAddCurrency currencyActivity)  {
        this.currencyActivity = currencyActivity;

    }
}
