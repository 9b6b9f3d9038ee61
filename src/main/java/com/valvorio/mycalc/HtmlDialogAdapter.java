/*
 * Adapter for unit picker lists that fills each two-line row with a unit label and its
 * description, both parsed from HTML. displayMode chooses the CalcConstants unit array for the
 * label, from 0 for angle through 10 for mass, and the row position indexes both that array and
 * subtitles. Both must therefore hold at least as many entries as the units list, in the same
 * order, or getView throws.
 */
package com.valvorio.mycalc;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class HtmlDialogAdapter extends ArrayAdapter {

	final int displayMode;
	final CalcUtils owner;
	final String[] subtitles;

	HtmlDialogAdapter(CalcUtils owner, Context context, int resource, int textId, String[] units, String[] descriptions,
			int displayMode) {
		// The units array backs the base adapter, so its length sets how many rows exist.
		super(context, resource, textId, units);
		this.owner = owner;
		this.subtitles = descriptions;
		this.displayMode = displayMode;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View v = super.getView(position, view, parent);
		TextView text1 = ((TextView) v.findViewById(R.id.selectdialogtext1));
		TextView text2 = ((TextView) v.findViewById(R.id.selectdialogtext2));
		// With a missing view id, null descriptions or a mode outside 0 to 10, the row keeps the
		// text the base adapter wrote.
		if (text1 != null && text2 != null && subtitles != null)
			switch (displayMode) {
			case 0:
				text1.setText(Html.fromHtml(CalcConstants.angleUnits[position]));
				text2.setText(Html.fromHtml(subtitles[position]));
				break;
			case 1:
				text1.setText(Html.fromHtml(CalcConstants.areaUnits[position]));
				text2.setText(Html.fromHtml(subtitles[position]));
				break;
			case 2:
				text1.setText(Html.fromHtml(CalcConstants.energyUnits[position]));
				text2.setText(Html.fromHtml(subtitles[position]));
				break;
			case 3:
				text1.setText(Html.fromHtml(CalcConstants.lengthUnits[position]));
				text2.setText(Html.fromHtml(subtitles[position]));
				break;
			case 4:
				text1.setText(Html.fromHtml(CalcConstants.powerUnits[position]));
				text2.setText(Html.fromHtml(subtitles[position]));
				break;
			case 5:
				text1.setText(Html.fromHtml(CalcConstants.pressureUnits[position]));
				text2.setText(Html.fromHtml(subtitles[position]));
				break;
			case 6:
				text1.setText(Html.fromHtml(CalcConstants.temperatureUnits[position]));
				text2.setText(Html.fromHtml(subtitles[position]));
				break;
			case 7:
				text1.setText(Html.fromHtml(CalcConstants.timeUnits[position]));
				text2.setText(Html.fromHtml(subtitles[position]));
				break;
			case 8:
				text1.setText(Html.fromHtml(CalcConstants.speedUnits[position]));
				text2.setText(Html.fromHtml(subtitles[position]));
				break;
			case 9:
				text1.setText(Html.fromHtml(CalcConstants.volumeUnits[position]));
				text2.setText(Html.fromHtml(subtitles[position]));
				break;
			case 10:
				text1.setText(Html.fromHtml(CalcConstants.massUnits[position]));
				text2.setText(Html.fromHtml(subtitles[position]));
				break;
			default:
				break;
			}
		// The click background is set whenever the second view exists, even if its text was not
		// replaced.
		if (text2 != null)
			text2.setBackgroundDrawable(owner.activity.getResources().getDrawable(R.drawable.conversation_list_click));
		return v;
	}
}
