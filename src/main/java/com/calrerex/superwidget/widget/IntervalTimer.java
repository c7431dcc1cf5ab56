package com.calrerex.superwidget.widget;

/**
 * Collects the refresh intervals that the rendered elements ask for; the widget is next updated
 * after the shortest of them (0 when no element asked for one).
 */
public class IntervalTimer {
	private int interval;

	public void setInterval(int millis) {
		if (millis > 0 && (interval == 0 || millis < interval)) {
			interval = millis;
		}
	}

	public int getInterval() {
		return interval;
	}
}
