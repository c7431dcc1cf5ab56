/*
 * Plain holder for one row of the calendars query, filled by CalendarReader.readCalendars.
 */
package com.calrerex.calendar.data.calendars;

/**
 * One calendar of the device.
 */
public class CalendarInfo {
	public int id;
	public String name;
	public String displayName;
	public String accountName;
	public String accountType;
	public String ownerAccount;
	public String timeZone;
	public int color;
}
