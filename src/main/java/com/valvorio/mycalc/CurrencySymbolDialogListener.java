/*
 * Handles the currency-symbol dialog's button by reading the text field. Apart from the special
 * word, any text, including an empty one, is saved as the "currency_symbol" preference. It is also
 * shown as that preference's summary and sets the relaunch flag.
 */
package com.valvorio.mycalc;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

class CurrencySymbolDialogListener implements DialogInterface.OnClickListener {
    final PrefsActivity activity;
    final EditText symbolInput;

    CurrencySymbolDialogListener(PrefsActivity activity, EditText symbolInput) {
        this.activity = activity;
        this.symbolInput = symbolInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String symbol = this.symbolInput.getText().toString();
        // Entering "NOADS" as the symbol turns ads off instead of saving it
        if (symbol.equalsIgnoreCase("NOADS")) {
            // This branch saves no symbol and leaves the relaunch flag untouched; the toast asks
            // for a manual restart instead.
            CalcUtils.putPrefBoolean(this.activity, "ads", true);
            Toast.makeText(this.activity, "Ads are disabled. Restart the app!", Toast.LENGTH_LONG).show();
        } else {
            CalcUtils.putPrefString(activity, "currency_symbol", symbol);
            activity.currencySymbolPref.setSummary(symbol);
            CalcConstants.relaunchOnResume = true;
        }
    }
}
