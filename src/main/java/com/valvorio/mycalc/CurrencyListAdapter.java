/*
 * Backs the add-currency list. getView reuses rows through a CurrencyRowHolder kept as the row
 * tag, and fills in name, code and checked state from each CurrencyEntry. It starts an
 * AddCurrencyFlagLoaderTask when an entry has no cached flag. Toggling a checkbox adds its code
 * to, or removes it from, the static CalcActivityAddCurrency.currencyList, and the whole list is
 * then written to "currency_disp.log".
 */
package com.valvorio.mycalc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

class CurrencyListAdapter extends ArrayAdapter implements
        CompoundButton.OnCheckedChangeListener {


	private ArrayList currencies;
	final CalcActivityAddCurrency currencyActivity;
    /**
     * This field is overwritten on every getView call, so it refers only to the last row bound.
     * Each flag task is therefore handed the holder it needs when it is started.
     */
    CurrencyRowHolder holder;


    public CurrencyListAdapter(CalcActivityAddCurrency currencyActivity, Context context, int resource,
			ArrayList currencies) {
        super(context, resource, currencies);
        this.currencyActivity = currencyActivity;
        this.currencies = currencies;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
            LayoutInflater inflater = (LayoutInflater) this.currencyActivity.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.currency_row_checkboxes, parent,
					false);
			holder = new CurrencyRowHolder(this.currencyActivity);

			holder.flagView = (ImageView) row.findViewById(R.id.flag_icon);
			holder.nameView = (TextView) row.findViewById(R.id.currency_name);
			holder.nameView.setSelected(true);
			holder.codeView = (TextView) row.findViewById(R.id.currency);
			holder.checkBox = (CheckBox) row.findViewById(R.id.checkcurrency);
			row.setTag(holder);
		} else {
			holder = (CurrencyRowHolder) row.getTag();
		}
		// The flag task later compares this position with its own and skips drawing if the
		// recycled row now shows a different currency.
		holder.position = position;

		CurrencyEntry currency = (CurrencyEntry) currencies.get(position);
		if (currency != null) {
			// Detach the listener so restoring the checked state does not trigger a save
			holder.checkBox.setOnCheckedChangeListener(null);

			// The checked state comes only from membership in the shared list, so a recycled row
			// never keeps the previous currency's tick.
			if(CalcActivityAddCurrency.currencyList.contains(currency.code)) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}

			// onCheckedChanged reads this tag back to learn which currency was toggled, and the
			// flag task uses the same tag as the key for loading the flag.
			holder.checkBox.setTag(currency.code);
			holder.nameView.setText(currency.name);
			holder.codeView.setText(currency.code);
			if(currency.flag != null) {
				holder.flagView.setBackgroundDrawable(currency.flag);
			}

			// Only entries without a cached flag start a task, and the task stores the result in
			// currency.flag. Scrolling back to an entry whose flag has loaded therefore starts no
			// new load.
			if (currency.flag == null) {
				new AddCurrencyFlagLoaderTask(this, position, currency).execute(new  CurrencyRowHolder[] {holder});
			}

			// The listener is reattached only after setChecked above, so restoring the state does
			// not add, remove or save anything.
			holder.checkBox.setOnCheckedChangeListener(this);
		}
		return row;
	}

    @Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		String code = (String)buttonView.getTag();
		// For example, ticking the row tagged "EUR" adds "EUR" to the shared list, and unticking
		// it removes "EUR".
		if(buttonView.isChecked()) {
            CalcActivityAddCurrency.currencyList.add(code);
        } else {
            CalcActivityAddCurrency.currencyList.remove(code);
        }

		if(CalcActivityAddCurrency.currencyList != null) {
            // The full list is rewritten on every single toggle.
            CalcUtils.saveListFile(CalcActivityAddCurrency.currencyList, currencyActivity, "currency_disp.log");
        }
    }

}
