/*
 * Rebuilds the currency list from the saved rates, with main-thread UI steps wrapped around a
 * background pass that converts the entered amount into each displayed currency. onPreExecute
 * shows the spinner and gathers the inputs into host fields, doInBackground fills host.items
 * through host.convert and host.addItem, and onPostExecute binds the items to the list. It ends by
 * starting a RateFetchTask when host.online is set, and RateFetchTask in turn ends by starting a
 * new RateListTask.
 */
package com.valvorio.mycalc;

import android.graphics.Color;
import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;

class RateListTask extends AsyncTask<Void, Void, Void> {
    ListView listView;
    ProgressBar progressBar;

    final CurrencyConverter host;

    RateListTask(CurrencyConverter host) {
        this.host = host;
    }

    @Override
    protected void onPreExecute() {
        try {
            progressBar = (ProgressBar) host.activity.findViewById(R.id.loading);
            progressBar.setVisibility(ProgressBar.VISIBLE);
            listView = (ListView) host.activity.findViewById(R.id.currency_list);
            listView.setVisibility(ListView.GONE);
            host.items = new ArrayList<>();
            // Rates here always come from the saved log, not from a download held in memory.
            host.rates = host.loadRatesFromLog();
            host.currencyAmounttext = host.inputField.getText().toString();
            host.currencyAmounttext = Calculator.normalizeDecimalInput(
                    host.decimalSeparator, host.groupingSeparator, host.currencyAmounttext);
            host.currencyCode = (String) host.topTextView.getTag();
        } catch (Exception e) {
            // Ignore
        }
    }

    @Override
    protected Void doInBackground(Void... unused) {
        try {
            // For a top currency other than USD, the USD pair rate is inverted by evaluating the
            // string 1 / rate with precision 3 in host.calcMain, using only the part of the stored
            // rate before the first semicolon.
            if (!host.currencyCode.contentEquals("USD")) {
                String base = host.getRate("USD" + host.currencyCode);
                base = base.split(";")[0];
                host.baseRate = host.calcMain.formatWithPrecision("1 / " + base, 3);
                if (host.baseRate.indexOf(',') > -1) {
                    host.baseRate = host.baseRate.replace(',', '.');
                }
            }

            // Runs off the main thread, so rows are only collected here and shown in
            // onPostExecute.
            for (String currency : host.displayCurrencies) {
                String[] data = host.convert(currency, 0);
                host.addItem(host.loadFlag(currency), data[2], data[0], currency
                        + " - " + CalcConstants.currencyInfo.get(currency)[2], data[1], currency);
            }
        } catch (Exception e) {
            // Ignore
        }

        return null;
    }

    @Override
    protected void onProgressUpdate(Void... unused) {
        // Progress updates not used
    }

    @Override
    protected void onPostExecute(Void unused) {
        try {
            if (host.items != null) {
                host.adapter = new CurrencyAdapter(host, host.activity, R.layout.currency_row, host.items);
                listView.setCacheColorHint(Color.TRANSPARENT);
                listView.setAdapter(host.adapter);
                // Row taps go to CurrencyToTopClickListener, which starts a new list task after
                // swapping currencies.
                listView.setOnItemClickListener(new CurrencyToTopClickListener(this));
                host.updateRatesText();
            }

            progressBar.setVisibility(ProgressBar.GONE);
            listView.setVisibility(ListView.VISIBLE);
            host.updateIfStale();

            // online is cleared before the fetch, so the list task that the fetch ends with does
            // not start yet another fetch unless online is set again.
            if (host.online) {
                host.online = false;
                new RateFetchTask(host).execute();
            }
        } catch (Exception e) {
            // Ignore
        }
    }
}
