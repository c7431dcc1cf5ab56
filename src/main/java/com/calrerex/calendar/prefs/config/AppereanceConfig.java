/*
 * Wires the appearance screen's preferences to dialogs. Each text element listed in
 * PreferencesStorage.FONT_ELEMENTS opens a FontDialog that is preset from the stored values for
 * that element, and the background entry opens a colour picker that stores the chosen colour as
 * hex. Entries missing from the screen are skipped.
 */
package com.calrerex.calendar.prefs.config;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.calrerex.calendar.prefs.Config;
import com.calrerex.calendar.prefs.PreferencesStorage;
import com.calrerex.calendar.prefs.views.CalendarColorPickerDialog;
import com.calrerex.calendar.prefs.views.FontDialog;
import com.calrerex.calendar.util.AppLog;

/**
 * Appearance: the font (colour, size, bold, underline, hide, calendar colour) of each event text,
 * and the background colour.
 */
public class AppereanceConfig extends Config {
	/**
	 * The font size, in sp, used when an element has no stored size.
	 */
	private static final float DEFAULT_FONT_SP = 14f;

	public AppereanceConfig(PreferenceActivity prefActivity, Object fragment, int widgetId) {
		super(prefActivity, fragment, widgetId);
	}

	@Override
	public void init() {
		super.init();
		// element is final, so that each listener opens the dialog of its own element.
		for (final String element : PreferencesStorage.FONT_ELEMENTS) {
			Preference p = findPreference("font-" + element);
			if (p == null) {
				continue;
			}
			p.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				public boolean onPreferenceClick(Preference preference) {
					createFontDialog(element).show();
					return true;
				}
			});
		}
		Preference bg = findPreference("bg-color");
		if (bg != null) {
			bg.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				public boolean onPreferenceClick(Preference preference) {
					// With no stored background colour, the picker starts at 0xB0000000, which has
					// an alpha of B0 and black colour channels.
					int color = AppLog.getColorOrDefault(mStorage.getTextItemColor("bg-color-%d"), 0xB0000000);
					CalendarColorPickerDialog dialog = new CalendarColorPickerDialog(mPrefActivity, color,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// Writes the colour only when the dialog calls back with its
									// button, under this widget's bg-color key.
									mStorage.saveHexColor(getName("bg-color-%d"),
											((CalendarColorPickerDialog) dialog).getColor());
								}
							});
					// The alpha slider is shown, so the stored hex value carries transparency as
					// well as colour.
					dialog.setAlphaSliderVisible(true);
					dialog.show();
					return true;
				}
			});
		}
	}

	/** The font dialog of one text element, filled with its stored values. */
	public FontDialog createFontDialog(String element) {
		// Reads the same file as PreferencesStorage, using the keys built below.
		SharedPreferences prefs = mPrefActivity.getSharedPreferences(PREFERENCES_KEY, Context.MODE_MULTI_PROCESS);
		FontDialog dialog = new FontDialog(mPrefActivity);
		String sizeKey = getName("font-size-" + element + "-%d");
		String paintKey = getName("font-paint-" + element + "-%d");
		dialog.setColorKey(getName("font-color-" + element + "-%d"));
		dialog.setSizeKey(sizeKey);
		dialog.setPaintKey(paintKey);
		dialog.setHideKey(getName("hide-" + element + "-%d"));
		dialog.setCalendarColorKey(getName("calendar-color-" + element + "-%d"));
		dialog.setColorValue(AppLog.getColorOrDefault(mStorage.getTextItemColor("font-color-" + element + "-%d"),
				Color.WHITE));
		// the dialog edits pixels of this screen; the stored size is in sp
		float sp = prefs.getFloat(sizeKey, DEFAULT_FONT_SP);
		// At a scaledDensity of 1.5, the default 14 sp is shown as 21 pixels.
		dialog.setSizeValue(Math.round(sp * mPrefActivity.getResources().getDisplayMetrics().scaledDensity));
		// A paint value of 0 means no stored bold or underline flags.
		dialog.setPaintValue(prefs.getInt(paintKey, 0));
		dialog.setHideValue(prefs.getBoolean(getName("hide-" + element + "-%d"), false));
		dialog.setCalendarColorValue(prefs.getBoolean(getName("calendar-color-" + element + "-%d"), false));
		return dialog;
	}
}
