/*
 * Holds compiled drawable resource IDs as integer constants, referenced by name from code.
 */
package com.b.a;

/**
 * Contains resource IDs for drawables.
 */
public final class Drawables {
	public static final int bg_tile=0x7f020097;
	public static final int greybackrepeat=0x7f02015a;
	public static final int ic_launcher=0x7f02017d;
	public static final int menu_title_shadow=0x7f02022b;
	public static final int panel_background=0x7f0202fa;
}
