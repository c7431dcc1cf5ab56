package com.calrerex.analogclock;

/**
 * xml resource ids of the analog clock widget.
 */
public final class HandThicknessListener {
	public static final int clock_settings = R.xml.clock_settings;
}
