/*
 * Lists the task lists of a tasks provider chosen by name. The name is turned into an observer
 * type, and the query goes to that provider's URI with "lists" appended. loadFor keeps only the
 * lists whose ids are stored for a widget.
 */
package com.calrerex.calendar.data.tasks;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.SparseArray;

import com.calrerex.calendar.data.ObserverTypes;
import com.calrerex.calendar.prefs.PreferencesStorage;

import java.util.ArrayList;
import java.util.Set;

/**
 * Reads the task lists ("lists" table: _id, title) of the chosen tasks provider.
 */
public class TaskListLoader {
	private final Context mContext;
	private final String mProvider;

	public TaskListLoader(Context context, String provider) {
		mContext = context;
		mProvider = provider;
	}

	public ArrayList<TaskListInfo> load() {
		ArrayList<TaskListInfo> lists = new ArrayList<TaskListInfo>();
		Integer type = ObserverTypes.byProvider.get(mProvider);
		// A name not in ObserverTypes.byProvider, or the calendar provider itself (type 0), has no
		// task lists, so the result is an empty list.
		if (type == null || type == 0) {
			return lists;
		}
		Uri uri = Uri.withAppendedPath(ObserverTypes.forType(type).getUri(), "lists");
		Cursor c = null;
		try {
			// When the provider is missing, either the query throws or it returns null; both cases
			// leave c null and give an empty list.
			c = mContext.getContentResolver().query(uri, new String[] { "_id", "title" }, null, null, null);
		} catch (RuntimeException e) {
			// provider not installed
		}
		if (c != null) {
			while (c.moveToNext()) {
				TaskListInfo info = new TaskListInfo();
				info.id = c.getInt(0);
				info.title = c.getString(1);
				lists.add(info);
			}
			c.close();
		}
		return lists;
	}

	/** The lists chosen for a widget, null when it chose none. */
	public SparseArray<TaskListInfo> loadFor(int widgetId) {
		Set<Integer> chosen = new PreferencesStorage(mContext, widgetId).loadTaskListsIds(mProvider);
		// null means the widget never stored a choice; this is distinct from an empty result,
		// which means none of the stored ids still exist.
		if (chosen == null) {
			return null;
		}
		SparseArray<TaskListInfo> result = new SparseArray<TaskListInfo>();
		for (TaskListInfo info : load()) {
			// The stored ids are boxed Integers, and info.id is boxed for contains, so the ids
			// match by value.
			if (chosen.contains(info.id)) result.put(info.id, info);
		}
		return result;
	}
}
