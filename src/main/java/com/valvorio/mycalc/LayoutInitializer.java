/*
 * setupViews does all its work in one pass. It finds the screen height and picks top and lower
 * grid paddings from it. It fills the five key grids with SciThemeAdapter label arrays, sets the
 * number-format readout from the disp_mode setting, and sets the M indicator from memsci.log. Any
 * exception stops the remaining steps and is sent to ACRA silently, so a bad setting can leave the
 * layout half set up.
 */
package com.valvorio.mycalc;

import android.app.Activity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

import org.acra.ACRA;

/**
 * Sizes the key grids to the screen height and sets up the initial view state:
 * key labels, the FIX/SCI/ENG readout and the M memory indicator.
 */
public class LayoutInitializer {
	private Activity activity;
	private int displayHeight;
	private int topPadding;
	private int lowerPadding;

	LayoutInitializer(Activity activity) {
		this.activity = activity;
	}

	protected void setupViews() {
		try {
			int adsOffset = 0;
			// The height is measured only when the stored value is 0 and is then saved, so later
			// calls reuse the first measurement.
			displayHeight = CalcUtils.getPrefInt(activity, "disp_height", 0);
			if (displayHeight == 0) {
				DisplayMetrics dm = new DisplayMetrics();
				Display display = activity.getWindowManager().getDefaultDisplay();
				display.getMetrics(dm);
				displayHeight = dm.heightPixels;
				CalcUtils.putPrefInt(activity, "disp_height", displayHeight);
			}

			boolean hideAds = CalcUtils.getPrefBoolean(activity, "ads", false);
			// When ads are turned off in settings or there is no network, every padding below
			// grows by 3 px.
			if (hideAds || !CalcUtils.hasNetwork(activity)) {
				adsOffset = 3;
			}

			// Height bands are 751–839, 840–979, 980–1199, 1200–1499, 1500–1849 and 1850 up. A
			// 1000 px screen with offset 0 gets top 5 and lower 10; at 750 px or less both
			// paddings stay 0.
			if (750 < displayHeight && displayHeight < 840) { topPadding = 3 + adsOffset; lowerPadding = 4 + adsOffset; }
			if (839 < displayHeight && displayHeight < 980) { topPadding = 4 + adsOffset; lowerPadding = 7 + adsOffset; }
			if (979 < displayHeight && displayHeight < 1200) { topPadding = 5 + adsOffset; lowerPadding = 10 + adsOffset; }
			if (1199 < displayHeight && displayHeight < 1500) { topPadding = 7 + adsOffset; lowerPadding = 14 + adsOffset; }
			if (1499 < displayHeight && displayHeight < 1850) { topPadding = 10 + adsOffset; lowerPadding = 18 + adsOffset; }
			if (1849 < displayHeight) { topPadding = 13 + adsOffset; lowerPadding = 22 + adsOffset; }

			Button decimalSep = (Button) activity.findViewById(R.id.decimal_sep);
			// The separator key shows the stored choice, "." by default, in place of any label
			// from the layout.
			String decimalSeparator = CalcUtils.getPrefString(activity, "key_decimal_separator", ".");
			decimalSep.setText(decimalSeparator);

			String[] labels = CalcConstants.functionKeyLabels;
			GridView gridview = (GridView) activity.findViewById(R.id.above1);
			SciThemeAdapter adapter = new SciThemeAdapter(activity);
			adapter.setItems(labels);
			gridview.setAdapter(adapter);
			gridview.setSelector(R.drawable.above_bckgr);
			gridview.setPadding(0, topPadding, 0, 0);

			final String SCI_FORMAT_KEY = "disp_mode";
			final String FIX = "FIX";
			final String SCI = "SCI";
			final String ENG = "ENG";
			TextView formatModeView = (TextView) activity.findViewById(R.id.binocthex_fixscieng);
			String[] secondGridLabels = CalcConstants.memoryKeyLabels;
			// disp_mode holds "mode:digits"; a missing value or mode 0 keeps the memory labels on
			// the second grid and leaves the readout untouched.
			String value = CalcUtils.getPrefString(activity, SCI_FORMAT_KEY, null);
			if (value != null) {
				String[] parts = value.split(":");
				if (Integer.valueOf(parts[0]).intValue() != 0) {
					secondGridLabels = CalcConstants.tabKeyLabels;
					int mode = Integer.valueOf(parts[0]).intValue();
					String digitsSuffix = "";
					// A digits value of 10 is shown like 9, and 9 adds no suffix: "1:4" shows
					// FIX:4 on the left, and "2:10" shows SCI centred.
					if (parts[1].contentEquals("10")) {
						parts[1] = "9";
					}
					if (!parts[1].contentEquals("9")) {
						digitsSuffix = ":" + parts[1];
					}
					if (Integer.valueOf(parts[0]).intValue() == 0 || parts[1].contentEquals("9")) {
						digitsSuffix = "";
					}
					// Modes above 3 switch the grid labels but leave the readout text alone.
					switch (mode) {
					case 0:
						formatModeView.setText("");
						break;
					case 1:
						formatModeView.setText(FIX + digitsSuffix);
						formatModeView.setGravity(Gravity.LEFT);
						break;
					case 2:
						formatModeView.setText(SCI + digitsSuffix);
						formatModeView.setGravity(Gravity.CENTER);
						break;
					case 3:
						formatModeView.setText(ENG + digitsSuffix);
						formatModeView.setGravity(Gravity.RIGHT);
						break;
					default:
						break;
					}
				}
			}
			gridview = (GridView) activity.findViewById(R.id.above2);
			adapter = new SciThemeAdapter(activity);
			adapter.setItems(secondGridLabels);
			gridview.setAdapter(adapter);
			gridview.setSelector(R.drawable.above_bckgr);
			gridview.setPadding(0, topPadding, 0, 0);

			gridview = (GridView) activity.findViewById(R.id.above3);
			gridview.setClickable(false);
			adapter = new SciThemeAdapter(activity);
			adapter.setItems(CalcConstants.probabilityKeyLabels);
			gridview.setAdapter(adapter);
			gridview.setSelector(R.drawable.above_bckgr);
			gridview.setPadding(0, topPadding, 0, 0);

			// Labels carry <sup><small> markup for superscripts, as in x cubed and the cube root
			// sign.
			labels = new String[] { "1/x", "x<sup><small>3</small></sup>",
					"<sup><small>3</small></sup>" + activity.getString(R.string.sqrt), "y<sup><small>1/x</small></sup>", "\u03C0", "e" };
			gridview = (GridView) activity.findViewById(R.id.above4);
			adapter = new SciThemeAdapter(activity);
			adapter.setItems(labels);
			gridview.setAdapter(adapter);
			gridview.setSelector(R.drawable.above_bckgr);
			// The two lower grids take lowerPadding, while the upper three take topPadding.
			gridview.setPadding(0, lowerPadding, 0, 0);

			labels = new String[] { "sin<sup><small>-1</small></sup>",
					"cos<sup><small>-1</small></sup>", "tan<sup><small>-1</small></sup>",
					"hyp<sup><small>-1</small></sup>", "10<sup><small>x</small></sup>",
					"e<sup><small>x</small></sup>" };
			gridview = (GridView) activity.findViewById(R.id.above5);
			adapter = new SciThemeAdapter(activity);
			adapter.setItems(labels);
			gridview.setAdapter(adapter);
			gridview.setSelector(R.drawable.above_bckgr);
			gridview.setPadding(0, lowerPadding, 0, 0);

			TextView tv = (TextView) activity.findViewById(R.id.x2);
			tv.setText(Html.fromHtml(activity.getString(R.string.x_small) + "<sup><small>" + activity.getString(R.string.two) + "</small></sup>"));

			tv = (TextView) activity.findViewById(R.id.yx);
			tv.setText(Html.fromHtml(activity.getString(R.string.y_small) + "<sup><small>" + activity.getString(R.string.x_small) + "</small></sup>"));

			Calculator.updateAngleMode(activity, true);

			ArrayList<String> memoryEntries = CalcUtils.loadListFile(activity, "memsci.log");
			// A first entry of "0" clears the M indicator and any other value shows it; an empty
			// list throws at get(0) and goes to the catch below.
			if (memoryEntries != null) {
				if(memoryEntries.get(0).contentEquals("0"))
					Calculator.setTextById(activity, R.id.mem, "");
				else
					Calculator.setTextById(activity, R.id.mem, "M");}

		} catch (Exception e) {
			ACRA.getErrorReporter().handleSilentException(e);
		}

	}

}
