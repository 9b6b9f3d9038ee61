/*
 * Fills selection-dialog rows from strings whose fields are separated by "|". ArrayAdapter builds
 * each row, then getView sets fields 0, 1 and 3 as HTML in three text views. Field 2 is not shown
 * here; it is the value ListItemClickListener sends to the calculator when that row is chosen from
 * the same list.
 */
package com.valvorio.mycalc;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

class InfoListAdapter extends ArrayAdapter
{
    final CalcUtils calcUtils;
    final ArrayList items;

    InfoListAdapter(CalcUtils calcUtils, Context ctx, int resource, int textViewResourceId, List objects, ArrayList arrayList)
    {
        super(ctx, resource, textViewResourceId, objects);
        this.calcUtils = calcUtils;
        this.items = arrayList;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent)
    {
        View row = super.getView(pos, convertView, parent);
        TextView tv1 = (TextView)row.findViewById(R.id.selectdialogtext1);
        TextView tv2 = (TextView)row.findViewById(R.id.selectdialogtext2);
        tv2.setSelected(true);
        TextView tv3 = (TextView)row.findViewById(R.id.selectdialogtext3);
        tv3.setSelected(true);
        tv3.setBackgroundResource(R.drawable.conversation_list_click);

        if ((tv1 != null) && (tv2 != null))
        {
            // The "|" is escaped because split takes a regular expression. Each item needs at
            // least four fields: "a|b|c|d" fills the views with a, b and d.
            String[] calcInfo = ((String)this.items.get(pos)).split("\\|");
            tv1.setText(Html.fromHtml(calcInfo[0]));
            tv2.setText(Html.fromHtml(calcInfo[1]));
            tv3.setText(Html.fromHtml(calcInfo[3]));
        }

        tv2.setBackgroundDrawable(this.calcUtils.activity.getResources().getDrawable(R.drawable.conversation_list_click));

        return row;
    }
}
