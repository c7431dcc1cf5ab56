package com.calrerex.calendar.data;

/**
 * One occurrence of an event, with the texts the widget shows for it.
 */
public class EventItem {
	public long eventId;
	public int calendarId;
	public String title;
	public String location;
	public long begin;
	public long end;
	public boolean allDay;
	public int color;

	/** Day label, e.g. Today or Mon, 3 Mar. */
	public String whenText;
	/** Start and end time. */
	public String timesText;
	/** Location. */
	public String whereText;
}
