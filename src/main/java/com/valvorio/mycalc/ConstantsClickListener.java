/*
 * Swaps the current dialog for the constants picker. A click dismisses the dialog, then CalcUtils
 * opens a selection dialog of constant categories under the localized constants title, passing 0
 * along with the calculator, controller and label this listener was built with.
 */
package com.valvorio.mycalc;

import android.app.AlertDialog;
import android.view.View;

class ConstantsClickListener
  implements View.OnClickListener
{
  final CalcUtils calcUtils;
  final AlertDialog dialog;
  final Calculator calculator;
  final CalcController controller;
  final String label;

  ConstantsClickListener(CalcUtils calcUtils, AlertDialog dialog, Calculator calculator, CalcController controller, String label)
  {
    this.calcUtils = calcUtils;
    this.dialog = dialog;
    this.calculator = calculator;
    this.controller = controller;
    this.label = label;
  }
  
  @Override
  public void onClick(View view)
  {
    this.dialog.dismiss();
    this.calcUtils.showSelectionDialog(this.calcUtils.activity.getString(R.string.constants), CalcUtils.getConstantCategories(this.calcUtils.activity), 0, this.calculator, this.controller, this.label);
  }
}
