package com.calrerex.analogclock;

/**
 * string resource ids of the analog clock widget.
 */
public final class StringRes {
	public static final int hand_thickness = R.string.hand_thickness;
	public static final int number_size_title = R.string.number_size_title;
	public static final int outline_thickness_title = R.string.outline_thickness_title;
}
