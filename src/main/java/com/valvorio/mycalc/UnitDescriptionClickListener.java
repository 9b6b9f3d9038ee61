/*
 * Maps a converter category number, from 0 for angle through 10 for mass, to that category's
 * description string resource. It passes the split descriptions, the same number, the picker, the
 * controller and the unit value to owner.showIndexedDialog under the "from" title. A category
 * outside 0 to 10 opens nothing, but the description dialog is still dismissed. The numbering
 * matches the display modes HtmlDialogAdapter uses, so these numbers must stay in step with the
 * unit arrays in CalcConstants.
 */
package com.valvorio.mycalc;

import android.app.AlertDialog;
import android.view.View;

/**
 * Reopens the unit list of the given category, then closes the description dialog.
 */
class UnitDescriptionClickListener implements View.OnClickListener {

	final AlertDialog dialog;
	final int category;
	/**
	 * The picker, controller and unit value are not used here; they are only forwarded to
	 * showIndexedDialog.
	 */
	final Calculator unitPicker;
	final CalcController target;
	final String unitValue;
	final CalcUtils owner;

	UnitDescriptionClickListener(CalcUtils owner, int category, Calculator unitPicker, CalcController target,
			String unitValue,
			AlertDialog description) {
		this.owner = owner;
		this.category = category;
		this.unitPicker = unitPicker;
		this.target = target;
		this.unitValue = unitValue;
		this.dialog = description;
	}

	@Override
	public void onClick(View v) {
		// The cases differ only in the description resource and the number; for example, category
		// 6 loads temperature_desc and passes 6 on.
		switch (category) {
		case 0:
			owner.showIndexedDialog(owner.activity.getString(R.string.from),
					CalcUtils.splitStringResource(owner.activity, R.string.angle_desc), 0, unitPicker, target, unitValue);
			break;
		case 1:
			owner.showIndexedDialog(owner.activity.getString(R.string.from),
					CalcUtils.splitStringResource(owner.activity, R.string.area_desc), 1, unitPicker, target, unitValue);
			break;
		case 2:
			owner.showIndexedDialog(owner.activity.getString(R.string.from),
					CalcUtils.splitStringResource(owner.activity, R.string.energy_desc), 2, unitPicker, target, unitValue);
			break;
		case 3:
			owner.showIndexedDialog(owner.activity.getString(R.string.from),
					CalcUtils.splitStringResource(owner.activity, R.string.length_desc), 3, unitPicker, target, unitValue);
			break;
		case 4:
			owner.showIndexedDialog(owner.activity.getString(R.string.from),
					CalcUtils.splitStringResource(owner.activity, R.string.power_desc), 4, unitPicker, target, unitValue);
			break;
		case 5:
			owner.showIndexedDialog(owner.activity.getString(R.string.from),
					CalcUtils.splitStringResource(owner.activity, R.string.pressure_desc), 5, unitPicker, target, unitValue);
			break;
		case 6:
			owner.showIndexedDialog(owner.activity.getString(R.string.from),
					CalcUtils.splitStringResource(owner.activity, R.string.temperature_desc), 6, unitPicker, target,
					unitValue);
			break;
		case 7:
			owner.showIndexedDialog(owner.activity.getString(R.string.from),
					CalcUtils.splitStringResource(owner.activity, R.string.time_desc), 7, unitPicker, target, unitValue);
			break;
		case 8:
			owner.showIndexedDialog(owner.activity.getString(R.string.from),
					CalcUtils.splitStringResource(owner.activity, R.string.speed_desc), 8, unitPicker, target, unitValue);
			break;
		case 9:
			owner.showIndexedDialog(owner.activity.getString(R.string.from),
					CalcUtils.splitStringResource(owner.activity, R.string.volume_desc), 9, unitPicker, target, unitValue);
			break;
		case 10:
			owner.showIndexedDialog(owner.activity.getString(R.string.from),
					CalcUtils.splitStringResource(owner.activity, R.string.mass_desc), 10, unitPicker, target, unitValue);
			break;
		default:
			break;
		}
		dialog.dismiss();
	}
}
