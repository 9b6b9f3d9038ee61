/*
 * Applies a choice from a FIX, SCI or ENG digits dialog. It saves "mode:which" under "disp_mode",
 * writes the mode onto the display label, then asks the controller to reformat the display.
 */
package com.valvorio.mycalc;

import android.content.DialogInterface;
import android.widget.TextView;

class DisplayModeClickListener
  implements DialogInterface.OnClickListener
{
  final CalcUtils calcUtils;
  final int dispMode;
  final CalcController controller;

  DisplayModeClickListener(CalcUtils calcUtils, int dispMode, CalcController controller)
  {
    this.calcUtils = calcUtils;
    this.dispMode = dispMode;
    this.controller = controller;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    TextView textarea = (TextView)this.calcUtils.activity.findViewById(R.id.binocthex_fixscieng);
    if (this.dispMode == 1)
    {
      // FIX shows the choice index itself; which 9 shows a bare "FIX".
      CalcUtils.putPrefString(this.calcUtils.activity, "disp_mode", 1 + ":" + which);
      if (which == 9) {
        textarea.setText("FIX");
      }
      else
      {
        textarea.setText("FIX:" + which);
      }
    }
    else
    {
      if (this.dispMode == 2)
      {
        // SCI and ENG show the index plus one: which 2 under SCI stores "2:2" and shows "SCI:3",
        // while 9 shows the bare name.
        CalcUtils.putPrefString(this.calcUtils.activity, "disp_mode", 2 + ":" + which);
        if (which == 9) {
          textarea.setText("SCI");
        }
        else
        {
          int decim = which + 1;
          textarea.setText("SCI:" + decim);
        }
      }
      else
      {
        if (this.dispMode == 3)
        {
          CalcUtils.putPrefString(this.calcUtils.activity, "disp_mode", 3 + ":" + which);
          if (which == 9) {
            textarea.setText("ENG");
          }
          else
          {
            int i = which + 1;
            textarea.setText("ENG:" + i);
          }
        }
      }
    }
    // Runs for any dispMode, including values outside 1 to 3, for which nothing is saved or
    // labelled.
    this.controller.reformatDisplay();
  }
}
