/*
 * Array adapter for dialog rows that lets the base ArrayAdapter build each row, then numbers it
 * and gives its second text view a click background from the owner's activity resources.
 */
package com.valvorio.mycalc;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class NumberedRowAdapter extends ArrayAdapter {

    final CalcUtils owner;

    NumberedRowAdapter(CalcUtils calcUtils, Context context,
                            int resource, int textViewResourceId, List objects) {
        super(context, resource, textViewResourceId, objects);
        owner = calcUtils;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        TextView t1 = (TextView) v.findViewById(R.id.selectdialogtext1);
        TextView t2 = (TextView) v.findViewById(R.id.selectdialogtext2);
        // Rows whose layout lacks either text view are returned as the base adapter made them.
        if (t1 != null && t2 != null) {
            // Position is zero-based, so the first row shows an italic 1 and position 4 shows 5.
            t1.setText(Html.fromHtml("<i>" + (position + 1) + "</i>"));
            String text = t2.getText().toString();
            t2.setText(text);
            t2.setBackgroundDrawable(owner.activity.getResources().getDrawable(R.drawable.conversation_list_click));
        }
        return v;
    }
}
