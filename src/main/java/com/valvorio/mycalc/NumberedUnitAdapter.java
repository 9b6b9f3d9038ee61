/*
 * Array adapter for list rows that shows each item next to its one-based position in italics.
 */
package com.valvorio.mycalc;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class NumberedUnitAdapter extends ArrayAdapter {
    final  CalcUtils helper;

    NumberedUnitAdapter(CalcUtils helper, Context context, int resource, int textViewResourceId, String[] items) {
        super(context, resource, textViewResourceId, items);
        this.helper = helper;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter fills the row and its text view first, and this method then decorates
        // that result.
        View row = super.getView(position, convertView, parent);
        TextView numberView = (TextView)row.findViewById(R.id.selectdialogtext1);
        TextView textView = (TextView)row.findViewById(R.id.selectdialogtext2);
        // A row whose layout lacks either text view is returned exactly as the base adapter built
        // it.
        if (numberView != null && textView != null) {
            // Position 0 displays as 1, and position 4 as 5.
            numberView.setText(Html.fromHtml("<i>" + (position + 1) + "</i>"));
            // Setting the text to its own string form drops any styling spans it held.
            textView.setText(textView.getText().toString());
            textView.setBackgroundDrawable(helper.activity.getResources().getDrawable(R.drawable.conversation_list_click));
        }
        return row;
    }
}
