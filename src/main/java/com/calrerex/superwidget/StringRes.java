/*
 * Names five string constants: four copy the matching R.string fields from the themer package, and
 * weather_icon_subtitle gets its literal in the static block.
 */
package com.calrerex.superwidget;

import com.calrerex.themer.R;

public final class StringRes {
	public static final int weather_icon_subtitle;
	public static final int group_missed_calls = R.string.group_missed_calls;
	public static final int group_music_coverart = R.string.group_music_coverart;
	public static final int group_weather_location = R.string.group_weather_location;
	public static final int missed_calls_label = R.string.missed_calls_label;

	static {
		weather_icon_subtitle = 2131623938;
	}
}
