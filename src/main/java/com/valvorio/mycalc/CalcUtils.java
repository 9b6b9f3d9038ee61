/*
 * Gathers static and instance helpers that the calculator screens call for default shared
 * preferences, serialized list and string files in private app directories, themed list dialogs,
 * menu wiring, display-mode cycling, a degrees-minutes-seconds converter, launch prompts and ad
 * setup. Static helpers take the Context or Activity they need, while instance helpers use the
 * Activity given to the constructor and pass this CalcUtils to their listener classes. Several
 * preference keys are shared across methods: "disp_mode", "last_ver", "ads" and the run counters
 * tie the display, version and prompt logic together. The degree converter keeps its views in
 * instance fields, so its two conversion methods work only after showOtherConversionDialog has
 * filled them. Most helpers swallow exceptions and fall back to a default, to null or to no
 * dialog.
 */
package com.valvorio.mycalc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * 
 * Shared helpers for preferences, dialogs, storage, display modes and ads.
 * 
 */

@SuppressLint("NewApi")
public class CalcUtils {

	/**
	 * Separator the user chose for decimals, read once in the constructor; combineDmsFields checks
	 * it to decide whether its result is written with a comma.
	 */
	String decimalSeparator = ".";

	/**
	 * Activity that the instance helpers build dialogs on, inflate layouts from and read
	 * preferences through.
	 */
	Activity activity;

	/**
	 * Keeps the activity for the instance helpers and reads the "key_decimal_separator"
	 * preference, which defaults to ".".
	 */
	public CalcUtils(Activity activity) {

		this.activity = activity;

		decimalSeparator = getPrefString(activity, "key_decimal_separator", ".");
		// The static copy serves showCopyPasteDialog, which runs without an instance; each new
		// CalcUtils overwrites it, so it holds the value read by the most recent constructor.
		sharedDecimalSeparator = decimalSeparator;

	}

	/**
	 * Reads from the app's default SharedPreferences and returns the given value when the key is
	 * absent; a key stored with another type makes getBoolean throw ClassCastException.
	 */
	protected static boolean getPrefBoolean(Context cont, String name,
			boolean value) {

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(cont);
		return prefs.getBoolean(name, value);

	}

	/**
	 * Writes through commit(), which saves synchronously before returning, so a read right after
	 * sees the new value.
	 */
	protected static void putPrefBoolean(Context cont, String name, boolean val) {

		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(cont);

		SharedPreferences.Editor editor = settings.edit();

		editor.putBoolean(name, val).commit();

	}

	/**
	 * Returns the stored string, or the given default when the key is missing; a null default is
	 * allowed and is how getDisplayMode and applyDisplayMode detect an unset key.
	 */
	protected static String getPrefString(Context cont, String name, String value) {

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(cont);
		return prefs.getString(name, value);

	}



	/**
	 * Int counterpart of getPrefBoolean, used for the "calc" screen type, the theme indexes,
	 * "last_ver" and the run counters.
	 */
	protected static int getPrefInt(Context cont, String name, int value) {

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(cont);
		return prefs.getInt(name, value);

	}

	/**
	 * Synchronous string write; "disp_mode" is among the keys written here.
	 */
	protected static void putPrefString(Context cont, String name, String val) {

		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(cont);

		SharedPreferences.Editor editor = settings.edit();

		editor.putString(name, val).commit();

	}

	/**
	 * Synchronous int write; checkVersion and runPromptCounter rely on it to persist "last_ver"
	 * and the run counters before any dialog opens.
	 */
	protected static void putPrefInt(Context cont, String name, int val) {

		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(cont);

		SharedPreferences.Editor editor = settings.edit();

		editor.putInt(name, val).commit();

	}

	/**
	 * Removes all given keys in a single commit, so a later get returns its default;
	 * runPromptCounter uses this to reset a counter to 0. An empty array still commits and changes
	 * nothing.
	 */
	protected static void removePrefs(Context cont, String[] names) {

		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(cont);

		SharedPreferences.Editor editor = settings.edit();

		for (String name : names) {

			editor.remove(name);
		}

		editor.commit();

	}

	/**
	 * Builds an alert dialog whose positive button, optional negative button and back key each get
	 * the finish flag and the activity, so the listeners decide whether closing also ends the
	 * activity. An icon of 1 adds the launcher icon and any other value shows none; a null title
	 * leaves the title out; html selects between Html.fromHtml and plain text for the message.
	 * positive and negative are string resource ids.
	 */
	protected static void showMessageDialog(Activity activity, String message,
			String title, int icon, int positive, int negative, boolean finish, boolean html) {

		AlertDialog.Builder helpbuilder = new AlertDialog.Builder(activity);
		if (icon == 1)
			helpbuilder.setIcon(com.valvorio.mycalc.R.drawable.ic_launcher);
		if (title != null)
			helpbuilder.setTitle(title);

		if (html)
		helpbuilder.setMessage(Html.fromHtml(message));
		else
			helpbuilder.setMessage(message);
			
		// The positive button is always added, so positive must be a valid string resource id,
		// whereas a negative of 0 means no negative button.
		helpbuilder.setPositiveButton(positive, new FinishOnClickListener(finish, activity));

		if (negative != 0)
			helpbuilder.setNegativeButton(negative, new FinishOnNegativeClickListener(finish, activity));

		helpbuilder.setOnKeyListener(new BackKeyFinishListener(finish, activity));

		helpbuilder.show();

	}

