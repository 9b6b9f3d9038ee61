/*
 * Loads a currency flag off the UI thread through the converter's loadFlag, then applies it on the
 * UI thread.
 */
package com.valvorio.mycalc;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

class FlagLoaderTask extends AsyncTask<CurrencyViewHolder, Void, Drawable> {
	
	private CurrencyViewHolder holder;
	final int position;
	final CurrencyItem item;
	final CurrencyAdapter adapter;
		
	FlagLoaderTask(CurrencyAdapter p_adapter, int p_position, CurrencyItem p_item) {
		adapter = p_adapter;
		position = p_position;
		item = p_item;
	}
	
	@Override
	protected Drawable doInBackground(CurrencyViewHolder... params) {
		// Saved for the UI-thread step, which needs the same holder.
		holder = params[0];
		return adapter.owner.loadFlag(holder.code);
	}

	@Override
	protected void onPostExecute(Drawable result) {
		applyFlag(result);		
	}
	
	protected void applyFlag(Drawable result) {
		super.onPostExecute(result);
		// Example: a load started for position 3 whose row was rebound to position 10 drops its
		// result and leaves item.flag null, so the next bind of position 3 loads again.
		if(holder.position == position) {
			holder.flagView.setBackgroundDrawable(result);
			item.flag = result;
		}
		
	}

}
