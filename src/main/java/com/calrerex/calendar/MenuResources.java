package com.calrerex.calendar;

import com.calrerex.themer.R;

/** Resource ids (menu) used by the calendar widget. */
public final class MenuResources {
	public static final int pref_menu = R.menu.pref_menu;
	public static final int preview = R.menu.preview;
	public static final int skins = R.menu.skins;
}
