/*
 * Keeps a percent label in step with the vibration slider and stores the value when the user lets
 * go. The stored value is what VibrationTestClickListener later reads back.
 */
package com.valvorio.mycalc;

import android.widget.SeekBar;
import android.widget.TextView;

class VibrationSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final PrefsActivity activity;
    final TextView percentView;

    VibrationSeekBarListener(PrefsActivity activity, TextView percentView) {
        this.activity = activity;
        this.percentView = percentView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Zero shows the "off" string resource instead of "0%"; for example, progress 45 shows
        // "45%".
        if (progress != 0) {
            percentView.setText(Integer.toString(progress) + "%");
            return;
        } else {
            percentView.setText(R.string.off);
            return;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The value is saved once per drag, when the user lifts the finger, not on every step.
        // Progress set from code without a touch is never stored here.
        CalcUtils.putPrefInt(this.activity, "vibr_percent", seekBar.getProgress());
    }
}
