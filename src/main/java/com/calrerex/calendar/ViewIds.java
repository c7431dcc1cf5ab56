/*
 * Copies each R.id view id of the com.calrerex.themer resources into a same-named public static
 * final int, so code in this package can refer to those views without importing that R class.
 */
package com.calrerex.calendar;

import com.calrerex.themer.R;

/** Resource ids (id) used by the calendar widget. */
public final class ViewIds {
	/**
	 * Every constant has exactly the name of the R.id field it reads, and each value is read from
	 * R when this class is initialised. A view id used through this class needs a line here with
	 * the same name, and renaming an id in the layouts means renaming it here too.
	 */
	public static final int apply_icon = R.id.apply_icon;
	public static final int author = R.id.author;
	public static final int backup_button = R.id.backup_button;
	public static final int backup_name = R.id.backup_name;
	public static final int backup_path = R.id.backup_path;
	public static final int button1 = R.id.button1;
	public static final int button2 = R.id.button2;
	public static final int button3 = R.id.button3;
	public static final int container = R.id.container;
	public static final int container_preview = R.id.container_preview;
	public static final int data = R.id.data;
	public static final int decrement = R.id.decrement;
	public static final int delete_action_button = R.id.delete_action_button;
	public static final int font_bold = R.id.font_bold;
	public static final int font_btn_cancel = R.id.font_btn_cancel;
	public static final int font_btn_ok = R.id.font_btn_ok;
	public static final int font_calendar_color = R.id.font_calendar_color;
	public static final int font_color = R.id.font_color;
	public static final int font_size_seekbar = R.id.font_size_seekbar;
	public static final int font_size_value = R.id.font_size_value;
	public static final int font_underline = R.id.font_underline;
	public static final int gridview = R.id.gridview;
	public static final int hide_element = R.id.hide_element;
	public static final int icon_multiple = R.id.icon_multiple;
	public static final int increment = R.id.increment;
	public static final int last_backup = R.id.last_backup;
	public static final int loading = R.id.loading;
	public static final int menu_preview = R.id.menu_preview;
	public static final int menu_save = R.id.menu_save;
	public static final int menu_skins_market = R.id.menu_skins_market;
	public static final int menu_switchbg = R.id.menu_switchbg;
	public static final int pager = R.id.pager;
	public static final int pref_num_picker = R.id.pref_num_picker;
	public static final int selected_icon = R.id.selected_icon;
	public static final int skin_pager = R.id.skin_pager;
	public static final int skin_preview = R.id.skin_preview;
	public static final int splash_text = R.id.splash_text;
	public static final int timepicker_input = R.id.timepicker_input;
}
