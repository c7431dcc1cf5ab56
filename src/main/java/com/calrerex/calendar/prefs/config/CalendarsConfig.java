/*
 * Builds the calendars screen: a check box for each calendar of the device, checked when its id is
 * among the widget's chosen calendars, and an entry that lets the user pick which app the widget
 * opens. Each toggle rewrites the whole chosen set through PreferencesStorage.
 */
package com.calrerex.calendar.prefs.config;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.util.SparseArray;

import com.calrerex.calendar.data.calendars.CalendarInfo;
import com.calrerex.calendar.data.calendars.CalendarReader;
import com.calrerex.calendar.data.calendars.db.CalendarDb;
import com.calrerex.calendar.prefs.Config;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Calendars: one check box per calendar of the device (the widget shows the checked ones), and the
 * calendar app that the widget opens.
 */
public class CalendarsConfig extends Config {

	public CalendarsConfig(PreferenceActivity prefActivity, Object fragment, int widgetId) {
		super(prefActivity, fragment, widgetId);
	}

	@Override
	public void init() {
		super.init();
		PreferenceCategory list = (PreferenceCategory) findPreference("calendars-list");
		CalendarReader reader = new CalendarReader();
		// One query serves both the list of calendars and the default selection, which may be
		// every calendar. It is closed before any box is built.
		CalendarDb db = reader.open(mResolver);
		SparseArray<CalendarInfo> calendars = reader.readCalendars(db);
		// This one set is shared by every box's listener, so each toggle saves the current state
		// of all boxes.
		final Set<Integer> selected = new LinkedHashSet<Integer>();
		for (int id : mStorage.loadCalendarIds(db)) {
			selected.add(id);
		}
		db.close();
		if (calendars != null && list != null) {
			for (int i = 0; i < calendars.size(); i++) {
				final CalendarInfo info = calendars.valueAt(i);
				CheckBoxPreference box = new CheckBoxPreference(mPrefActivity);
				// The box writes no preference key of its own; the selection is stored only
				// through saveCalendarIds.
				box.setPersistent(false);
				box.setKey(getListName("calendar", info.id));
				box.setTitle(info.displayName != null ? info.displayName : info.name);
				box.setSummary(info.accountName);
				box.setChecked(selected.contains(info.id));
				box.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
					public boolean onPreferenceChange(Preference preference, Object newValue) {
						if ((Boolean) newValue) {
							selected.add(info.id);
						} else {
							selected.remove(info.id);
						}
						// The first toggle turns the implicit "all calendars" default into an
						// explicit list. With calendars 1, 2 and 3 and nothing stored, unchecking
						// 2 stores ids 1 and 3, and a calendar added to the device later is no
						// longer shown automatically.
						mStorage.saveCalendarIds(new ArrayList<Integer>(selected));
						return true;
					}
				});
				list.addPreference(box);
			}
		}
		Preference app = findPreference("calendar-launcher");
		if (app != null) {
			app.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				public boolean onPreferenceClick(Preference preference) {
					pickApplication(CALENDAR_LAUNCHER_CHOOSER);
					return true;
				}
			});
		}
	}

	/** Lets the user pick a launchable app; the result reaches onActivityResult with the code. */
	void pickApplication(int requestCode) {
		// ACTION_PICK_ACTIVITY with a MAIN/LAUNCHER EXTRA_INTENT asks the user to choose one
		// launchable activity.
		Intent pick = new Intent(Intent.ACTION_PICK_ACTIVITY);
		pick.putExtra(Intent.EXTRA_INTENT, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		// The wait dialog is shown before the picker starts.
		showDialog(DIALOG_WAIT);
		mPrefActivity.startActivityForResult(pick, requestCode);
	}
}
