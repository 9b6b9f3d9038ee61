/*
 * Keeps the checkboxes of the add-currency list and the static
 * CalcActivityAddCurrency.currencyList in step, so codes ticked here are visible to any code that
 * reads that shared list.
 */
package com.valvorio.mycalc;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a row of the add-currency list toggles its checkbox and the code's place in the list.
 */
class CurrencyCheckToggleListener implements AdapterView.OnItemClickListener {
    final CurrencyLoadTask task;

    CurrencyCheckToggleListener(CurrencyLoadTask currencyLoadTask) {
        task = currencyLoadTask;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // The row view's tag is expected to be its CurrencyRowHolder; taps on rows without one are
        // ignored.
        CurrencyRowHolder holder = (CurrencyRowHolder) view.getTag();
        if (holder != null) {
            if (holder.checkBox.isChecked()) {
                holder.checkBox.setChecked(false);


                // The checkbox tag supplies the code string that is stored in the list.
                CalcActivityAddCurrency.currencyList.remove(holder.checkBox.getTag().toString());
            } else {
                holder.checkBox.setChecked(true);

                if (!CalcActivityAddCurrency.currencyList.contains(holder.checkBox.getTag().toString()) && holder.checkBox.getTag() != null) {
                    CalcActivityAddCurrency.currencyList.add(holder.checkBox.getTag().toString());
                }
            }
        }
    }
}
