package com.calrerex.analogclock;

/**
 * layout resource ids of the analog clock widget.
 */
public final class LayoutRes {
	public static final int hand_thickness_picker = R.layout.hand_thickness_picker;
	public static final int number_size_picker = R.layout.number_size_picker;
	public static final int outline_thickness_picker = R.layout.outline_thickness_picker;
}
