/*
 * Converts hours, minutes and seconds to milliseconds in int arithmetic by chaining down a unit at
 * a time: 2 hours becomes 120 minutes, then 7200 seconds, then 7,200,000 ms.
 */
package com.calrerex.superwidget.util;

public class TimeUnits {	
	
	public static final int hoursToMillis(int hours) {
		return minutesToMillis(hours * 60);
	}
	
	public static final int minutesToMillis(int minutes) {
		return secondsToMillis(minutes * 60);
	}
	
	public static final int secondsToMillis(int seconds) {
		return seconds * 1000;
	}
}
