package com.valvorio.mycalc;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

/**
 * Loads a currency flag for one row of the add-currency list and draws it only if that row still
 * shows the same position. Unlike FlagLoaderTask, the flag is read on the UI thread.
 */
class AddCurrencyFlagLoaderTask extends AsyncTask {
	/**
	 * Position the row showed when the task began; showFlag compares it with the holder's current
	 * position.
	 */
	final int position;
	final CurrencyListAdapter adapter;
	Drawable flag;
	private CurrencyRowHolder holder;
	/**
	 * Its flag field is set once the drawable is shown, not on load.
	 */
	final CurrencyEntry currency;

	AddCurrencyFlagLoaderTask(CurrencyListAdapter adapter, int position, CurrencyEntry currency) {
		this.adapter = adapter;
		this.position = position;
        this.currency = currency;
	}

	/**
	 * Runs on the worker thread. holders[0] must be the row's holder; an empty array throws.
	 */
	protected Drawable requestFlag(CurrencyRowHolder[] holders) {
		this.holder = holders[0];

		// The flag is loaded on the UI thread from onProgressUpdate
		publishProgress(new Void[0]);
		return null;
	}

	protected void fetchFlag(Void[] unused) {
		// Looked up by the code held in the row checkbox tag.
		this.flag = adapter.currencyActivity.loadFlag(
				this.holder.checkBox.getTag().toString());
	}

	/**
	 * Gets the drawable fetchFlag stored, since requestFlag always returns null.
	 */
	protected void showFlag(Drawable drawable) {
		super.onPostExecute(drawable);

		// Skip if the row has since been recycled for another position
		if ((this.holder.position == this.position)) {
            this.holder.flagView.setBackgroundDrawable(drawable);
            // Cached so later getView calls do not start another task.
            currency.flag = drawable;
        }
	}

	@Override
	protected Object doInBackground(Object[] params)
	{
        // The execute argument must itself be a CurrencyRowHolder[]; an Object[] holding a holder
        // fails this cast.
        return requestFlag((CurrencyRowHolder[])params);
	}

	@Override
	protected void onPostExecute(Object unused)
	{
        // The flag was loaded into the field by onProgressUpdate, which runs before this.
        showFlag(this.flag);
	}

	@Override
	protected void onProgressUpdate(Object[] values)
	{
        // publishProgress sends an empty Void[], so values carries nothing.
        fetchFlag((Void[])values);
	}
}
