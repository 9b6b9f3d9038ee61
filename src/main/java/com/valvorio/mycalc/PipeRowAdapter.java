/*
 * Array adapter for three-column dialog rows whose text comes from pipe-separated strings in its
 * own items list rather than from the adapter's objects, so both lists must line up by position.
 * The fields are shown as HTML. Any failure while filling a row is reported silently through ACRA
 * with the split fields attached, and the row is still returned.
 */
package com.valvorio.mycalc;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.acra.ACRA;

final class PipeRowAdapter extends ArrayAdapter {

    final ArrayList items;
    final Activity activity;

    PipeRowAdapter(Context context, int resource, int textViewResourceId, List objects, ArrayList arrayList, Activity activity1) {
        super(context, resource, textViewResourceId, objects);
        items = arrayList;
        activity = activity1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        String data[] = null;
        try {
            TextView t1 = (TextView) v.findViewById(R.id.selectdialogtext1);
            TextView t2 = (TextView) v.findViewById(R.id.selectdialogtext2);

            TextView t3 = (TextView) v.findViewById(R.id.selectdialogtext3);
            t3.setBackgroundResource(R.drawable.conversation_list_click);
            if (t1 != null && t2 != null) {
                // The pipe is escaped because split takes a regex; for "a|b|c|d", fields 0, 1 and
                // 3 (a, b and d) fill the three views and field 2 is not shown, so an item with
                // fewer than four fields throws here.
                data = ((String) items.get(position)).split("\\|");
                t1.setText(Html.fromHtml(data[0]));
                t2.setText(Html.fromHtml(data[1]));
                t3.setText(Html.fromHtml(data[3]));

            }
            t2.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.conversation_list_click));
        } catch (Exception ex) {


            if (data != null && data.length > 0)
                ACRA.getErrorReporter().putCustomData("data", Arrays.toString(data));
            ACRA.getErrorReporter().handleSilentException(ex);
            // The custom data is removed after the report so later reports do not carry this row's
            // fields.
            if (data != null)
                ACRA.getErrorReporter().removeCustomData("data");

        }
        return v;
    }
}
