/*
 * Five named int constants: four carry inline literals and are compile-time constants;
 * widget_preferences is set in the static block and is not one.
 */
package com.calrerex.superwidget;

public final class XmlRes {
	public static final int widget_info_4_4 = 2131099700;

	public static final int widget_info_2_2 = 2131099698;

	public static final int widget_preferences;

	public static final int widget_info_4_1 = 2131099699;

	public static final int widget_info_1_1 = 2131099697;

	static {
		widget_preferences = 2131099701;
	}
}
