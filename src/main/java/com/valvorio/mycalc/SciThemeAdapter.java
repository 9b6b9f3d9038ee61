/*
 * Turns an array of HTML strings into text views styled by the scientific theme saved in
 * preferences. The theme index is read once, in the constructor. setItems must be called before
 * the list asks for a count or a view, since those read the array directly.
 */
package com.valvorio.mycalc;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class SciThemeAdapter extends BaseAdapter {

	private Activity activity;
	private String[] items;
	/**
	 * Theme index 0 to 4 picks one of five row layouts; because it is read only in the
	 * constructor, a theme change needs a new adapter.
	 */
	private int theme;

	public SciThemeAdapter (Activity activity) {
		this.activity = activity;
		this.theme = CalcUtils.getPrefInt(activity, "sci_theme", 0);
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TextView text;
		if (convertView == null) { // if it's not recycled, initialize some
			// attributes
			LayoutInflater inflater = activity.getLayoutInflater();

			text = null;
			// Each theme index inflates its own layout, and the TextView inside it, not the
			// inflated root, is what getView returns.
			if (theme == 0) {
				View view = inflater.inflate(R.layout.above_item_sci_theme1,
						parent, false);
				text = (TextView)view.findViewById(R.id.aboveitem1);
			}
			if (theme == 1) {
				View view = inflater.inflate(R.layout.above_item_sci_theme2,
						parent, false);
				text = (TextView)view.findViewById(R.id.aboveitem1);
			}
			if (theme == 2) {
				View view = inflater.inflate(R.layout.above_item_sci_theme3,
						parent, false);
				text = (TextView)view.findViewById(R.id.aboveitem1);
			}
			if (theme == 3) {
				View view = inflater.inflate(R.layout.above_item_sci_theme4,
						parent, false);
				text = (TextView)view.findViewById(R.id.aboveitem1);
			}
			if (theme == 4) {
				View view = inflater.inflate(R.layout.above_item_sci_theme5,
						parent, false);
				text = (TextView)view.findViewById(R.id.aboveitem1);
			}
		} else {
			// A recycled view is the TextView returned earlier, which is why it can be cast
			// directly.
			text = (TextView) convertView;
		}

		// Items are parsed as HTML, so markup such as superscripts is rendered.
		text.setText(Html.fromHtml(items[position]));
		return text;

	}

	public void setItems(String[] items) {
		this.items = items;
	}

}
