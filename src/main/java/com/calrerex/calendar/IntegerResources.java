package com.calrerex.calendar;

import com.calrerex.themer.R;

/** Resource ids (integer) used by the calendar widget. */
public final class IntegerResources {
	public static final int skins_grid_count_x = R.integer.skins_grid_count_x;
	public static final int skins_grid_count_y = R.integer.skins_grid_count_y;
}
