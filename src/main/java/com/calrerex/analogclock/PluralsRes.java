package com.calrerex.analogclock;

/**
 * plurals resource ids of the analog clock widget.
 */
public final class PluralsRes {
	public static final int snooze_picker_label = R.plurals.snooze_picker_label;
}
