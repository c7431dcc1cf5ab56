/*
 * Maps a stored tasks-provider name to an observer type number, and a type number to the content
 * URI watched for changes. Any type other than 1 or 2, including 0, maps to the calendar provider.
 */
package com.calrerex.calendar.data;

import android.net.Uri;
import android.provider.CalendarContract;

import java.util.HashMap;
import java.util.Map;

/**
 * Observer types: 0 the calendar provider, 1 the Google Tasks provider, 2 the secondary (Astrid)
 * tasks provider.
 */
public final class ObserverTypes {
	/**
	 * For a name that is not one of the three keys, get returns null, which callers must handle.
	 */
	public static final Map<String, Integer> byProvider = new HashMap<String, Integer>();

	static {
		byProvider.put("google", 0);
		byProvider.put("gtasks", 1);
		byProvider.put("astrid", 2);
	}

	private ObserverTypes() {
	}

	public static ObserverSource forType(int type) {
		switch (type) {
		case 1:
			return new ObserverSource(Uri.parse("content://org.dayup.gtask.data"));
		case 2:
			return new ObserverSource(Uri.parse("content://com.todoroo.astrid"));
		default:
			return new ObserverSource(CalendarContract.CONTENT_URI);
		}
	}
}
