/*
 * Downloads exchange rates in the background and then hands off to RateListTask to redraw the
 * list. onPreExecute hides the list behind a please-wait dialog with a Cancel button, and Cancel
 * sets host.loading, which doInBackground checks before each query. doInBackground sends one
 * request per query string from host.buildQuery, hands each reply body to host.parseRates, and
 * sets host.rates to null on any failure. onResult saves usable rates to a log file, or falls back
 * to the saved log, then starts a RateListTask, counting attempts in host.retryCount.
 */
package com.valvorio.mycalc;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.net.URI;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;

class RateFetchTask extends AsyncTask<Void, Void, Void> {
    /**
     * Shown from onPreExecute until onResult dismisses it.
     */
    ProgressDialog loadingDialog;
    /**
     * Created only by the Cancel handler and dismissed in onResult.
     */
    ProgressDialog waitDialog;
    ProgressBar progressBar;
    ListView listView;
    /**
     * Set when host.activity reports no network, in which case no request is made.
     */
    boolean networkUnavailable;
    String text = "";

    final CurrencyConverter host;

    RateFetchTask(CurrencyConverter host) {
        this.host = host;
    }

    @Override
    protected void onPreExecute() {
        try {
            // Both the inline spinner and the list are hidden, so the dialog alone shows progress
            // until the list is shown again.
            progressBar = (ProgressBar) host.activity.findViewById(R.id.loading);
            progressBar.setVisibility(ProgressBar.GONE);
            listView = (ListView) host.activity.findViewById(R.id.currency_list);
            listView.setVisibility(ListView.GONE);
            loadingDialog = new ProgressDialog(host.activity);
            loadingDialog.setMessage(host.activity.getString(R.string.please_wait));
            loadingDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                    host.activity.getString(R.string.cancel),
                    new StopRateFetchListener(this));
            loadingDialog.show();
        } catch (Exception e) {
            // Ignore
        }
    }

    @Override
    protected Void doInBackground(Void... unused) {
        try {
            if (CalcUtils.hasNetwork(host.activity)) {
                try {
                    // A fresh map, so rates from an earlier run are not mixed with this one.
                    host.rates = new HashMap<>();
                    org.apache.http.params.BasicHttpParams params = new org.apache.http.params.BasicHttpParams();
                    // 10 s to connect and 30 s per read; a timeout throws and ends in the catch
                    // below, which nulls the rates.
                    org.apache.http.params.HttpConnectionParams.setConnectionTimeout(params, 10000);
                    org.apache.http.params.HttpConnectionParams.setSoTimeout(params, 30000);
                    org.apache.http.impl.client.DefaultHttpClient client = new org.apache.http.impl.client.DefaultHttpClient(params);
                    client.setParams(params);
                    org.apache.http.client.methods.HttpGet request = new org.apache.http.client.methods.HttpGet();
                    // Once Cancel has set loading, the remaining queries are skipped, but a
                    // request already under way still completes.
                    for (String query : host.buildQuery()) {
                        if (!host.loading) {
                            // The query service's address is a setting, its old address the default.
                            URI uri = new URI(CalcUtils.getPrefString(host.activity, "rate_query_url",
                                    "http://query.yahooapis.com/v1/public/yql") + "?q=" +
                                    "select%20*%20from%20yahoo.finance.xchange%20where%20pair%20in" +
                                    "%28" + query + "%29&env=store://datatables.org/alltableswithkeys");
                            request.setURI(uri);
                            org.apache.http.HttpResponse response = client.execute(request);

                            // A non-200 reply to any query discards everything parsed so far.
                            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                                host.rates = null;
                                // Closes the connection the unread reply still holds.
                                client.getConnectionManager().shutdown();
                                return null;
                            }

                            HttpEntity entity = response.getEntity();
                            if (entity != null) {
                                String content = org.apache.http.util.EntityUtils.toString(entity);
                                host.parseRates(content);
                            }
                        }
                    }
                    client.getConnectionManager().shutdown();
                } catch (Exception e) {
                    // Ignore
                    host.rates = null;
                }
            } else {
                networkUnavailable = true;
            }
        } catch (Exception e) {
            // Ignore
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        onResult(unused);
    }

    protected void onResult(Void unused) {
        try {
            // waitDialog exists only if Cancel was pressed.
            if (waitDialog != null) {
                waitDialog.dismiss();
            }

            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

            // When offline, the list is shown as it stands and no RateListTask is started.
            if (networkUnavailable) {
                Toast.makeText(host.activity, host.activity.getString(R.string.no_connection),
                        Toast.LENGTH_LONG).show();
                host.online = false;
                listView.setVisibility(ListView.VISIBLE);
            } else {
                // Post-increment: the check passes only while the count read is 0, 1 or 2, and
                // each pass raises it by one. A cancelled download also lands in the else branch,
                // so partial rates are neither saved nor listed.
                if (!host.loading && host.retryCount++ <= 2) {
                    if (host.rates != null) {
                        // HashMap.toString gives {k=v, k=v}; dropping the first and last
                        // characters leaves the k=v, k=v text that is saved to currency.log.
                        String rec = host.rates.toString().substring(1, host.rates.toString().length() - 1);
                        if (!rec.contains("Error")) {
                            CalcUtils.saveStringFile(rec, host.activity, "currency.log");
                            // The time of the last stored update, in epoch milliseconds.
                            CalcUtils.putPrefString(
                                    host.activity, "last_rates_update", String.valueOf(System.currentTimeMillis()));
                        }

                        // Clearing is enough because RateListTask replaces host.rates with
                        // host.loadRatesFromLog() before listing.
                        host.rates.clear();
                        new RateListTask(host).execute();
                    } else {
                        Toast.makeText(host.activity, host.activity.getString(R.string.update_failed),
                                Toast.LENGTH_LONG).show();
                        // After the failure toast, the rates already saved in the log are listed
                        // instead.
                        host.rates = host.loadRatesFromLog();
                        new RateListTask(host).execute();
                    }
                } else {
                    // Cancelled or out of attempts: show the list as it was and clear online.
                    host.online = false;
                    listView.setVisibility(ListView.VISIBLE);
                }
            }
        } catch (Exception e) {
            // Ignore
        }
    }
}
