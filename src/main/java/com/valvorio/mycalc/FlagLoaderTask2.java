package com.valvorio.mycalc;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

/**
 * Loads a currency flag for one row and draws it only if that row still shows the same position.
 */
class FlagLoaderTask2 extends AsyncTask {
	final int position;
	final CurrencyListAdapter adapter;
	Drawable flag;
	private CurrencyRowHolder holder;
	final CurrencyEntry currency;

	FlagLoaderTask2(CurrencyListAdapter adapter, int position, CurrencyEntry currency) {
		this.adapter = adapter;
		this.position = position;
        this.currency = currency;
	}

	protected Drawable loadFlag(CurrencyRowHolder[] arrayOfCurrencyRowHolder) {
		this.holder = arrayOfCurrencyRowHolder[0];

		// The flag is loaded on the UI thread from onProgressUpdate
		publishProgress(new Void[0]);
		return null;
	}

	protected void fetchFlag(Void[] arrayOfVoid) {
		// Looked up by the code held in the row checkbox tag.
		this.flag = adapter.currencyActivity.loadFlag(
				this.holder.checkBox.getTag().toString());
	}

	protected void showFlag(Drawable paramDrawable) {
		super.onPostExecute(paramDrawable);

		// Skip if the row has since been recycled for another position
		if ((this.holder.position == this.position)) {
            this.holder.flagView.setBackgroundDrawable(paramDrawable);
            // Cached so later getView calls do not start another task.
            currency.flag = paramDrawable;
        }
	}

	@Override
	protected Object doInBackground(Object[] paramArrayOfObject)
	{
        return loadFlag((CurrencyRowHolder[])paramArrayOfObject);
	}

	@Override
	protected void onPostExecute(Object paramObject)
	{
        // The flag was loaded into the field by onProgressUpdate, which runs before this.
        showFlag(this.flag);
	}

	@Override
	protected void onProgressUpdate(Object[] paramArrayOfObject)
	{
        fetchFlag((Void[])paramArrayOfObject);
	}
}
