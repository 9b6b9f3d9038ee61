/*
 * Swaps the tapped row's currency with the current top currency, saves both the new top choice and
 * the shown list, then rebuilds the converter screen and lists the rates again.
 */
package com.valvorio.mycalc;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a converted currency's row makes it the top (source) currency.
 */
class CurrencyToTopClickListener implements AdapterView.OnItemClickListener {
    final RateListTask task;

    CurrencyToTopClickListener(RateListTask task) {
        this.task = task;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Each row carries its CurrencyViewHolder as the view tag; a row without one, or without a
        // code, is ignored.
        CurrencyViewHolder holder = (CurrencyViewHolder) view.getTag();
        if (holder != null && holder.code != null) {
            CalcUtils.putPrefString(task.host.activity, "currency_on_top", holder.code);
            // Example: with EUR on top and list [USD, GBP], tapping GBP stores GBP as top, removes
            // it from the list and appends EUR, read from the top view's tag, giving [USD, EUR];
            // the contains check keeps the old top from being listed twice.
            task.host.displayCurrencies.remove(holder.code);
            task.host.currencyCode = (String) task.host.topTextView.getTag();
            if (!task.host.displayCurrencies.contains(task.host.currencyCode)) {
                task.host.displayCurrencies.add(task.host.currencyCode);
            }
            CalcUtils.saveListFile(task.host.displayCurrencies, task.host.activity, "currency_disp.log");
            task.host.initViews(false);
            new RateListTask(task.host).execute();
        }
    }
}
