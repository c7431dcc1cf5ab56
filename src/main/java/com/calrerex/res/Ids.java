/*
 * Holds named int view identifiers listed by name, not by value. For example, account_header comes
 * before actionbar_title even though its value is higher. Like the other constants, they are
 * inlined into callers at compile time.
 */
package com.calrerex.res;

public final class Ids {
    public static final int account_header = 0x7f090077;
    public static final int actionbar_title = 0x7f090068;
    public static final int back_action_barLL = 0x7f090067;
    public static final int bottom = 0x7f090024;
    public static final int categoryText = 0x7f090089;
    public static final int choose_action_clear = 0x7f0900f8;
    public static final int color_picker_view = 0x7f090305;
    public static final int desc = 0x7f090064;
    public static final int editor = 0x7f09012b;
    public static final int grid_dialog_root = 0x7f0900ec;
    public static final int header_title = 0x7f09005b;
    public static final int icon = 0x7f090042;
    public static final int imageView1 = 0x7f090063;
    public static final int indicator = 0x7f0900ee;
    /**
     * list_view and listview are two separate constants with different values, so the exact
     * spelling decides which view is meant.
     */
    public static final int list_view = 0x7f0901e1;
    public static final int listview = 0x7f0901ae;
    public static final int new_color_panel = 0x7f090307;
    public static final int none = 0x7f090005;
    public static final int old_color_panel = 0x7f090306;
    public static final int root = 0x7f09008b;
    public static final int title = 0x7f090043;
    public static final int top = 0x7f090025;
    public static final int triangle = 0x7f090022;
    public static final int underline = 0x7f090023;
    public static final int view_pager = 0x7f0900d9;
}
