/*
 * Re-exports the themer app's layout resource ids as constants, so calendar code can inflate them
 * through this class instead of reading R directly.
 */
package com.calrerex.calendar;

import com.calrerex.themer.R;

/** Resource ids (layout) used by the calendar widget. */
public final class Layouts {
	/**
	 * Each field keeps its resource's exact name. If the matching layout file is removed or
	 * renamed under res/layout, that line stops compiling, so the file and this constant must
	 * change together.
	 */
	public static final int alt_listview_row = R.layout.alt_listview_row;
	public static final int backup_dialog_enter_name = R.layout.backup_dialog_enter_name;
	public static final int font_settings_dialog = R.layout.font_settings_dialog;
	public static final int header_preference = R.layout.header_preference;
	public static final int loading = R.layout.loading;
	public static final int number_picker = R.layout.number_picker;
	public static final int number_picker_pref = R.layout.number_picker_pref;
	public static final int restore_item = R.layout.restore_item;
	public static final int restore_list = R.layout.restore_list;
	public static final int scw_main = R.layout.scw_main;
	public static final int settings_list = R.layout.settings_list;
	public static final int skins_activity = R.layout.skins_activity;
	public static final int skins_grid = R.layout.skins_grid;
	public static final int skins_item = R.layout.skins_item;
	public static final int skins_pager = R.layout.skins_pager;
	public static final int widget_preview = R.layout.widget_preview;
}
