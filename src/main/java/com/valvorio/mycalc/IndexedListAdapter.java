/*
 * Numbers the rows of a selection dialog. The base ArrayAdapter fills each row, then getView
 * writes an italic index into the first text view and gives the second a pressed-state background.
 * The mode field decides the numbering: mode 1 counts from 0 and keeps the adapter's text, while
 * any other mode counts from 1 and replaces the text with the matching entry of items followed by
 * a small x10 to the power 0.
 */
package com.valvorio.mycalc;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class IndexedListAdapter extends ArrayAdapter
{
    final CalcUtils calcUtils;
    final int mode;
    /**
     * In any mode other than 1, this must be at least as long as the adapter's own list, since
     * getView indexes it by row position.
     */
    final String[] items;

    IndexedListAdapter(CalcUtils calcUtils, Context ctx, int resource, int textViewResourceId, String[] objects, int mode, String[] items)
    {
        super(ctx, resource, textViewResourceId, objects);
        this.calcUtils = calcUtils;
        this.mode = mode;
        this.items = items;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent)
    {
        View row = super.getView(pos, convertView, parent);
        TextView tv1 = (TextView)row.findViewById(R.id.selectdialogtext1);
        TextView tv2 = (TextView)row.findViewById(R.id.selectdialogtext2);
        TextView tv3 = (TextView)row.findViewById(R.id.selectdialogtext3);
        tv3.setBackgroundResource(R.drawable.conversation_list_click);

        // When both views exist, the second keeps its own text and gets the pressed-state
        // background.
        if ((tv1 != null) && (tv2 != null))
        {
            tv1.setText(Html.fromHtml("<i>" +
                    (pos + 1) + "</i>"));
            tv2.setText(tv2.getText().toString());

            tv2.setBackgroundDrawable(this.calcUtils.activity.getResources().getDrawable(R.drawable.conversation_list_click));
        }

        // Example: in mode 2, row 0 shows "1" beside items[0] with the x10 suffix; in mode 1, row
        // 0 shows "0".
        if (this.mode != 1)
        {
            tv1.setText(Html.fromHtml("<i>" +
                (pos + 1) + "</i>"));
            tv2.setText(Html.fromHtml(this.items[pos] + "<small>x10<sup>0</sup></small>"));
        }
        else
        {
            tv1.setText(Html.fromHtml("<i>" +
                    pos + "</i>"));
        }

        tv2.setBackgroundDrawable(this.calcUtils.activity.getResources().getDrawable(R.drawable.conversation_list_click));

        return row;
    }
}
