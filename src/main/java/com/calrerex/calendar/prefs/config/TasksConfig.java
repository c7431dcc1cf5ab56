/*
 * Sets up the tasks part of a widget's settings screen. The provider list is rekeyed through
 * getName, set from the stored settings, and refills the "task-lists" category whenever the user
 * picks another provider. fillLists rebuilds one checkbox per task list that TaskListLoader
 * returns for the provider. A box starts checked when its id is among the ids stored for that
 * provider, and every toggle writes the whole selection back for that provider. The launcher entry
 * opens the application chooser.
 */
package com.calrerex.calendar.prefs.config;

import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;

import com.calrerex.calendar.data.tasks.TaskListInfo;
import com.calrerex.calendar.data.tasks.TaskListLoader;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Tasks: the tasks provider, its lists that the widget shows, and the tasks app it opens.
 */
public class TasksConfig extends CalendarsConfig {

	public TasksConfig(PreferenceActivity prefActivity, Object fragment, int widgetId) {
		super(prefActivity, fragment, widgetId);
	}

	@Override
	public void init() {
		ListPreference provider = (ListPreference) findPreference("tasks-provider-%d");
		if (provider != null) {
			provider.setKey(getName("tasks-provider-%d"));
			// Setting the value from code does not call the change listener, so the lists are
			// filled explicitly below.
			provider.setValue(mStorage.load().tasksProvider);
			provider.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					fillLists((String) newValue);
					// Returning true lets the list preference keep the new provider as its value.
					return true;
				}
			});
			// Fills the category once for the provider shown on opening, because the listener only
			// fires on later changes.
			fillLists(provider.getValue());
		}
		Preference app = findPreference("tasks-launcher");
		if (app != null) {
			app.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				public boolean onPreferenceClick(Preference preference) {
					pickApplication(TASKS_LAUNCHER_CHOOSER);
					return true;
				}
			});
		}
	}

	private void fillLists(final String provider) {
		PreferenceCategory category = (PreferenceCategory) findPreference("task-lists");
		if (category == null) {
			return;
		}
		// Drops the boxes of the previous provider so that switching providers does not stack
		// their lists.
		category.removeAll();
		Set<Integer> stored = mStorage.loadTaskListsIds(provider);
		// A null stored set gives an empty selection. This one set is shared by every box of this
		// fill, and the next fill builds a fresh set from storage.
		final Set<Integer> selected = new LinkedHashSet<Integer>();
		if (stored != null) {
			selected.addAll(stored);
		}
		for (final TaskListInfo info : new TaskListLoader(mPrefActivity, provider).load()) {
			CheckBoxPreference box = new CheckBoxPreference(mPrefActivity);
			// The box never saves its own state; only saveTaskListsIds below records the choice.
			box.setPersistent(false);
			box.setKey(getListName("tasks-" + provider, info.id));
			box.setTitle(info.title);
			box.setChecked(selected.contains(info.id));
			box.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					if ((Boolean) newValue) {
						selected.add(info.id);
					} else {
						selected.remove(info.id);
					}
					// Saves the full selection, not just the toggled id: with {3, 7} stored,
					// unchecking 7 saves [3].
					mStorage.saveTaskListsIds(provider, new ArrayList<Integer>(selected));
					return true;
				}
			});
			category.addPreference(box);
		}
	}
}