	/**
	 * Serializes the list with Java object serialization into the private "calcstore" directory
	 * under the given name, replacing any earlier file. Elements must be Serializable; otherwise
	 * writeObject throws and the catch deletes the partly written file, so a later loadListFile
	 * returns null instead of reading a broken stream.
	 */
	protected static void saveListFile(ArrayList list, Context context,
			String name) {

		// The file stream is closed whatever happens, before a failed write deletes the file.
		try (FileOutputStream fileStream = new FileOutputStream(new File(context.getDir("calcstore", Context.MODE_PRIVATE), name))) {

			ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileStream);

			objectOutputStream.writeObject(list);
			// Closing the object stream flushes its buffer into the file; the try-with-resources
			// close that follows acts on an already closed stream and has no further effect.
			objectOutputStream.close();

		} catch (Exception e) {

			try {

				// Errors from this cleanup are ignored, so saveListFile never throws and the
				// caller gets no sign that saving failed.
				new File(context.getDir("calcstore", Context.MODE_PRIVATE), name).delete();

			} catch (Exception e2) {
			}

		}

	}

	/**
	 * Reads back a list written by saveListFile from "calcstore". It returns null when the file is
	 * missing or unreadable, holds classes that cannot be loaded, or holds an object that is not
	 * an ArrayList, so callers must treat null as no saved data.
	 */
	protected static ArrayList loadListFile(Context c, String filename) {

		// The file stream is closed on a failed read too.
		try (FileInputStream fileStream = new FileInputStream(new File(c.getDir("calcstore", Context.MODE_PRIVATE)
				.toString() + File.separator + filename))) {

			ObjectInputStream inputStream = new ObjectInputStream(fileStream);

			// The cast checks only the ArrayList class, not its elements; the list holds whatever
			// objects were serialized into it.
			ArrayList s = (ArrayList) inputStream.readObject();
			inputStream.close();

			return s;

		} catch (Exception e) {
		}

		return null;

	}

	/**
	 * Same storage as saveListFile but for a single String; since both use the "calcstore"
	 * directory, a name used for a list and for a string would overwrite each other.
	 */
	protected static void saveStringFile(String list, Context context,
			String name) {

		try {

			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(
					new File(context.getDir("calcstore", Context.MODE_PRIVATE), name)));

			out.writeObject(list);
			out.close();

		} catch (Exception e) {

			try {

				new File(context.getDir("calcstore", Context.MODE_PRIVATE), name).delete();

			} catch (Exception e2) {
			}

		}

	}

	/**
	 * Returns the String written by saveStringFile, or null on any failure, including a file that
	 * holds a list, whose cast to String throws.
	 */
	protected static String loadStringFile(Context c, String filename) {

		try {

			ObjectInputStream in = new ObjectInputStream(new FileInputStream(
					new File(c.getDir("calcstore", Context.MODE_PRIVATE).toString()
							+ File.separator + filename)));

			String s = (String) in.readObject();
			in.close();

			return s;

		} catch (Exception e) {
		}

		return null;

	}

	/**
	 * Shows a list dialog whose title bar is the custom dialogtitlebar layout. NumberedListAdapter
	 * draws the rows and ListSelectListener handles a tap, both receiving the same list and mode,
	 * and the memory file name goes to the listener alone. The image button in the title bar
	 * closes through CloseAlertListener. Any exception, such as a missing view, ends the method
	 * silently.
	 */
	protected void showTitledSelectionDialog(String title, ArrayList list,
			int mode, Calculator calculator, CalcController calcController,
			String currentValue, String memoryFile) {

		try {

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);

			// A throwaway LinearLayout serves as parent so inflate can resolve the root layout
			// parameters; attachToRoot false keeps the view detached, since setCustomTitle adds it
			// to the dialog.
			final ViewGroup nullParent = new LinearLayout(activity);
			View rlayout = activity.getLayoutInflater().inflate(
					com.valvorio.mycalc.R.layout.dialogtitlebar, nullParent,
					false);

			TextView title1 = (TextView) rlayout
					.findViewById(com.valvorio.mycalc.R.id.dialogtitle2);

			title1.setText(title);

			builder.setCustomTitle(rlayout);

			builder.setAdapter(
					new NumberedListAdapter(this, activity,
							com.valvorio.mycalc.R.layout.select_dialog_item,
							com.valvorio.mycalc.R.id.selectdialogtext2, list,
							mode),
					new ListSelectListener(this, mode, list, calcController,
							currentValue, calculator, memoryFile));

			final AlertDialog dialog = builder.create();

			dialog.show();

			// The button lives in rlayout, which the method still holds, so it can be wired after
			// show without searching the dialog.
			ImageButton okButton = (ImageButton) rlayout
					.findViewById(com.valvorio.mycalc.R.id.dialogtitle1);
			okButton.setOnClickListener(new CloseAlertListener(this, dialog));

		} catch (Exception e) {
		}

	}

	/**
	 * Same construction as showTitledSelectionDialog, but the rows come from NumberedRowAdapter
	 * without a mode, and taps go to CategoryDialogListener with the calculator, controller and
	 * current value.
	 */
	protected void showSelectionDialog(String title, ArrayList list, int mode,
			Calculator calculator, CalcController calcController,
			String currentValue) {

		try {

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);

			final ViewGroup nullParent = new LinearLayout(activity);
			View rlayout = activity.getLayoutInflater().inflate(
					com.valvorio.mycalc.R.layout.dialogtitlebar, nullParent,
					false);

			TextView title1 = (TextView) rlayout
					.findViewById(com.valvorio.mycalc.R.id.dialogtitle2);

			title1.setText(title);

			builder.setCustomTitle(rlayout);

			builder.setAdapter(
					new NumberedRowAdapter(this, activity,
							com.valvorio.mycalc.R.layout.select_dialog_item,
							com.valvorio.mycalc.R.id.selectdialogtext2, list),
					new CategoryDialogListener(this, calculator, calcController,
							currentValue));

			final AlertDialog dialog = builder.create();

			dialog.show();

			ImageButton okButton = (ImageButton) rlayout
					.findViewById(com.valvorio.mycalc.R.id.dialogtitle1);
			okButton.setOnClickListener(new SelectionDialogCloseListener(this, dialog));

		} catch (Exception e) {

		}

	}

	/**
	 * Builds a copy-and-paste dialog from pipe-separated rows of the form "index|label|raw
	 * value|HTML shown", which PipeRowAdapter renders and ResultActionListener acts on, both
	 * receiving the same rows list. Row 1 copies the current value; row 2 offers the clipboard
	 * text, or a raw "0" with an empty shown value when there is nothing to paste. Being static,
	 * it reads the separator from sharedDecimalSeparator, so the comma setting applies only once a
	 * CalcUtils has been constructed.
	 */
	protected static void showCopyPasteDialog(final Activity act, String title,
			int mode, Calculator calculator, CalcController calcController,
			CalculatorController controller, CurrencyConverter currencyConverter,
			String currentValue) {

		try {

			String displayValue = currentValue;

			// A lone "0" followed by the separator, such as "0." or "0,", and the text "null" are
			// both reset to "0" for both the shown and the copied value.
			if (displayValue.contentEquals("0" + sharedDecimalSeparator) || displayValue.contentEquals("null")) {

				displayValue = "0";
				currentValue = "0";
				
			}


			// Exponent form is rewritten for display only: "1.5E10" splits at the first E into
			// "1.5" and "10" and shows as 1.5 x10 with a superscript 10, while the raw field keeps
			// "1.5E10". stripExponentMarkup reverses this markup.
			if (displayValue.contains("E")) {

				String[] parts = displayValue.split("E", 2);
				displayValue = parts[0] + "<small>x10<sup>" + parts[1]
						+ "</small></sup>";

			}


			ArrayList rows = new ArrayList();

			String row = "<i>1</i>|<b>Copy display</b>|" + currentValue
					+ "|<font color=\"#54ED49\">" + displayValue + "</font>";
			rows.add(row);
			// Reset so that the paste branch builds its row from scratch.
			row = null;

			// Clipboard access is guarded on its own, so a failure here leaves only the copy row
			// and the dialog still opens.
			try {

				// Before Honeycomb only the text-based android.text.ClipboardManager exists; newer
				// releases use the clip-based android.content version.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {

					android.text.ClipboardManager clipboard = (android.text.ClipboardManager) act
							.getSystemService(Activity.CLIPBOARD_SERVICE);

					if (clipboard.getText() != null) {

						row = clipboard.getText().toString();

						if (row.contains("E")) {

							String[] parts = row.split("E", 2);
							row = parts[0] + "<small>x10<sup>" + parts[1]
									+ "</small></sup>";

						}

						// The raw field takes the clipboard text unchanged, while the shown field
						// uses the exponent-formatted copy built just above.
						row = "<i>2</i>|<b>Paste value</b>|"
								+ clipboard.getText().toString()
								+ "|<font color=\"#54ED49\">" + row + "</font>";
						rows.add(row);

					} else {

						row = "<i>2</i>|<b>Paste value</b>|" + "0"
								+ "|<font color=\"#54ED49\">" + "" + "</font>";
						rows.add(row);

					}
				} else {

					android.content.ClipboardManager clipboard = (android.content.ClipboardManager) act
							.getSystemService(Activity.CLIPBOARD_SERVICE);

					// An empty clipboard has no clip, and a clip that is not text has no text;
					// both get the empty paste row below.
					if (clipboard.getPrimaryClip() != null
							&& clipboard.getPrimaryClip().getItemAt(0).getText() != null) {

						row = clipboard.getPrimaryClip().getItemAt(0).getText()
								.toString();

						if (row != null) {

							if (row.contains("E")) {

								String[] parts = row.split("E", 2);
								row = parts[0] + "<small>x10<sup>" + parts[1]
										+ "</small></sup>";

							}

							row = "<i>2</i>|<b>Paste value</b>|"
									+ clipboard.getPrimaryClip().getItemAt(0)
											.getText().toString()
									+ "|<font color=\"#54ED49\">" + row
									+ "</font>";

							rows.add(row);

						}

					} else {

						row = "<i>2</i>|<b>Paste value</b>|" + "0"
								+ "|<font color=\"#54ED49\">" + "" + "</font>";
						rows.add(row);

					}

				}

			} catch (Exception e) {

			}

			android.app.AlertDialog.Builder builder = new AlertDialog.Builder(
					act);

			final ViewGroup nullParent = new LinearLayout(act);
			View rlayout = act.getLayoutInflater().inflate(
					com.valvorio.mycalc.R.layout.dialogtitlebar, nullParent,
					false);

			TextView title2 = (TextView) rlayout
					.findViewById(com.valvorio.mycalc.R.id.dialogtitle2);

			title2.setText(title);

			builder.setCustomTitle(rlayout);

			// The rows list is passed twice to the adapter and once to the listener, so position 0
			// is always copy and position 1, when present, is paste.
			builder.setAdapter(new PipeRowAdapter(
					act,
					com.valvorio.mycalc.R.layout.select_dialog_item2,
					com.valvorio.mycalc.R.id.selectdialogtext2,
					rows, rows, act),
					new ResultActionListener(rows, act, mode,
							controller, calcController, currencyConverter));

			final AlertDialog dialog = builder.create();

			dialog.show();

			ImageButton okButton = (ImageButton) rlayout
					.findViewById(com.valvorio.mycalc.R.id.dialogtitle1);
			okButton.setOnClickListener(new DismissDialogClickListener(dialog));

		} catch (Exception e) {

		}

	}

	/**
	 * Shows the given list through InfoListAdapter, with ListItemClickListener handling taps; the
	 * title-bar button goes to ConstantsClickListener, which, unlike the close listeners of the
	 * other dialogs, also receives the calculator, controller and current value.
	 */
	protected void showConstantsDialog(String title, ArrayList list, int mode,
			Calculator calculator, CalcController calcController,
			String currentValue) {

		try {

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);

			final ViewGroup nullParent = new LinearLayout(activity);
			View rlayout = activity.getLayoutInflater().inflate(
					com.valvorio.mycalc.R.layout.dialogtitlebar, nullParent,
					false);

			TextView title1 = (TextView) rlayout
					.findViewById(com.valvorio.mycalc.R.id.dialogtitle2);

			title1.setText(title);

			builder.setCustomTitle(rlayout);

			builder.setAdapter(new InfoListAdapter(this, activity,

			com.valvorio.mycalc.R.layout.select_dialog_item2,
					com.valvorio.mycalc.R.id.selectdialogtext2, list, list),
					new ListItemClickListener(this, list, calcController));

			final AlertDialog dialog = builder.create();

			dialog.show();

			ImageButton okButton = (ImageButton) rlayout
					.findViewById(com.valvorio.mycalc.R.id.dialogtitle1);
			okButton.setOnClickListener(new ConstantsClickListener(this, dialog,
					calculator, calcController, currentValue));

		} catch (Exception e) {

		}

	}

	/**
	 * Variant for a plain String array: IndexedListAdapter draws the rows using mode, and
	 * DisplayModeClickListener receives taps along with mode and the controller.
	 */
	protected void showStringArrayDialog(String title, String[] list, int mode,
			Calculator calculator, CalcController calcController,
			String currentValue) {

		try {

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);

			final ViewGroup nullParent = new LinearLayout(activity);
			View rlayout = activity.getLayoutInflater().inflate(
					com.valvorio.mycalc.R.layout.dialogtitlebar, nullParent,
					false);

			TextView title1 = (TextView) rlayout
					.findViewById(com.valvorio.mycalc.R.id.dialogtitle2);

			title1.setText(title);

			builder.setCustomTitle(rlayout);

			builder.setAdapter(
					new IndexedListAdapter(this, activity,
							com.valvorio.mycalc.R.layout.select_dialog_item2,
							com.valvorio.mycalc.R.id.selectdialogtext2, list, mode,
							list), new DisplayModeClickListener(this, mode,
							calcController));

			final AlertDialog dialog = builder.create();

			dialog.show();

			ImageButton okButton = (ImageButton) rlayout
					.findViewById(com.valvorio.mycalc.R.id.dialogtitle1);
			okButton.setOnClickListener(new CloseDialogClickListener(this, dialog));

		} catch (Exception e) {

		}

	}

	/**
	 * Turns display markup back into exponent text, reversing showCopyPasteDialog. For
	 * "1.5<small>x10<sup>3</small></sup>" the part before <small> is "1.5" and the part between
	 * <sup> and </small> is "3", which gives "1.5E3". Text without <sup> puts index 1 out of
	 * range, and null input fails as well; both return the first entry of
	 * CalcConstants.errorMessages.
	 */
	protected static String stripExponentMarkup(String s) {

		try {

			s = s.split("<small>")[0] + "E" + s.split("<sup>")[1].split("</small>")[0];

		} catch (Exception e) {

			s = CalcConstants.errorMessages[0];

		}

		return s;

	}

	/**
	 * Wires the menu panel in layout: settings, share, a theme item and five radio buttons whose
	 * listeners switch between calculator screens. The "calc" preference (default 1) selects the
	 * radio that starts checked: 0 standard, 1 scientific, 2 tip, 3 percent and 4 currency; any
	 * other value checks none.
	 */
	protected void bindSettingsMenu(final RelativeLayout layout) {

		int type = getPrefInt(activity, "calc", 1);

		final TextView settings = (TextView) layout
				.findViewById(com.valvorio.mycalc.R.id.prefs_settings);
		settings.setOnClickListener(new OpenSettingsClickListener(this, layout));

		final TextView share = (TextView) layout
				.findViewById(com.valvorio.mycalc.R.id.share);
		share.setOnClickListener(new ShareAppClickListener(this, layout));

		final TextView theme = (TextView) layout
				.findViewById(com.valvorio.mycalc.R.id.prefs_about);
		// Only types 0 and 1 relabel this item with the theme string; for the other types it keeps
		// its layout text, and the listener receives type either way.
		if (type == 0 || type == 1)
			theme.setText(com.valvorio.mycalc.R.string.theme);
		theme.setOnClickListener(new ModeClickListener(this, type, layout));

		RadioButton standard = (RadioButton) layout
				.findViewById(com.valvorio.mycalc.R.id.prefs_standard);
		standard.setOnClickListener(new StandardCalcNavListener(this, layout));

		RadioButton scientific = (RadioButton) layout
				.findViewById(com.valvorio.mycalc.R.id.prefs_scientific);
		scientific.setTextColor(Color.parseColor("#EDEDED"));
		scientific
				.setOnClickListener(new ScientificCalcNavListener(this, layout));

		RadioButton currency = (RadioButton) layout
				.findViewById(com.valvorio.mycalc.R.id.prefs_currency);
		currency.setOnClickListener(new CurrencyCalcNavListener(this, layout));

		RadioButton tip = (RadioButton) layout
				.findViewById(com.valvorio.mycalc.R.id.prefs_tip);
		tip.setOnClickListener(new TipCalcNavListener(this, layout));

		RadioButton percent = (RadioButton) layout
				.findViewById(com.valvorio.mycalc.R.id.prefs_percent);
		percent
				.setOnClickListener(new PercentCalcNavListener(this, layout));

		switch (type) {

		case 0:

			standard.setChecked(true);

			break;

		case 1:

			scientific.setChecked(true);

			break;

		case 2:

			tip.setChecked(true);

			break;

		case 3:

			percent.setChecked(true);

			break;

		case 4:

			currency.setChecked(true);

			break;

		}

	}

	/**
	 * Detaches layout through the ViewManager interface, which every ViewGroup implements; a null
	 * layout, or one without a parent, is left as it is.
	 */
	protected void removeLayout(final RelativeLayout layout) {

		try {

			if (layout != null) {

				if (layout.getParent() != null)
					((ViewManager) layout.getParent()).removeView(layout);

			}
		} catch (Exception e) {

		}

	}

	/**
	 * Shows a five-choice radio dialog for the scientific screen theme. An absent "sci_theme"
	 * reads as -1, which is mapped to 0, and values 0 to 4 check theme_1 to theme_5. Each radio
	 * has its own listener holding the dialog, and a key listener handles back.
	 */
	protected void showScientificThemeDialog() {

		int theme_type = getPrefInt(activity,
				"sci_theme", -1);

		if (theme_type == -1)
			theme_type = 0;

		final Dialog dialog = new Dialog(activity);
		String themeLabel = activity.getString(com.valvorio.mycalc.R.string.theme);

		// requestWindowFeature has to run before setContentView; it is guarded so that a failure
		// does not stop the dialog from being built.
		try {

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		} catch (Exception e) {
		}

		dialog.setContentView(com.valvorio.mycalc.R.layout.theme_dialog);

		dialog.setOnKeyListener(new BackKeyDismissListener(this, dialog));

		RadioButton set1 = (RadioButton) dialog
				.findViewById(com.valvorio.mycalc.R.id.theme_1);
		// Labels are built at run time from the theme string plus a number from 1 to 5.
		set1.setText(themeLabel + " 1");
		set1.setOnClickListener(new SciThemeChoice0Listener(this, dialog));

		RadioButton set2 = (RadioButton) dialog
				.findViewById(com.valvorio.mycalc.R.id.theme_2);
		set2.setText(themeLabel + " 2");
		set2.setOnClickListener(new SciThemeChoice1Listener(this, dialog));

		RadioButton set3 = (RadioButton) dialog
				.findViewById(com.valvorio.mycalc.R.id.theme_3);
		set3.setText(themeLabel + " 3");
		set3.setOnClickListener(new SciThemeChoice2Listener(this, dialog));

		RadioButton set4 = (RadioButton) dialog
				.findViewById(com.valvorio.mycalc.R.id.theme_4);
		set4.setText(themeLabel + " 4");
		set4.setOnClickListener(new SciThemeChoice3Listener(this, dialog));

		RadioButton set5 = (RadioButton) dialog
				.findViewById(com.valvorio.mycalc.R.id.theme_5);
		set5.setText(themeLabel + " 5");
		set5.setOnClickListener(new SciThemeChoice4Listener(this, dialog));

		switch (theme_type) {

		case 0:

			set1.setChecked(true);

			break;

		case 1:

			set2.setChecked(true);

			break;

		case 2:

			set3.setChecked(true);

			break;

		case 3:

			set4.setChecked(true);

			break;

		case 4:

			set5.setChecked(true);

			break;

		}

		dialog.show();

	}

	/**
	 * Same dialog for the standard screen theme, stored under "sta_theme". Its radios use the
	 * choice 0, 1, 2, 4 and 5 listener classes, and the preselection follows the same numbers: 0,
	 * 1 and 2 check theme_1 to theme_3, 4 checks theme_4 and 5 checks theme_5.
	 */
	protected void showStandardThemeDialog() {

		int theme_type = getPrefInt(activity,
				"sta_theme", -1);

		if (theme_type == -1)
			theme_type = 0;

		final Dialog dialog = new Dialog(activity);
		String themeLabel = activity.getString(com.valvorio.mycalc.R.string.theme);

		try {

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		} catch (Exception e) {
		}

		dialog.setContentView(com.valvorio.mycalc.R.layout.theme_dialog);

		dialog.setOnKeyListener(new DialogBackKeyListener(this, dialog));

		RadioButton set1 = (RadioButton) dialog
				.findViewById(com.valvorio.mycalc.R.id.theme_1);
		set1.setText(themeLabel + " 1");
		set1.setOnClickListener(new StaThemeChoice0Listener(this, dialog));

		RadioButton set2 = (RadioButton) dialog
				.findViewById(com.valvorio.mycalc.R.id.theme_2);
		set2.setText(themeLabel + " 2");
		set2.setOnClickListener(new StaThemeChoice1Listener(this, dialog));

		RadioButton set3 = (RadioButton) dialog
				.findViewById(com.valvorio.mycalc.R.id.theme_3);
		set3.setText(themeLabel + " 3");
		set3.setOnClickListener(new StaThemeChoice2Listener(this, dialog));

		RadioButton set4 = (RadioButton) dialog
				.findViewById(com.valvorio.mycalc.R.id.theme_4);
		set4.setText(themeLabel + " 4");
		set4.setOnClickListener(new StaThemeChoice4Listener(this, dialog));

		RadioButton set5 = (RadioButton) dialog
				.findViewById(com.valvorio.mycalc.R.id.theme_5);
		set5.setText(themeLabel + " 5");
		set5.setOnClickListener(new StaThemeChoice5Listener(this, dialog));

		switch (theme_type) {

		case 0:

			set1.setChecked(true);

			break;

		case 1:

			set2.setChecked(true);

			break;

		case 2:

			set3.setChecked(true);

			break;

		case 4:

			set4.setChecked(true);
			break;

		case 5:

			set5.setChecked(true);
			break;

		}

		dialog.show();

	}

	/**
	 * Currency-screen counterpart of bindSettingsMenu: besides settings and share it wires the
	 * add-currencies and update-rates items, and its radios use the relaunch listeners. The same
	 * "calc" values pick the radio that starts checked.
	 */
	protected void bindCurrencyMenu(final CurrencyConverter con,
			final RelativeLayout layout) {

		int type = getPrefInt(activity, "calc", 1);

		final TextView settings = (TextView) layout
				.findViewById(com.valvorio.mycalc.R.id.prefs_settings);
		settings.setOnClickListener(new OpenPrefsListener(this, layout));

		final TextView share = (TextView) layout
				.findViewById(com.valvorio.mycalc.R.id.share);
		share.setOnClickListener(new ShareStoreLinkListener(this, layout));

		final TextView addCurrencies = (TextView) layout
				.findViewById(com.valvorio.mycalc.R.id.prefs_add_currencies);
		addCurrencies.setOnClickListener(new AddCurrencyListener(this, layout));

		final TextView updateRates = (TextView) layout
				.findViewById(com.valvorio.mycalc.R.id.prefs_update_rates);

		// "last_rates_update" holds epoch milliseconds as text; missing or unparsable text gives
		// 0, which shows the label without a date. With a stored time, the second line formats it
		// as a month abbreviation, a two-digit day, the year and an hour from 1 to 24 with
		// minutes.
		double milliSeconds = parseDoubleOr(getPrefString(
				activity,
				"last_rates_update", "0"));
		if (milliSeconds > 0) {

			String text = "<font color='#F0F0F0'><b>"
					+ activity.getString(com.valvorio.mycalc.R.string.update_rates)
					+ "</b></font>"
					+ "<br>"
					+ "<font color='#54ED49'><small>"
					+ activity.getString(com.valvorio.mycalc.R.string.last,
							DateFormat.format("MMM dd, yyyy kk:mm",
									(long) milliSeconds)) + "</small></font>";

			updateRates.setText(Html.fromHtml(text));

		} else
			updateRates.setText(Html.fromHtml("<font color='#F0F0F0'><b>"
					+ activity.getString(com.valvorio.mycalc.R.string.update_rates)
					+ "</b></font>"));

		// The refresh listener receives the converter, so a rate update can reach it directly from
		// this menu.
		updateRates.setOnClickListener(new RefreshRatesListener(this, layout, con));

		RadioButton standard = (RadioButton) layout
				.findViewById(com.valvorio.mycalc.R.id.prefs_standard);
		standard
				.setOnClickListener(new StandardCalcRelaunchListener(this, layout));
		RadioButton scientific = (RadioButton) layout
				.findViewById(com.valvorio.mycalc.R.id.prefs_scientific);
		scientific.setTextColor(Color.parseColor("#EDEDED"));
		scientific.setOnClickListener(new ScientificCalcRelaunchListener(this,
				layout));
		RadioButton currency = (RadioButton) layout
				.findViewById(com.valvorio.mycalc.R.id.prefs_currency);
		currency
				.setOnClickListener(new CurrencyCalcRelaunchListener(this, layout));
		RadioButton tip = (RadioButton) layout
				.findViewById(com.valvorio.mycalc.R.id.prefs_tip);
		tip.setOnClickListener(new TipCalcRelaunchListener(this, layout));
		RadioButton percent = (RadioButton) layout
				.findViewById(com.valvorio.mycalc.R.id.prefs_percent);
		percent
				.setOnClickListener(new PercentCalcRelaunchListener(this, layout));

		switch (type) {

		case 0:

			standard.setChecked(true);

			break;

		case 1:

			scientific.setChecked(true);

			break;

		case 2:

			tip.setChecked(true);

			break;

		case 3:

			percent.setChecked(true);

			break;

		case 4:

			currency.setChecked(true);

			break;

		}

	}

	/**
	 * Returns the number pattern for the stored "disp_mode", whose form is "mode:precision". Mode
	 * 1 picks from decimalPatterns, 2 from scientificPatterns and 3 from engineeringPatterns, each
	 * indexed by the precision, and a precision of "10" is treated as 9; "2:4", for example, gives
	 * scientificPatterns[4]. It returns null when the key is unset, the text does not split into
	 * two numbers, the mode is 0 or unknown, or the index is out of range.
	 */
	protected static String getDisplayMode(Activity act) {

		String format = null;

		String disp_mode = getPrefString(act, "disp_mode", null);

		if (disp_mode != null) {

			String[] s = disp_mode.split(":");

			try {

				if (s[1].contentEquals("10"))
					s[1] = "9";

				switch (Integer.valueOf(s[0])) {

				case 1:

					format = CalcConstants.decimalPatterns[Integer
							.valueOf(s[1])];

					break;

				case 2:

					format = CalcConstants.scientificPatterns[Integer
							.valueOf(s[1])];

					break;

				case 3:

					format = CalcConstants.engineeringPatterns[Integer
							.valueOf(s[1])];

					break;
				}

			} catch (Exception e) {
			}

		}

		return format;

	}

	/**
	 * Advances the stored display mode by one step and redraws the mode label and the key grid.
	 * Each call reads "mode:precision", adds 1 to mode, wraps values above 3 to 0 and writes the
	 * result back with the same precision: "1:5" becomes "2:5" and shows "SCI:6", while "3:5"
	 * becomes "0:5" with an empty label. The first call, with no stored value, writes "1:9",
	 * clears c.displayMode and shows FIX without advancing.
	 */
	protected static void applyDisplayMode(final Activity act,
			CalcController c) {

		final TextView disp_mode = (TextView) act
				.findViewById(com.valvorio.mycalc.R.id.binocthex_fixscieng);

		try {

			int mode = 1;
			int precision = 9;

			String storedMode = getPrefString(act, "disp_mode", null);

			if (storedMode == null) {

				putPrefString(act, "disp_mode", "1:9");

				c.displayMode = null;
				mode = 1;
				precision = 9;

			}

			else {

				String[] s = storedMode.split(":");

				mode = Integer.valueOf(s[0]) + 1;

				mode = (mode > 3) ? 0 : mode;

				// A stored precision of 10 becomes 9, both for the label and in the value written
				// back below.
				if (s[1].contentEquals("10"))
					s[1] = "9";

				precision = Integer.valueOf(s[1]);

				putPrefString(act, "disp_mode", "" + mode + ":" + s[1]);

			}

			String[] labels = null;

			// Precision 9 is the unmarked default: FIX, SCI and ENG show alone at 9, and otherwise
			// FIX appends the precision while SCI and ENG append precision + 1, so a stored 4
			// shows "SCI:5". Mode 0 shows no label and uses the memory key labels instead of the
			// tab key labels.
			switch (mode) {

			case 0:

				disp_mode.setText("");
				labels = CalcConstants.memoryKeyLabels;

				break;

			case 1:

				if (precision != 9)
					disp_mode.setText("FIX:" + precision);
				else
					disp_mode.setText("FIX");
				if (mode == 0)
					disp_mode.setText("");

				disp_mode.setGravity(Gravity.LEFT);

				labels = CalcConstants.tabKeyLabels;

				break;

			case 2:

				if (precision != 9)
					disp_mode.setText("SCI:" + (precision + 1));
				else
					disp_mode.setText("SCI");
				if (mode == 0)
					disp_mode.setText("");

				disp_mode.setGravity(Gravity.CENTER);

				labels = CalcConstants.tabKeyLabels;

				break;

			case 3:

				if (precision != 9)
					disp_mode.setText("ENG:" + (precision + 1));
				else
					disp_mode.setText("ENG");

				if (mode == 0)
					disp_mode.setText("");

				disp_mode.setGravity(Gravity.RIGHT);

				labels = CalcConstants.tabKeyLabels;

				break;

			}

			// The grid above the keys gets a fresh SciThemeAdapter on every call, so its labels
			// always follow the mode just chosen.
			GridView grid = (GridView) act
					.findViewById(com.valvorio.mycalc.R.id.above2);

			final SciThemeAdapter gridArrayAdapter = new SciThemeAdapter(act);

			gridArrayAdapter.setItems(labels);
			grid.setAdapter(gridArrayAdapter);

			grid.setSelector(com.valvorio.mycalc.R.drawable.above_bckgr);

		} catch (Exception e) {

			// Any failure, such as a malformed stored value, blanks the label and resets the
			// preference to "1:9" so that the next call starts from a valid value.
			disp_mode.setText("");

			putPrefString(act, "disp_mode", "1:9");

		}

	}

	/**
	 * Vibrates once for length milliseconds: the pattern waits 0 ms and then vibrates, and a
	 * repeat index of -1 plays it once. A missing vibrator service or a refused call is ignored.
	 */
	protected static void vibrate(int length, Context cont) {

		try {

			((Vibrator) cont.getSystemService(Context.VIBRATOR_SERVICE))
					.vibrate(new long[] { 0, length }, -1);

		} catch (Exception e) {
		}

	}

	/**
	 * Returns true whenever the system reports an active default network, without checking whether
	 * that network is connected.
	 */
	protected static boolean hasNetwork(Context context) {

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		return cm.getActiveNetworkInfo() != null;

	}

	/**
	 * Opens a chooser for an email intent whose subject is the app name followed by title. The
	 * body starts with four empty lines for the user's text, followed by device details and the
	 * app version. If the package lookup fails, the device details stay and only the version line
	 * is missing.
	 */
	protected static void sendFeedback(Activity act, String title) {

		Intent intent = new Intent(Intent.ACTION_SEND);

		String body = "\n\n\n\n";

		try {

			body = "\n\n\n\n" + "--- Phone Info ---\n";
			body += "Phone model: " + Build.MODEL + "\n";
			body += "Manufacturer: " + Build.MANUFACTURER + "\n";
			body += "Api level: " + Build.VERSION.SDK_INT + "\n";
			body += "Android version: " + Build.VERSION.RELEASE + "\n";
			PackageInfo pinfo = act.getPackageManager().getPackageInfo(
					act.getPackageName(), 0);
			body += "App version: " + pinfo.versionName + "\n";

		} catch (PackageManager.NameNotFoundException e) {

		}

		// The message/rfc822 type is the usual way to have the chooser offer email apps.
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_SUBJECT,
				act.getString(com.valvorio.mycalc.R.string.app_name) + " " + title);
		intent.putExtra(Intent.EXTRA_EMAIL,
				new String[] { "feedback@calculator.example" });
		intent.putExtra(Intent.EXTRA_TEXT, body);
		act.startActivity(Intent.createChooser(intent,
				act.getString(com.valvorio.mycalc.R.string.send)));

	}

	/**
	 * Array-based list dialog: NumberedUnitAdapter draws the rows, CategoryPickListener receives a
	 * tap along with the calculator, controller and current value, and DismissDialogListener
	 * serves the title-bar button.
	 */
	protected void showArrayDialog(String title, String[] list,

	final Calculator calculator, final CalcController calcController,
			String currentValue) {

		try {

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);

			final ViewGroup nullParent = new LinearLayout(activity);

			View rlayout = activity.getLayoutInflater().inflate(
					com.valvorio.mycalc.R.layout.dialogtitlebar, nullParent,
					false);
			TextView title1 = (TextView) rlayout
					.findViewById(com.valvorio.mycalc.R.id.dialogtitle2);
			title1.setText(title);
			builder.setCustomTitle(rlayout);
			builder.setAdapter(
					new NumberedUnitAdapter(this, activity,
							com.valvorio.mycalc.R.layout.select_dialog_item,
							com.valvorio.mycalc.R.id.selectdialogtext2, list),
					new CategoryPickListener(this, calculator,
							calcController, currentValue));

			final AlertDialog dialog = builder.create();

			dialog.show();
			ImageButton okButton = (ImageButton) rlayout
					.findViewById(com.valvorio.mycalc.R.id.dialogtitle1);
			okButton.setOnClickListener(new DismissDialogListener(this, dialog));

		} catch (Exception e) {
		}

	}

	/**
	 * List dialog whose rows come from UnitDescriptionAdapter and whose taps go to
	 * UnitSelectListener, both given the list and mode. The title-bar button goes to
	 * UnitsDialogDismissListener along with the convert string and the calculator state.
	 */
	protected void showIndexedDialog(String title, String[] list, int mode,
			final Calculator calculator, final CalcController calcController,
			String currentValue) {

		try {

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);

			final ViewGroup nullParent = new LinearLayout(activity);
			View rlayout = activity.getLayoutInflater().inflate(
					com.valvorio.mycalc.R.layout.dialogtitlebar, nullParent,
					false);

			TextView title1 = (TextView) rlayout
					.findViewById(com.valvorio.mycalc.R.id.dialogtitle2);
			title1.setText(title);

			builder.setCustomTitle(rlayout);

			builder.setAdapter(
					new UnitDescriptionAdapter(this, activity,
							com.valvorio.mycalc.R.layout.select_dialog_item,
							com.valvorio.mycalc.R.id.selectdialogtext2, list,
							mode, list),
					new UnitSelectListener(this, currentValue, mode,
							calcController, list, calculator));

			final AlertDialog dialog = builder.create();

			dialog.show();

			final ImageButton okButton = (ImageButton) rlayout
					.findViewById(com.valvorio.mycalc.R.id.dialogtitle1);
			okButton.setOnClickListener(new UnitsDialogDismissListener(this,
					dialog, activity.getString(com.valvorio.mycalc.R.string.convert), calculator, calcController, currentValue));

		} catch (Exception e) {
		}

	}

	/**
	 * Shows the array through HtmlDialogAdapter, with ValueSelectListener handling taps; the
	 * title-bar button goes to UnitDescriptionClickListener with mode, the calculator state and
	 * the dialog.
	 */
	protected void showCheckableDialog(String title, final String[] list,
			int mode, Calculator calculator, CalcController calcController,
			String currentValue) {

		try {

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);

			final ViewGroup nullParent = new LinearLayout(activity);
			View rlayout = activity.getLayoutInflater().inflate(
					com.valvorio.mycalc.R.layout.dialogtitlebar, nullParent,
					false);

			TextView title1 = (TextView) rlayout
					.findViewById(com.valvorio.mycalc.R.id.dialogtitle2);
			title1.setText(title);

			builder.setCustomTitle(rlayout);

			builder.setAdapter(
					new HtmlDialogAdapter(this, activity,
							com.valvorio.mycalc.R.layout.select_dialog_item,
							com.valvorio.mycalc.R.id.selectdialogtext2, list, list,
							mode), new ValueSelectListener(this, list, calcController));

			final AlertDialog dialog = builder.create();

			dialog.show();

			final ImageButton okButton = (ImageButton) rlayout
					.findViewById(com.valvorio.mycalc.R.id.dialogtitle1);
			okButton.setOnClickListener(new UnitDescriptionClickListener(this,
					mode, calculator, calcController, currentValue, dialog));

		} catch (Exception e) {
		}

	}

	/**
	 * Parses s as an int, or returns def when s is not a valid integer; null also counts as
	 * invalid, because Integer.valueOf throws NumberFormatException for it. "42" gives 42, and
	 * "4.2" gives def.
	 */
	protected static int parseIntOr(String s, int def) {

		try {

			def = Integer.valueOf(s);

		} catch (NumberFormatException e) {
		}

		return def;

	}

	/**
	 * Parses s as a double and returns 0 for text that is not a number: "1e3" gives 1000.0, and
	 * "abc" gives 0.
	 */
	protected static double parseDoubleOr(String s) {

		double value = 0;

		try {

			value = Double.valueOf(s);

		} catch (NumberFormatException e) {
		}

		return value;

	}

	/**
	 * Accepts a comma as the decimal mark by turning every comma into a dot before parsing, so
	 * "3,5" gives 3.5. Text with both a grouping comma and a dot, such as "1,234.5", becomes
	 * "1.234.5" and gives 0.
	 */
	protected static double parseDecimalComma(String s) {

		double value = 0;

		try {

			int comma = s.indexOf(',');

			if (comma > -1)
				s = s.replace(',', '.');

			value = Double.valueOf(s);

		} catch (NumberFormatException e) {
		}

		return value;

	}

	/**
	 * Compares the given version code with "last_ver" (default 1) and acts once per change: it
	 * stores the new code, then shows the about dialog while "first_start" is true, and otherwise
	 * may show the recommended-app prompt. Equal codes, including a code of 1 on a fresh install,
	 * do nothing, and a non-numeric version is swallowed.
	 */
	protected void checkVersion(String version) {

		try {

			int versionCode = Integer.valueOf(version);

			int prev_version = getPrefInt(activity, "last_ver", 1);

			if (prev_version != versionCode) {

				putPrefInt(activity, "last_ver", versionCode);

				boolean firstStart = getPrefBoolean(activity, "first_start", true);

				if (firstStart)
					showAboutDialog();
                else if (!isPackageInstalled("com.valvorio.filemanager", activity) && getPrefBoolean(activity,"ask_to_try_filemanager",true) && hasNetwork(activity)) {

                    // The one-time flag is cleared before the prompt opens, so the prompt appears
                    // at most once even if showing it fails.
                    putPrefBoolean(activity,"ask_to_try_filemanager",false);
                    promptFileManager(activity);

                }
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Shows the about dialog with cancel and rate buttons; when a stored boolean flag is set, a
	 * fixed English text replaces the aboutmessage string.
	 */
	protected void showAboutDialog() {

		try {

			android.app.AlertDialog.Builder aboutbuilder = new AlertDialog.Builder(
					activity);
			aboutbuilder.setIcon(com.valvorio.mycalc.R.drawable.ic_launcher);
			aboutbuilder.setTitle(com.valvorio.mycalc.R.string.about);

			boolean a = getPrefBoolean(activity, "appgratis", false);
			if (a)
				aboutbuilder
						.setMessage("\nVersion: AppGratis release"
								+ "\n\n"
								+ "Thank you for using My Calc. If you like this application, we would appreciate a 5 star commented review on the Google Play Store Market :-)\n");
			else
				aboutbuilder.setMessage(com.valvorio.mycalc.R.string.aboutmessage);

			aboutbuilder.setPositiveButton(com.valvorio.mycalc.R.string.cancel,
					new AboutCancelListener(this));
			aboutbuilder.setNegativeButton(com.valvorio.mycalc.R.string.rate_it,
					new RateItListener(this));

			android.app.AlertDialog aboutDialog = aboutbuilder.create();
			aboutDialog.show();

			// Show the message in a smaller font

			((TextView) aboutDialog.findViewById(android.R.id.message)).setTextSize(15);

		} catch (Exception e) {
		}

	}

	/**
	 * Counts launches toward one-time rate and share prompts. Each prompt has a "not_asked" flag
	 * and a counter: while the flag is true, the counter grows by 1 per call, and once the stored
	 * count passes its limit, the flag is cleared, the counter is removed and the prompt is shown.
	 * With counters starting at 0, the rate limit of 10 prompts on the twelfth call and the share
	 * limit of 20 on the twenty-second. Nothing happens once both flags are false.
	 */
	protected static void runPromptCounter(final Activity activity) {

		try {

			boolean rate = getPrefBoolean(activity,
					"not_asked_rate", true);
			boolean share = getPrefBoolean(activity,
					"not_asked_share", true);

			if (rate || share) {


				int run_count = getPrefInt(activity, "run_count_rate", 0);

				// The recommended-app prompt uses the rate counter: any count above 3 except 11
				// and 21 qualifies, provided the package is absent, its one-time flag is still
				// true and a network exists.
				if (run_count > 3 && run_count != 11 && run_count != 21 && !isPackageInstalled("com.valvorio.filemanager", activity)
						&& getPrefBoolean(activity,"ask_to_try_filemanager",true) && hasNetwork(activity)) {

                    putPrefBoolean(activity,"ask_to_try_filemanager",false);
                    promptFileManager(activity);

                }

				if (run_count > 10 && rate) {

					putPrefBoolean(activity, "not_asked_rate", false);

					removePrefs(activity, new String[] { "run_count_rate" });
					promptRate(activity);
					
				} else if (rate) {

					run_count++;

					putPrefInt(activity, "run_count_rate", run_count);

				}




				// From here on the same variable holds the share counter.
				run_count = getPrefInt(activity, "run_count_share", 0);


				if (run_count > 20 && share) {

					putPrefBoolean(activity, "not_asked_share", false);

					removePrefs(activity, new String[] { "run_count_share" });
					promptShare(activity);
				} else if (share) {

					run_count++;

					putPrefInt(activity, "run_count_share", run_count);

				}

			}

		} catch (Exception e) {
		}

	}

	/**
	 * Asks the user to rate the app; RateNowListener handles agreement and CloseDialogListener
	 * handles refusal.
	 */
	private static void promptRate(final Activity activity) {

		try {

			// Use the Builder class for convenient dialog construction
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(
					activity.getString(com.valvorio.mycalc.R.string.ask_to_rate_app))
					.setPositiveButton(com.valvorio.mycalc.R.string.sure,
							new RateNowListener(activity))
					.setNegativeButton(com.valvorio.mycalc.R.string.no_thanks,
							new CloseDialogListener());

			AlertDialog alertDialog = builder.create();

			alertDialog.show();

		} catch (Exception e) {
		}

	}

	/**
	 * Asks the user to share the app; ShareAppListener handles agreement and CancelDialogListener
	 * handles refusal.
	 */
	private static void promptShare(final Activity activity) {

		try {

			// Use the Builder class for convenient dialog construction
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(
					activity.getString(com.valvorio.mycalc.R.string.ask_to_share_app))
					.setPositiveButton(com.valvorio.mycalc.R.string.sure,
							new ShareAppListener(activity))
					.setNegativeButton(com.valvorio.mycalc.R.string.no_thanks,
							new CancelDialogListener());

			AlertDialog alertDialog = builder.create();

			alertDialog.show();

		} catch (Exception e) {
		}

	}

    /**
     * Recommends the other app with fixed English texts; OpenFileManagerListener handles "Try it"
     * and DismissClickListener handles "Cancel".
     */
    private static void promptFileManager(final Activity activity) {

        try {

            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setIcon(R.drawable.file_manager_icon);
            builder.setTitle("Recommended App");
            builder.setMessage(Html.fromHtml("<br><b>File Manager & Cloud Browser</b> - a useful app that can help you manage your files on your phone, Sd Card and Cloud storage like Google Drive, Dropbox and OneDrive!<br><br>Try <b>File Manager & Cloud Browser</b>  now!<br>"))
                    .setPositiveButton("Try it",
                            new OpenFileManagerListener(activity))
                    .setNegativeButton("Cancel",
                            new DismissClickListener());

            AlertDialog alertDialog = builder.create();

            alertDialog.show();

        } catch (Exception e) {
        }

    }

	/**
	 * Sends text through a plain-text share chooser; the subject and the chooser title both come
	 * from string resources formatted with appName, the title with appName in quotes.
	 */
	protected static void shareText(Activity act, String text, String appName) {

		try {

			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");

			intent.putExtra(Intent.EXTRA_SUBJECT,
					act.getString(com.valvorio.mycalc.R.string.check_out, appName));
			intent.putExtra(Intent.EXTRA_TEXT, text);

			act.startActivity(Intent.createChooser(intent,
					act.getString(com.valvorio.mycalc.R.string.share_via, "\""
							+ appName + "\"")));

		} catch (Exception e) {
		}

	}

	/**
	 * From API 14 the answer comes from ViewConfiguration, and below API 11 a menu key is assumed;
	 * API 11 to 13, as well as any exception, report false.
	 */
	protected static boolean hasPermanentMenuKey(Activity act) {

		boolean hasKey = false;

		try {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				hasKey = ViewConfiguration.get(act).hasPermanentMenuKey();
			else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
				hasKey = true;

		} catch (Exception e2) {
		}

		return hasKey;

	}

	/**
	 * Returns a new modifiable list of the four category names in a fixed order: universal,
	 * electromagnetic, atomic and nuclear, physico-chemical.
	 */
	protected static ArrayList getConstantCategories(Activity act) {

		String[] array = { act.getString(com.valvorio.mycalc.R.string.universal),
				act.getString(com.valvorio.mycalc.R.string.electromagnetic),
				act.getString(com.valvorio.mycalc.R.string.atomic_and_nuclear),
				act.getString(com.valvorio.mycalc.R.string.physico_chemical) };
		ArrayList<String> constants = new ArrayList<String>(Arrays.asList(array));

		return constants;

	}

	/**
	 * Each entry uses the pipe layout of showCopyPasteDialog: the symbol as HTML, the localized
	 * name in bold, the value as number text and an HTML line with value and units. The value
	 * field is plain exponent text such as "6.67384E-011", which Double parsing accepts despite
	 * the leading zeros, and the returned list is a modifiable copy.
	 */
	static ArrayList getUniversalConstants(Activity act) {

		String[] array = {

		("c|<b>"
				+ act.getString(com.valvorio.mycalc.R.string.speed_light_vacuum) + "</b>|"
				+ "299792458|<font color=\"#54ED49\">299792458 m\u00b7s<sup><small>-1</small></sup></font>"),

		("G|<small><b>"
				+ act.getString(com.valvorio.mycalc.R.string.newtonian_constant_grav) + "</b></small>|"
				+ "6.67384E-011|<font color=\"#54ED49\">6.67384 \u00d7 10<sup><small>-11</small></sup> m<sup><small>3</small></sup>\u00b7kg<sup><small>-1</small></sup>\u00b7s<sup><small>-2</small></sup></font>"),

		("h|<b>"
				+ act.getString(com.valvorio.mycalc.R.string.planck_constant) + "</b>|"
				+ "6.62606957E-034|<font color=\"#54ED49\">6.62606957 \u00d7 10<sup><small>-34</small></sup> J\u00b7s</font>"),

		("\u0127|<b>"
				+ act.getString(com.valvorio.mycalc.R.string.reduced_panck_constant) + "</b>|"
				+ "1.054571628E-034|<font color=\"#54ED49\">1.054571628 \u00d7 10<sup><small>-34</small></sup> J\u00b7s</font>") };

		ArrayList<String> constants = new ArrayList<String>(Arrays.asList(array));

		return constants;

	}

	/**
	 * Same four-field layout; subscripted symbols use <sub> with small tags, and the Coulomb value
	 * "8.987551787E009" carries a positive exponent written without a sign.
	 */
	static ArrayList getElectromagneticConstants(Activity act) {

		String[] array = {

		("\u00b5<sub><small>0</small></sub>|<b>"
				+ act.getString(com.valvorio.mycalc.R.string.magnetic_constant) + "</b>|"
				+ "1.256637061E-006|<font color=\"#54ED49\">1.256637061 \u00d7 10<sup><small>-6</small></sup> N\u00b7A<sup><small>-2</small></sup></font>"),

		("\u025b<sub><small>0</small></sub>|<b>"
				+ act.getString(com.valvorio.mycalc.R.string.electric_constant) + "</b>|"
				+ "8.854187817E-012|<font color=\"#54ED49\">8.854187817 \u00d7 10<sup><small>-12</small></sup> F\u00b7m<sup><small>-1</small></sup></font>"),

		("k<sub><small>e</small></sub>|<b>"
				+ act.getString(com.valvorio.mycalc.R.string.coulomb_constant) + "</b>|"
				+ "8.987551787E009|<font color=\"#54ED49\">8.987551787\u00d710<sup><small>9</small></sup> N\u00b7m<sup><small>2</small></sup>\u00b7C<sup><small>-2</small></sup></font>"),

		("e|<b>"
				+ act.getString(com.valvorio.mycalc.R.string.elementary_charge) + "</b>|"
				+ "1.60217657E-019|<font color=\"#54ED49\">1.60217657 \u00d7 10<sup><small>-19</small></sup> C</font>"),

		("G<sub><small>0</small></sub>|<b>"
				+ act.getString(com.valvorio.mycalc.R.string.conductance_quantum) + "</b>|"
				+ "7.74809173E-005|<font color=\"#54ED49\">7.74809173 \u00d7 10<sup><small>-5</small></sup> S</font>"),

		("\u0278<sub><small>0</small></sub>|<b>"
				+ act.getString(com.valvorio.mycalc.R.string.magnetic_flux_quantum) + "</b>|"
				+ "2.06783376E-015|<font color=\"#54ED49\">2.06783376 \u00d7 10<sup><small>-15</small></sup> Wb</font>") };

		ArrayList<String> constants = new ArrayList<String>(Arrays.asList(array));

		return constants;

	}

	/**
	 * Same four-field layout; the Rydberg row carries its value without an exponent in both the
	 * number and display fields.
	 */
	static ArrayList getAtomicConstants(Activity act) {

		String[] array = {

		("a<sub><small>0</small></sub>|<b>"
				+ act.getString(com.valvorio.mycalc.R.string.bohr_radius) + "</b>|"
				+ "5.29177249E-011|<font color=\"#54ED49\">5.29177249 \u00d7 10<sup><small>-11</small></sup> m</font>"),

		("r<sub><small>e</small></sub>|<b>"
				+ act.getString(com.valvorio.mycalc.R.string.classical_electron_radius) + "</b>|"
				+ "2.81794029E-015|<font color=\"#54ED49\">2.81794029 \u00d7 10<sup><small>-15</small></sup> m</font>"),

		("m<sub><small>e</small></sub>|<b>"
				+ act.getString(com.valvorio.mycalc.R.string.electron_mass) + "</b>|"
				+ "9.10938291E-031|<font color=\"#54ED49\">9.10938291 \u00d7 10<sup><small>-31</small></sup> kg</font>"),

		("m<sub><small>p</small></sub>|<b>"
				+ act.getString(com.valvorio.mycalc.R.string.proton_mass) + "</b>|"
				+ "1.67262178E-027|<font color=\"#54ED49\">1.67262178 \u00d7 10<sup><small>-27</small></sup> kg</font>"),

		("\u03b1|<b>"
				+ act.getString(com.valvorio.mycalc.R.string.finestructure_constant) + "</b>|"
				+ "7.29735256E-003|<font color=\"#54ED49\">7.29735256 \u00d7 10<sup><small>-3</small></sup></font>"),

		("R<sub><small>\u221e</small></sub>|<b>"
				+ act.getString(com.valvorio.mycalc.R.string.rydberg_constant) + "</b>|"
				+ "10973731.6|<font color=\"#54ED49\">10973731.6 m<sup><small>-1</small></sup></font>") };

		ArrayList<String> constants = new ArrayList<String>(Arrays.asList(array));

		return constants;

	}

	/**
	 * Same four-field layout; the Avogadro value "6.0221413E023" again has a positive exponent
	 * without a sign.
	 */
	static ArrayList getPhysicoChemicalConstants(Activity act) {

		String[] array = {

		("m<sub><small>u</small></sub>|<b>"
				+ act.getString(com.valvorio.mycalc.R.string.atomic_mass_constant) + "</b>|"
				+ "1.6605388E-027|<font color=\"#54ED49\">1.6605388 \u00d7 10<sup><small>-27</small></sup> kg</font>"),

		("N<sub><small>A</small></sub>|<b>"
				+ act.getString(com.valvorio.mycalc.R.string.avogadros_number) + "</b>|"
				+ "6.0221413E023|<font color=\"#54ED49\">6.0221413 \u00d7 10<sup><small>23</small></sup> mol<sup><small>-1</small></sup></font>"),

		("k|<b>"
				+ act.getString(com.valvorio.mycalc.R.string.boltzmann_constant) + "</b>|"
				+ "1.3806488E-023|<font color=\"#54ED49\">1.3806488 \u00d7 10<sup><small>-23</small></sup> m<sup><small>2</small></sup>\u00b7J\u00b7K<sup><small>-1</small></sup></font>"),

		("F|<b>"
				+ act.getString(com.valvorio.mycalc.R.string.faraday_constant) + "</b>|"
				+ "96485.3365|<font color=\"#54ED49\">96485.3365 C\u00b7mol<sup><small>-1</small></sup></font>"),

		("R|<b>"
				+ act.getString(com.valvorio.mycalc.R.string.gas_constant) + "</b>|"
				+ "8.3145|<font color=\"#54ED49\">8.3145 J\u00b7K<sup><small>-1</small></sup>\u00b7mol<sup><small>-1</small></sup></font>"),

		("\u03c3|<b>"
				+ act.getString(com.valvorio.mycalc.R.string.stefanboltzmann_constant) + "</b>|"
				+ "5.6704E-008|<font color=\"#54ED49\">5.6704 \u00d7 10<sup><small>-8</small></sup> W\u00b7m<sup><small>-2</small></sup>\u00b7K<sup><small>-4</small></sup></font>") };

		ArrayList<String> constants = new ArrayList<String>(Arrays.asList(array));

		return constants;

	}

	/**
	 * Splits a string resource at commas, so "a,b,c" gives three entries with any spaces around
	 * the commas kept; a missing resource leaves a one-element array holding an empty string.
	 */
	protected static String[] splitStringResource(Activity act, int resID) {

		String[] s = { "" };

		try {

			s = act.getString(resID).split(",");

		} catch (Exception e) {
		}

		return s;

	}

	/**
	 * Views of the degree converter dialog, set by showOtherConversionDialog; until then they are
	 * null, and the conversion methods fail inside their catch blocks and change nothing.
	 */
	private EditText degrees, min, sec;
	TextView decimal;

	/**
	 * Opens a dialog converting between decimal degrees and degrees, minutes and seconds. It fills
	 * the shared fields and puts sdecimal into the decimal view, or "0" when sdecimal parses above
	 * 100000, then splits that value into the three input fields. Each input gets a
	 * DmsTextWatcher, and ok goes to ConfirmInputListener with the controller c.
	 */
	protected void showOtherConversionDialog(final CalcController c, final String sdecimal) {

		try {

			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
					activity);

			LinearLayout nullParent = new LinearLayout(activity);

			builder.setView(activity.getLayoutInflater().inflate(
					com.valvorio.mycalc.R.layout.degree_conv_dialog, nullParent, false));

			final android.app.AlertDialog dialog = builder.create();

			// The no-title feature is requested before show, because window features must be set
			// before the dialog installs its content.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.show();

			// The views are found through the dialog after show, because the inflated view was
			// handed to the builder without being kept.
			degrees = (EditText) dialog.findViewById(com.valvorio.mycalc.R.id.degrees);
			degrees.addTextChangedListener(new DmsTextWatcher(this));

			min = (EditText) dialog.findViewById(com.valvorio.mycalc.R.id.minutes);
			min.addTextChangedListener(new DmsTextWatcher(this));

			sec = (EditText) dialog.findViewById(com.valvorio.mycalc.R.id.seconds);
			sec.addTextChangedListener(new DmsTextWatcher(this));

			decimal = (TextView) dialog
					.findViewById(com.valvorio.mycalc.R.id.decimalDegrees);

			double val = parseDecimalComma(sdecimal);

			if (val > 100000)
				decimal.setText("0");
			else
				decimal.setText(sdecimal);

			// Keeps the soft keyboard open while the dialog is up, since its inputs are text
			// fields.
			dialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

			Button ok = (Button) dialog
					.findViewById(com.valvorio.mycalc.R.id.ok);
			ok.setOnClickListener(new ConfirmInputListener(this, c, dialog));

			Button cancel = (Button) dialog
					.findViewById(com.valvorio.mycalc.R.id.cancel);
			cancel.setOnClickListener(new DismissAlertListener(this, dialog));

			// Runs last, once decimal holds its text and all three fields exist, so the inputs
			// start out matching the decimal value.
			splitDecimalToDms();

		} catch (Exception e) {
		}

	}

	/**
	 * Combines the three inputs into decimal degrees as deg + minutes / 60 + seconds / 3600, so
	 * 10, 30 and 36 give 10 + 0.5 + 0.01 = 10.51 up to floating rounding, and writes the sum to
	 * the decimal view. Each input accepts a comma decimal mark, and empty or invalid text counts
	 * as 0. When the separator preference is a comma, the dot in the result becomes a comma.
	 */
	final void combineDmsFields() {

		try {

			double deg = parseDecimalComma(degrees.getText().toString());
			double minutes = parseDecimalComma(min.getText().toString());
			double seconds = parseDecimalComma(sec.getText().toString());

			String res = String.valueOf(deg + minutes / 60 + seconds / 3600);

			int idx = res.indexOf('.');
			if (idx > -1 && decimalSeparator.contentEquals(","))
				res = res.replace('.', ',');

			decimal.setText(res);

		} catch (Exception e) {
		}

	}

	/**
	 * Reverse of combineDmsFields: it reads the decimal view and writes the three inputs. Negative
	 * input truncates toward zero, so -10.5 gives -10, -30 and 0, and the carry below keeps the
	 * sign, since -60 / 60 is -1.
	 */
	private void splitDecimalToDms() {

		try {

			String decimalText = decimal.getText().toString();

			// Degrees and minutes are truncated, seconds rounded. For 10.51: degrees 10, minutes
			// 0.51 × 60 = 30.6, so 30. Seconds are 0.6 × 60 = 35.99… by floating error, rounded to
			// 36.
			int deg = (int) parseDecimalComma(decimalText);
			double exactMinutes = (parseDecimalComma(decimalText) - deg) * 60;

			int minutes = (int) exactMinutes;

			int seconds = (int) Math.round((exactMinutes - minutes) * 60);
			// Seconds that round up to 60 carry into the minutes, and 60 minutes into the degrees.
			if (Math.abs(seconds) == 60) {
				minutes += seconds / 60;
				seconds = 0;
				if (Math.abs(minutes) == 60) {
					deg += minutes / 60;
					minutes = 0;
				}
			}

			degrees.setText(String.valueOf(deg));
			min.setText(String.valueOf(minutes));
			sec.setText(String.valueOf(seconds));

		} catch (Exception e) {
		}

	}

	/**
	 * Builds an ad request that marks the emulator and a fixed set of device ids as test devices.
	 */
	protected static AdRequest buildAdRequest() {

		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("17FCC222CB42E043311B0D7D6F82515A")
				.addTestDevice("23FAF89D79FFE200A7EE997A4521CCCE")
				.addTestDevice("0156EBE55FC1288B76CA0BDA508DE9D8")
				.addTestDevice("625FF46D8DBE0FBF224695CC6964451C")
				.addTestDevice("6FA6C7FF615102F1F605D7065F199A62")
				.addTestDevice("A19642F4F8F20BC971771CCE87F11062")
				.addTestDevice("5CF2CE195B98DBBDFF89CCF33D362672")
				.addTestDevice("75EF72B1661C16D0FFD61AE571D03F80").build();

		return adRequest;

	}

	/**
	 * True only when Integer.parseInt accepts val: "12" and "-3" pass, while "1.0", null and
	 * values beyond the int range, such as "3000000000", fail.
	 */
	protected static boolean isInteger(String val) {

		boolean isInt = false;

		try {

			Integer.parseInt(val);

			isInt = true;

		} catch (Exception e) {
		}

		return isInt;

	}

	/**
	 * Starts loading an interstitial into the shared CalcConstants.interstitialAd when the "ads"
	 * preference is false, which is its default here. A new ad object replaces the stored one when
	 * none exists or the stored one has not finished loading, so an ad that has already loaded is
	 * kept.
	 */
	protected static void loadInterstitialAd(Activity a) {

		try {

			boolean b = getPrefBoolean(a,
					"ads", false);

			if (!b) {

				// && binds tighter than ||, so the test reads: no ad yet, or an ad that is not
				// loaded.
				if (CalcConstants.interstitialAd == null
						|| CalcConstants.interstitialAd != null
						&& !CalcConstants.interstitialAd.isLoaded()) {

					CalcConstants.interstitialAd = new InterstitialAd(a);
					CalcConstants.interstitialAd
							.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

					AdRequest adRequest = buildAdRequest();

					CalcConstants.interstitialAd.loadAd(adRequest);

				}

			}

		} catch (Exception e) {
		}

	}

	/**
	 * Applies the "app_language" preference, or defaultLang when it is unset, as both the JVM
	 * default locale and the activity's resource configuration; only strings loaded afterwards use
	 * it, and views inflated earlier keep their text.
	 */
	protected static void setAppLanguage(String defaultLang, Activity a) {

		try {

			String lang = getPrefString(a, "app_language", defaultLang);

			Locale locale = new Locale(lang);
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			a.getResources().updateConfiguration(config,
					a.getResources().getDisplayMetrics());

		}

		catch (Exception e) {
		}

	}

	/**
	 * Loads the display font from assets once and caches it in CalcConstants.displayTypeface,
	 * which applyButtonTypeface shares; a failed load leaves the cache null, so the next call
	 * tries again.
	 */
	protected static void applyTypeface(TextView view, Context c) {

		try {

			if (CalcConstants.displayTypeface == null)
				CalcConstants.displayTypeface = Typeface
						.createFromAsset(c.getAssets(),
								"fonts/Exo2_Regular.ttf");

			view.setTypeface(CalcConstants.displayTypeface);

		} catch (Exception e) {
		}

	}

	/**
	 * Button version of applyTypeface, using the same cached font.
	 */
	protected static void applyButtonTypeface(Button view, Context c) {

		try {

			if (CalcConstants.displayTypeface == null)
				CalcConstants.displayTypeface = Typeface
						.createFromAsset(c.getAssets(),
								"fonts/Exo2_Regular.ttf");

			view.setTypeface(CalcConstants.displayTypeface);

		} catch (Exception e) {
		}

	}

	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed, and the
	 * catch turns that into false.
	 */
	protected static boolean isPackageInstalled(String packagename,
			Activity activity) {

		try {

			activity.getPackageManager().getPackageInfo(packagename,
					PackageManager.GET_ACTIVITIES);
			return true;

		} catch (Exception e) {
		}

		return false;

	}

	/**
	 * Same serialization as saveListFile but in the separate "store" directory, so names here
	 * never collide with files in "calcstore".
	 */
	protected static void saveListStore(ArrayList list, Context context,
			String name) {

		try {

			ObjectOutputStream objectOutputStream = new ObjectOutputStream(
					new FileOutputStream(new File(context.getDir("store", Context.MODE_PRIVATE),
							name)));

			objectOutputStream.writeObject(list);
			objectOutputStream.close();

		} catch (Exception e) {

			try {

				new File(context.getDir("store", Context.MODE_PRIVATE), name).delete();

			} catch (Exception e2) {
			}

		}

	}

	/**
	 * Counterpart of saveListStore; as with loadListFile, any failure gives null.
	 */
	protected static ArrayList loadListStore(Context c, String filename) {

		try {

			ObjectInputStream inputStream = new ObjectInputStream(
					new FileInputStream(new File(c.getDir("store", Context.MODE_PRIVATE)
							.toString() + File.separator + filename)));

			ArrayList s = (ArrayList) inputStream.readObject();

			inputStream.close();

			return s;

		} catch (Exception e) {
		}

		return null;

	}

	/**
	 * Returns the given fallback when s is not a valid float, or is null.
	 */
	protected static float parseFloatOr(String s, float value) {

		try {

			value = Float.valueOf(s);

		} catch (NumberFormatException | NullPointerException e) {
		}

		return value;

	}

	/**
	 * Treats the device as an emulator only when Build.BRAND is exactly "generic" and
	 * Build.FINGERPRINT starts with "generic".
	 */
	protected static boolean isEmulator(Activity activity) {

		try {

			if (Build.BRAND.contentEquals("generic")
					&& Build.FINGERPRINT.startsWith("generic"))
				return true;

		} catch (Exception e) {
		}

		return false;

	}

	/**
	 * Shows msg with an ok button and a back-key listener, both given the activity, but only while
	 * "ads" is true, which is its default here. After showing, it sets "last_ver" to -1 so that
	 * the next checkVersion sees a changed version, and it stores "ads" as true.
	 */
	protected static void showAdMessage(final Activity activity, String msg) {

		boolean ads = getPrefBoolean(activity,
				"ads", true);

		if (ads) {

			try {

				AlertDialog.Builder helpbuilder = new AlertDialog.Builder(
						activity);

				helpbuilder.setMessage(msg);

				helpbuilder.setPositiveButton(com.valvorio.mycalc.R.string.ok,
						new RestartActivityListener(activity));
				helpbuilder.setOnKeyListener(new BackRestartKeyListener(
						activity));

				helpbuilder.show();

				putPrefInt(activity, "last_ver", -1);
				putPrefBoolean(activity, "ads", true);

			} catch (Exception e) {
			}

		}

	}

	/**
	 * Shows a recommendation with the given icon, title and message; "Try it" passes the referer,
	 * category, store id, app name and AppNextLoader to OpenBrowserListener, and "Cancel" goes to
	 * OkDismissListener.
	 */
	protected static void showRecommendDialog(Activity activity, Drawable icon,
			String title, String message, String referer, AppNextLoader appNext,
			String category, String store_id, String app_name) {

		try {

			android.app.AlertDialog.Builder b = new AlertDialog.Builder(
					activity);

			b.setIcon(icon);
			b.setTitle(title);
			b.setMessage(message)

			.setPositiveButton("Try it",
					new OpenBrowserListener(activity, referer, category, store_id, app_name, appNext))
					.setNegativeButton("Cancel", new OkDismissListener());

			android.app.AlertDialog d = b.create();
			d.show();

		} catch (Exception e) {
		}

	}

	/**
	 * Static copy of the decimal separator, set by the constructor; it stays "." until a CalcUtils
	 * is created.
	 */
	private static String sharedDecimalSeparator = ".";

}
