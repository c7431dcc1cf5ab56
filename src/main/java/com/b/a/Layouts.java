package com.b.a;

/**
 * Contains resource IDs for layouts.
 */
public final class Layouts {
	public static final int menu_list_item=0x7f0300d7;
	public static final int popup_menu=0x7f0300ed;
}
