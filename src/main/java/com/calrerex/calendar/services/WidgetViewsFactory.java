/*
 * Supplies the rows of one widget's event list, using the widget id from the creating intent.
 * onDataSetChanged builds a fresh session from the stored settings, loads the events, schedules
 * the next update and fills each event's texts through the formatter before the list is replaced.
 * getViewAt then asks the session for a row and attaches a fill-in intent that completes the row's
 * click template. Until the first refresh the list is empty and mSession is null.
 */
package com.calrerex.calendar.services;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.calrerex.calendar.AppWidgetHelper;
import com.calrerex.calendar.data.EventItem;
import com.calrerex.calendar.data.EventLoader;
import com.calrerex.calendar.widget.PendingIntents;
import com.calrerex.calendar.widget.WidgetSession;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of one widget's event list: loads the events of its calendars and builds one row per
 * event, with the fill-in intent that opens it.
 */
public class WidgetViewsFactory implements RemoteViewsService.RemoteViewsFactory {
	private final Context mContext;
	private final int mWidgetId;
	private WidgetSession mSession;
	/**
	 * Starts empty so that getCount returns 0 before the first refresh.
	 */
	private List<EventItem> mEvents = new ArrayList<EventItem>();

	public WidgetViewsFactory(Context context, Intent intent) {
		mContext = context;
		mWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onDataSetChanged() {
		mSession = new WidgetSession(mContext).init().forWidget(mWidgetId).configure();
		EventLoader loader = new EventLoader(mContext, mWidgetId);
		List<EventItem> events = loader.load(mSession.getPreferences());
		// Uses the loader's next change time, so the widget is refreshed again when an event
		// starts or ends.
		AppWidgetHelper.scheduleUpdate(mContext, loader.getNextUpdate(), mWidgetId);
		mSession.getFormatter().setEvents(mSession.getPreferences(), events);
		// The list is replaced only after its texts are filled, so rows are never built from
		// events without texts.
		mEvents = events;
	}

	@Override
	public void onDestroy() {
		mEvents.clear();
	}

	@Override
	public int getCount() {
		return mEvents.size();
	}

	@Override
	public RemoteViews getViewAt(int position) {
		EventItem event = mEvents.get(position);
		RemoteViews row = mSession.setEvent(event);
		// A fresh intent for each row. fillClickIntent clears its extras and sets the action, data
		// and component for this event.
		Intent fillIn = new Intent();
		PendingIntents.fillClickIntent(mSession.getPreferences(), mContext, fillIn, event,
				mSession.getFormatter().getClickMode());
		row.setOnClickFillInIntent(mSession.getFormatter().getTheme().layout.rowId, fillIn);
		return row;
	}

	@Override
	public RemoteViews getLoadingView() {
		// Null lets the list use its default loading view.
		return null;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions and are declared unstable, since each refresh rebuilds the whole list.
		return position;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}
}
