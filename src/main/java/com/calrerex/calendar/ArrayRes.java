package com.calrerex.calendar;

import com.calrerex.themer.R;

/** Resource ids (array) used by the calendar widget. */
public final class ArrayRes {
	public static final int alt_layout_titles = R.array.alt_layout_titles;
	public static final int alt_layout_values = R.array.alt_layout_values;
}
