package com.calrerex.analogclock;

/**
 * color resource ids of the analog clock widget.
 */
public final class ColorRes {
	public static final int gray = R.color.gray;
	public static final int orange = R.color.orange;
	public static final int blue = R.color.blue;
	public static final int white = R.color.white;
}
