/*
 * Maps each name to an int starting with 0x7f03. Fields are listed alphabetically with rising
 * values, from 0x1e to 0x139, and add_meidaapp_layout keeps that spelling as its lookup name.
 */
package com.calrerex.resources;

public final class Layout2 {
	public static final int add_meidaapp_layout = 0x7f03001e;
	public static final int addmediaapp_one_row = 0x7f030020;
	public static final int choose_action_activity = 0x7f03004c;
	public static final int customized_action_bar = 0x7f03007a;
	public static final int hotspot_frag = 0x7f0300ae;
	public static final int launch_app_cell = 0x7f0300c2;
	public static final int launch_app_list_layout = 0x7f0300c3;	
	public static final int media_app_one_row = 0x7f0300d0;
	public static final int music_notificationaccess_dialog = 0x7f0300da;		
	public static final int open_source_layout = 0x7f0300e8;
	public static final int simple_one_button_dialog = 0x7f03010b;
	public static final int themer_dialog_color_picker = 0x7f030128;		
	public static final int view_list_child = 0x7f030139;
}
