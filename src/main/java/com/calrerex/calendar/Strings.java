/*
 * Re-exports the themer app's string resource ids as constants, so calendar code can refer to its
 * texts through this class. The values are ids, not text: Context.getString or Resources.getString
 * turns each one into the string for the device's current locale.
 */
package com.calrerex.calendar;

import com.calrerex.themer.R;

/** Resource ids (string) used by the calendar widget. */
public final class Strings {
	/**
	 * Each field keeps its resource's exact name, so removing or renaming a string in the
	 * resources breaks that line at compile time. A new text needs a string resource first and
	 * then a constant here.
	 */
	public static final int backup_cancel = R.string.backup_cancel;
	public static final int backup_current_widget = R.string.backup_current_widget;
	public static final int backup_done = R.string.backup_done;
	public static final int backup_not_exist = R.string.backup_not_exist;
	public static final int backup_save = R.string.backup_save;
	public static final int calendar_default_name = R.string.calendar_default_name;
	public static final int color_dialog_button_ok = R.string.color_dialog_button_ok;
	public static final int donate = R.string.donate;
	public static final int external_storage_not_available = R.string.external_storage_not_available;
	public static final int failed_to_read_file = R.string.failed_to_read_file;
	public static final int failed_to_write_file = R.string.failed_to_write_file;
	public static final int gadget_no_events = R.string.gadget_no_events;
	public static final int last_backup = R.string.last_backup;
	public static final int loading_calendars_title = R.string.loading_calendars_title;
	public static final int menu_preview = R.string.menu_preview;
	public static final int never = R.string.never;
	public static final int options = R.string.options;
	public static final int please_wait = R.string.please_wait;
	public static final int pref_bg_dialog_title = R.string.pref_bg_dialog_title;
	public static final int pref_font_size_eventdate = R.string.pref_font_size_eventdate;
	public static final int pref_font_size_eventloc = R.string.pref_font_size_eventloc;
	public static final int pref_font_size_eventtext = R.string.pref_font_size_eventtext;
	public static final int pref_font_size_eventtimes = R.string.pref_font_size_eventtimes;
	public static final int pref_skin_title = R.string.pref_skin_title;
	public static final int restore_deserialize_failed = R.string.restore_deserialize_failed;
	public static final int restore_done = R.string.restore_done;
	public static final int scrollable_warning = R.string.scrollable_warning;
	public static final int unable_delete_file = R.string.unable_delete_file;
	public static final int uninstall = R.string.uninstall;
	public static final int version_title = R.string.version_title;
	public static final int website = R.string.website;
	public static final int widget_size_at_least_one = R.string.widget_size_at_least_one;
}
