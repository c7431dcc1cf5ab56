package com.calrerex.calendar;

import com.calrerex.themer.R;

/** Resource ids (dimen) used by the calendar widget. */
public final class DimenRes {
	public static final int widget_height = R.dimen.widget_height;
	public static final int widget_width_cell = R.dimen.widget_width_cell;
}
