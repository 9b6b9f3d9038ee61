/*
 * onPreExecute, on the UI thread, shows the loading spinner, hides the list and gives the activity
 * an empty items list; doInBackground then adds to it, and onPostExecute hands over to showList.
 * The spinner and list views found first are kept in fields, so showList reuses them instead of
 * looking them up again.
 */
package com.valvorio.mycalc;

import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.Map;

/**
 * Fills the activity's item list from CalcConstants.currencyInfo off the UI thread, then attaches
 * the adapter and swaps the spinner for the list.
 */
class CurrencyLoadTask extends AsyncTask<Void, Void, Void> {
    final CalcActivityAddCurrency activity;
    ProgressBar progressBar;
    ListView listView;

    CurrencyLoadTask(CalcActivityAddCurrency activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        try {
            progressBar = (ProgressBar) activity.findViewById(R.id.loading);
            progressBar.setVisibility(ProgressBar.VISIBLE);

            listView = (ListView) activity.findViewById(R.id.currency_list);
            listView.setVisibility(View.GONE);

            // A fresh list on each run keeps a second execution from adding every currency again
            // to the old items.
            activity.items = new ArrayList<>();
        } catch (Exception ignored) {

        }

    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            for (Map.Entry<String, String[]> entry : CalcConstants.currencyInfo.entrySet()) {
                // Each item gets the key's flag, the third string of the entry's value and the key
                // itself.
                activity.addItem(activity.loadFlag(entry.getKey()), entry.getValue()[2], entry.getKey());
            }
        } catch (Exception ignored) {

        }
        return null;
    }


    @Override
    protected void onPostExecute(Void result) {
        showList(result);
    }

    protected void showList(Void result) {
        try {

            // With items null, no adapter or click listener is set, yet the spinner is still
            // hidden and the list shown.
            if (activity.items != null) {
                activity.adapter = new CurrencyListAdapter(activity, activity, R.layout.currency_row_checkboxes, activity.items);
                listView.setCacheColorHint(Color.TRANSPARENT);
                listView.setAdapter(activity.adapter);

                listView.setOnItemClickListener(new CurrencyCheckToggleListener(this));
            }
            progressBar.setVisibility(ProgressBar.GONE);
            listView.setVisibility(View.VISIBLE);
        } catch (Exception ignored) {

        }
    }

}
