/*
 * Routes a choice from a category list to the next step of unit conversion. Indices 0 to 10 each
 * open the helper's indexed "from" dialog with that category's unit descriptions, split from a
 * string resource, and pass the same index on as the category number. Index 11 opens a separate
 * dialog for other conversions. The source, target and value given at construction are forwarded
 * unchanged, so the value being converted is carried into the next dialog.
 */
package com.valvorio.mycalc;

import android.content.DialogInterface;

class CategoryPickListener implements DialogInterface.OnClickListener {
    final CalcUtils helper;
    final Calculator source;
    final CalcController target;
    final String value;

    CategoryPickListener(CalcUtils helper, Calculator source, CalcController target, String value) {
       this.helper = helper;
        this.source = source;
        this.target = target;
        this.value = value;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int which) {
        // The list position is used directly as the category code, so the case order must match
        // the order of the entries shown; UnitDescriptionAdapter's switch uses the same numbering,
        // 0 for angle through 10 for mass.
        switch (which) {
            // Any index outside 0 to 11 opens no dialog.
            default:
                break;

            case 0:
               // For example, picking the first entry (which is 0) shows the angle descriptions
               // and passes category 0.
               helper.showIndexedDialog(helper.activity.getString(R.string.from), CalcUtils.splitStringResource(helper.activity, R.string.angle_desc), 0, source, target, value);
                break;

            case 1:
                helper.showIndexedDialog(helper.activity.getString(R.string.from), CalcUtils.splitStringResource(helper.activity, R.string.area_desc), 1, source, target, value);
                break;

            case 2:
                helper.showIndexedDialog(helper.activity.getString(R.string.from), CalcUtils.splitStringResource(helper.activity, R.string.energy_desc), 2, source, target, value);
                break;

            case 3:
                helper.showIndexedDialog(helper.activity.getString(R.string.from), CalcUtils.splitStringResource(helper.activity, R.string.length_desc), 3, source, target, value);
                break;

            case 4:
                helper.showIndexedDialog(helper.activity.getString(R.string.from), CalcUtils.splitStringResource(helper.activity, R.string.power_desc), 4, source, target, value);
                break;

            case 5:
                helper.showIndexedDialog(helper.activity.getString(R.string.from), CalcUtils.splitStringResource(helper.activity, R.string.pressure_desc), 5, source, target, value);
                break;

            case 6:
                helper.showIndexedDialog(helper.activity.getString(R.string.from), CalcUtils.splitStringResource(helper.activity, R.string.temperature_desc), 6, source, target, value);
                break;

            case 7:
                helper.showIndexedDialog(helper.activity.getString(R.string.from), CalcUtils.splitStringResource(helper.activity, R.string.time_desc), 7, source, target, value);
                break;

            case 8:
                helper.showIndexedDialog(helper.activity.getString(R.string.from), CalcUtils.splitStringResource(helper.activity, R.string.speed_desc), 8, source, target, value);
                break;

            case 9:
                helper.showIndexedDialog(helper.activity.getString(R.string.from), CalcUtils.splitStringResource(helper.activity, R.string.volume_desc), 9, source, target, value);
                break;

            case 10:
                helper.showIndexedDialog(helper.activity.getString(R.string.from), CalcUtils.splitStringResource(helper.activity, R.string.mass_desc), 10, source, target, value);
                break;

            case 11:
                // Only target and value are passed on this path; source is not forwarded.
                helper.showOtherConversionDialog(target, value);
                break;
        }
    }
}
