/*
 * Re-exports the themer app's drawable resource ids as constants, so calendar code can refer to
 * them through this class.
 */
package com.calrerex.calendar;

import com.calrerex.themer.R;

/** Resource ids (drawable) used by the calendar widget. */
public final class Drawables {
	/**
	 * Each field repeats its resource's name, so renaming or removing a drawable makes that line
	 * fail to compile.
	 */
	public static final int actionbar_bg = R.drawable.actionbar_bg;
	public static final int ic_action_appereance = R.drawable.ic_action_appereance;
	public static final int ic_action_gift = R.drawable.ic_action_gift;
	public static final int ic_action_globe = R.drawable.ic_action_globe;
	public static final int ic_action_trash = R.drawable.ic_action_trash;
	public static final int preview_background = R.drawable.preview_background;
	public static final int preview_background_dark = R.drawable.preview_background_dark;
	public static final int skin_bg = R.drawable.skin_bg;
	public static final int skin_select_bg = R.drawable.skin_select_bg;
}
