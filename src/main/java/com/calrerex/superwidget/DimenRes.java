/*
 * Holds named int ids sharing the high half 0x7f0c, listed in both name and ascending value order.
 * Like the color ids, they are compile-time constants copied into any class that reads them, so
 * callers must be recompiled after a value changes.
 */
package com.calrerex.superwidget;

/**
 * Dimen Resource Ids
 */
public final class DimenRes {

    /**
     * 0x7f0c0000 is 2,131,492,864 in decimal, exactly 65,536 above ColorRes.ab_premium_bk. Because
     * the high halves differ, no id here equals any shown color id.
     */
    public static final int ab_height = 0x7f0c0000;

    public static final int action_bar_bottom_padding = 0x7f0c0026;

    public static final int action_bar_top_padding = 0x7f0c0027;

    public static final int adv_bar_height = 0x7f0c002a;

    /**
     * The low half jumps from 0x002a to 0x0064 here. The skipped numbers are not filled by
     * anything in this class.
     */
    public static final int def_tv_padding = 0x7f0c0064;

    public static final int def_tv_size = 0x7f0c0065;

    public static final int default_circle_indicator_radius = 0x7f0c0066;

    public static final int default_circle_indicator_stroke_width = 0x7f0c0067;

    public static final int default_line_indicator_gap_width = 0x7f0c0068;

    public static final int default_line_indicator_line_width = 0x7f0c0069;

    public static final int default_line_indicator_stroke_width = 0x7f0c006a;

    public static final int default_title_indicator_clip_padding = 0x7f0c006b;

    public static final int default_title_indicator_footer_indicator_height = 0x7f0c006c;

    public static final int default_title_indicator_footer_indicator_underline_padding = 0x7f0c006d;

    public static final int default_title_indicator_footer_line_height = 0x7f0c006e;

    public static final int default_title_indicator_footer_padding = 0x7f0c006f;

    public static final int default_title_indicator_text_size = 0x7f0c0070;

    public static final int default_title_indicator_title_padding = 0x7f0c0071;

    public static final int default_title_indicator_top_padding = 0x7f0c0072;

    /**
     * Another jump, from 0x0072 to 0x008e, separates the default_ indicator sizes from the
     * remaining ids.
     */
    public static final int left_edge_scroll_start_width = 0x7f0c008e;

    public static final int list_padding = 0x7f0c008f;

    public static final int list_view_child_sub_title = 0x7f0c0090;

    public static final int list_view_child_title = 0x7f0c0091;

    public static final int list_view_group_title = 0x7f0c0092;

    public static final int mcs_cover_art_width = 0x7f0c0094;

    public static final int mcs_view_min_height = 0x7f0c0095;

    public static final int mcs_view_min_width = 0x7f0c0096;

    public static final int menu_content_textsize_medium = 0x7f0c009a;

    public static final int menu_title_textsize = 0x7f0c009c;

    public static final int music_text_size = 0x7f0c009d;

    /**
     * prefpopmenuwidth is used as written; the name is not split or renamed anywhere in the class.
     */
    public static final int prefpopmenuwidth = 0x7f0c00a0;

    public static final int progress_bar_height = 0x7f0c00a1;

    public static final int selector_width = 0x7f0c00a9;

    public static final int std_home_screen_margin_bottom = 0x7f0c00b5;

    public static final int std_home_screen_margin_left = 0x7f0c00b6;

    public static final int std_home_screen_margin_right = 0x7f0c00b7;

    public static final int std_home_screen_margin_top = 0x7f0c00b8;

    public static final int std_margin = 0x7f0c00b9;

    public static final int std_new_widget_margin_from_parent = 0x7f0c00ba;

    public static final int std_new_widget_min_width_to_hold = 0x7f0c00bb;

    public static final int std_notification_bar_height = 0x7f0c00bc;

    public static final int std_view_highlight_margin = 0x7f0c00c0;

    public static final int themer_text_size_1 = 0x7f0c00c9;

    public static final int themer_text_size_2 = 0x7f0c00ca;

    public static final int themer_text_size_3 = 0x7f0c00cb;
}
