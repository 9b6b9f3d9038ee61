/*
 * Reacts to a pick in a category list by opening a second dialog of physical constants through the
 * CalcUtils owner. The index of the tapped row picks one of four constant groups and its localized
 * title, both read from the owner's activity. The calculator, result handler and value given at
 * construction go along with every choice.
 */
package com.valvorio.mycalc;

import android.content.DialogInterface;

class CategoryDialogListener implements DialogInterface.OnClickListener {
    final CalcUtils owner;
    final Calculator calculator;
    final CalcController resultHandler;
    final String value;

    CategoryDialogListener(CalcUtils calcUtils, Calculator calculator, CalcController calcController, String value) {
        owner = calcUtils;
        this.calculator = calculator;
        resultHandler = calcController;
        this.value = value;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Only rows 0 to 3 are handled; any other value of which, such as the negative ids
        // DialogInterface uses for its buttons, opens nothing.
        switch (which) {
            case 0:
                // Each category passes the same calculator, handler and value through unchanged; only
                // the title and constant list differ.
                owner.showConstantsDialog(owner.activity.getString(R.string.universal), CalcUtils.getUniversalConstants(owner.activity), 0, calculator, resultHandler, value);
                break;
            case 1:
                owner.showConstantsDialog(owner.activity.getString(R.string.electromagnetic), CalcUtils.getElectromagneticConstants(owner.activity), 0, calculator, resultHandler, value);
                break;
            case 2:
                owner.showConstantsDialog(owner.activity.getString(R.string.atomic_and_nuclear), CalcUtils.getAtomicConstants(owner.activity), 0, calculator, resultHandler, value);
                break;
            case 3:
                owner.showConstantsDialog(owner.activity.getString(R.string.physico_chemical), CalcUtils.getPhysicoChemicalConstants(owner.activity), 0, calculator, resultHandler, value);
                break;
        }

    }
}
