package com.calrerex.superwidget;

public final class StringRes {
	/**
	 * Assigned in the static block, so not a compile-time constant.
	 */
	public static final int weather_icon_subtitle;

	static {
		weather_icon_subtitle = 2131623938;
	}
}
