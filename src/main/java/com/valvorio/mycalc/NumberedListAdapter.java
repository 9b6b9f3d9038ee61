/*
 * List adapter that gives each row an italic index label and re-renders its second line as HTML.
 * In modes 0 and 1 the first row is labelled M and later rows show their position, so row 3 shows
 * 3. In mode 2 numbering starts at 1.
 */
package com.valvorio.mycalc;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class NumberedListAdapter extends ArrayAdapter {

	final int mode;
	final CalcUtils owner;

	NumberedListAdapter(CalcUtils owner, Context context, int resource, int textId, List val, int keyMode) {
		super(context, resource, textId, val);
		this.owner = owner;
		this.mode = keyMode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		TextView text1 = ((TextView) view.findViewById(R.id.selectdialogtext1));
		TextView text2 = ((TextView) view.findViewById(R.id.selectdialogtext2));
		text2.setBackgroundDrawable(owner.activity.getResources().getDrawable(R.drawable.conversation_list_click));
		if (text1 != null && text2 != null) {
			if (position == 0 && (mode == 0 || mode == 1))
				text1.setText(Html.fromHtml("<i>M</i>"));
			if (position > 0 && (mode == 0 || mode == 1))
				text1.setText(Html.fromHtml("<i>" + position + "</i>"));
			if (mode == 2)
				text1.setText(Html.fromHtml("<i>" + (position + 1) + "</i>"));
			// Takes whatever text the second view currently holds and parses it as HTML, so markup
			// in the items displays formatted.
			text2.setText(Html.fromHtml(text2.getText().toString()));
		}
		return view;
	}
}
