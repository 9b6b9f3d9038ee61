/*
 * Binds currency rows for a list: each row shows an HTML value, a description, an HTML one-unit
 * conversion and a flag. Row views are inflated once and cached in a CurrencyViewHolder stored as
 * the view's tag. Flags are cached on the CurrencyItem; a missing one is fetched by a
 * FlagLoaderTask, which writes it back to both the row and the item.
 */
package com.valvorio.mycalc;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class CurrencyAdapter extends ArrayAdapter<CurrencyItem>{
	
	private ArrayList<CurrencyItem> items;
	/**
	 * Shared across getView calls: it holds whichever row was bound last, and each FlagLoaderTask
	 * is handed that holder.
	 */
	private CurrencyViewHolder holder;
	final CurrencyConverter owner;

	public CurrencyAdapter(final CurrencyConverter p_owner, Context context, int textViewResourceId,ArrayList<CurrencyItem> p_items) {
		super(context, textViewResourceId, p_items);
		owner = p_owner;
		items = p_items;
	}

	@SuppressWarnings("deprecation")
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		try {
			// A null convertView means there is no recycled row, so the layout is inflated and its
			// views are looked up once; recycled rows get their views back from the tag.
			if (v == null) {
				
				LayoutInflater inflater = (LayoutInflater)owner.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.currency_row, parent, false);
				
				holder = new CurrencyViewHolder(owner);
				holder.flagView = (ImageView) v.findViewById(R.id.flag_icon); 
				holder.infoIcon = (ImageView) v.findViewById(R.id.info_icon); 
				holder.valueView = (TextView) v.findViewById(R.id.cvalue);
				holder.valueView.setSelected(true);
				holder.descriptionView = (TextView) v.findViewById(R.id.currency_description);
				holder.descriptionView.setSelected(true);
				holder.unitView = (TextView) v.findViewById(R.id.one_unit_conversion);
				holder.unitView.setSelected(true);
				v.setTag(holder);
			}
			else {
				holder = (CurrencyViewHolder)v.getTag();
			}
			
			final CurrencyItem item = items.get(position);
			if (item != null) {
				holder.valueView.setText(Html.fromHtml(item.valueText));
				holder.descriptionView.setText(item.description);
				holder.unitView.setText(Html.fromHtml(item.unitConversion));

				// The code is what FlagLoaderTask loads, and the position lets it tell whether
				// this row was rebound to another item before the load finished.
				holder.code = item.code;				
				holder.infoIcon.setTag(item.code);
				holder.position = position;
				
				if(item.flag != null){
					holder.flagView.setBackgroundDrawable(item.flag);
				}
				
				// Only items with no cached flag start a load, so each flag is fetched until one
				// load succeeds for a row still showing that item.
				if(item.flag == null) {
					new FlagLoaderTask(this, position, item).execute(holder);
				}
			}				
		}
		catch(Exception ex) {
		}
		
		return v;

	}


}
