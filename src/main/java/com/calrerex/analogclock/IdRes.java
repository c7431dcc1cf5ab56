package com.calrerex.analogclock;

/**
 * id resource ids of the analog clock widget.
 */
public final class IdRes {
	public static final int title = R.id.title;
	public static final int thickness_picker = R.id.thickness_picker;
	public static final int number_size_picker = R.id.number_size_picker;
}
