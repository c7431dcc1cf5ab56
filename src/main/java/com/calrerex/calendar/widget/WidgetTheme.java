package com.calrerex.calendar.widget;

import com.calrerex.themer.R;

/**
 * The view ids of the widget layout that the list binding needs.
 */
public class WidgetTheme {
	public final Layout layout = new Layout();

	public static class Layout {
		/** The event list of scw_main. */
		public int listId = R.id.events_list;
		/** The root of one event row. */
		public int rowId = R.id.event_row;
	}
}
