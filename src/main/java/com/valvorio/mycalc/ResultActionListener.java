/*
 * Handles a pick in a dialog built from pipe-separated items, using the third field of the chosen
 * item as the value. Row 0 copies that value to the clipboard, through ClipData on API 11 and
 * later and the older text ClipboardManager before that, and row 1 hands it to one target chosen
 * by mode. Any exception after the split is swallowed, so a failed copy or hand-off leaves no
 * trace.
 */
package com.valvorio.mycalc;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.widget.Toast;

import java.util.ArrayList;

final class ResultActionListener implements android.content.DialogInterface.OnClickListener {
    final ArrayList items;
    final Activity activity;
    final int mode;
    final CalculatorController callback;
    final CalcController receiver;
    final CurrencyConverter displayHolder;

    ResultActionListener(ArrayList items, Activity activity, int mode, CalculatorController callback, CalcController receiver, CurrencyConverter displayHolder) {
        this.items = items;
        this.activity = activity;
        this.mode = mode;
        this.callback = callback;
        this.receiver = receiver;
        this.displayHolder = displayHolder;

    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(DialogInterface dialog, int position) {
        // For an item "a|b|3.14", key[2] is "3.14"; an item with fewer than three fields makes the
        // later key[2] reads throw into the ignored catch.
        String key[] = ((String) items.get(position)).split("\\|");
        try {
            if (position == 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // API 11 and later
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    android.content.ClipData clip = android.content.ClipData.newPlainText("Display text", key[2]);
                    clipboard.setPrimaryClip(clip);
                } else {
                    // Older API levels
                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) activity
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(key[2]);
                }
                Toast.makeText(activity, "Copied to clipboard", Toast.LENGTH_SHORT).show();
            }

            if (position == 1) {

                // Mode 0 goes to the CalculatorController, 1 to the CalcController and 4 to the
                // converter's input field followed by reload; other modes do nothing.
                if (mode == 0) {
                    callback.showResult(key[2]);
                }
                if (mode == 1) {
                    receiver.showResult(key[2]);
                }

                if (mode == 4) {
                    displayHolder.inputField.setText(key[2]);
                    displayHolder.reload();
                }

            }
        } catch (Exception ignored) {

        }
    }
}
