package com.calrerex.calendar.widget;

import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;

import com.calrerex.calendar.data.EventItem;
import com.calrerex.calendar.prefs.Preferences;

/**
 * Click intents of the widget's event rows.
 */
public final class PendingIntents {
	/** Click mode: open the tapped event. */
	public static final int CLICK_EVENT = 0;
	/** Click mode: open the chosen calendar application. */
	public static final int CLICK_APP = 1;

	private PendingIntents() {
	}

	/** The template that each row's fill-in intent completes. */
	public static PendingIntent clickTemplate(Context context, Intent intent) {
		return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Refills intent for one event: it views the event (or starts the chosen calendar app), and
	 * carries that same target as extra "intent" for ClickActivity.
	 */
	public static void fillClickIntent(Preferences prefs, Context context, Intent intent, EventItem event,
			int clickMode) {
		Intent target;
		if (clickMode == CLICK_APP && prefs.launchComponent != null) {
			target = new Intent(Intent.ACTION_MAIN).setComponent(prefs.launchComponent);
		} else {
			target = new Intent(Intent.ACTION_VIEW,
					ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, event.eventId));
			target.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, event.begin);
			target.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, event.end);
		}
		intent.replaceExtras((android.os.Bundle) null);
		intent.setAction(target.getAction());
		intent.setData(target.getData());
		intent.setComponent(target.getComponent());
		if (target.getExtras() != null) {
			intent.putExtras(target.getExtras());
		}
		intent.putExtra("intent", target);
	}
}
