/*
 * Handles the choice of a source unit. It converts the stored value into every unit of the
 * category, trims the results to the option count, shows them in a checkable "to" dialog, and then
 * shows the value on the target.
 */
package com.valvorio.mycalc;

import android.content.DialogInterface;
import android.os.Build;

import java.util.Arrays;

class UnitSelectListener implements DialogInterface.OnClickListener {
   final CalcUtils helper;
    final int category;
    final CalcController target;
    final Calculator source;
    final String options[];
    final String value;

    UnitSelectListener(CalcUtils helper, String value, int category, CalcController target, String options[], Calculator source) {
        this.helper = helper;
        this.value = value;
        this.category = category;
        this.target = target;
        this.options = options;
        this.source = source;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int fromUnit) {
        // The clicked position serves as the index of the source unit within the category.
        String[] results = UnitConverter.convertByCategory(value, category, fromUnit, helper.activity, target);
        // Arrays.copyOfRange requires API level 9, which explains the version check; if trimming
        // throws, the full results are kept.
        try {
            // trim the results to the number of listed units
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && options.length < results.length) {
                // For example, 12 results with 10 options keep indices 0 to 9.
                results = Arrays.copyOfRange(results, 0, options.length);
            }
        }
        catch (Exception exception) { }
        helper.showCheckableDialog(helper.activity.getString(R.string.to), results, category, source, target, value);
        target.showResult(value);
    }
}
