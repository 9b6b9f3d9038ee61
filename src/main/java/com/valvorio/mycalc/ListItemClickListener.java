/*
 * Sends the chosen row's value to the calculator: field 2 of the "|"-separated item at the clicked
 * index, switched to comma decimals when thousands are grouped with periods.
 */
package com.valvorio.mycalc;

import android.content.DialogInterface;

import java.util.ArrayList;

class ListItemClickListener implements DialogInterface.OnClickListener
{
    final CalcUtils calcUtils;
    final ArrayList items;
    final CalcController target;

    ListItemClickListener(CalcUtils calcUtils, ArrayList items, CalcController target)
    {
        this.calcUtils = calcUtils;
        this.items = items;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        String calcInfo = ((String)this.items.get(which)).split("\\|")[2];

        // Period grouping goes with a comma decimal mark, so "3.5" is shown as "3,5"; a null or
        // empty grouping leaves the value unchanged.
        if ((this.target.grouping != null) && (this.target.grouping.length() > 0) && (this.target.grouping.charAt(0) == '.'))
        {
            calcInfo = calcInfo.replace('.', ',');
        }

        this.target.showResult(calcInfo);
    }
}
