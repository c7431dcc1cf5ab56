/*
 * Holds named int ids, every value sharing the high half 0x7f0b, with fields listed mostly in name
 * order. Each is a static final int set from a literal, so it is a compile-time constant. Java
 * copies the value into every class that reads it, so a changed value here only reaches those
 * classes once they are recompiled. Because they are constants, the ids can also be used as switch
 * case labels.
 */
package com.calrerex.superwidget;

/**
 * Color Resource Ids
 */
public final class ColorRes {

    /**
     * 0x7f0b0000 is 2,131,427,328 in decimal, which is how this id shows up when printed as an
     * int. The top byte 0x7f is below 0x80, so the sign bit is clear and every id in the class is
     * a positive int.
     */
    public static final int ab_premium_bk = 0x7f0b0000;

    /**
     * The low half jumps from 0x0000 to 0x0007 here, and many later neighbours skip numbers too.
     * Nothing in the class explains the gaps, so numbering a new constant by counting from its
     * neighbours follows no rule shown here.
     */
    public static final int action_status_button_select_bg = 0x7f0b0007;

    public static final int actionbar_gray = 0x7f0b0008;

    public static final int alert = 0x7f0b000a;

    public static final int almost_black_text = 0x7f0b000b;

    public static final int background_holo_dark = 0x7f0b0010;

    public static final int background_holo_light = 0x7f0b0011;

    public static final int background_tab_pressed = 0x7f0b0014;

    /**
     * black (0x7f0b0015) and blue (0x7f0b0016) are one apart only by position. Arithmetic on ids,
     * such as blue - 1, just lands on another constant's id, so ids should only be compared or
     * passed whole.
     */
    public static final int black = 0x7f0b0015;

    public static final int blue = 0x7f0b0016;

    public static final int blueback = 0x7f0b0017;

    public static final int bottom_action_bar_background = 0x7f0b0018;

    public static final int bottom_action_bar_border = 0x7f0b0019;

    public static final int brown_text = 0x7f0b0020;

    public static final int btn_selected = 0x7f0b0021;

    public static final int burlywood = 0x7f0b0023;

    public static final int card_separator_line = 0x7f0b0026;


    /**
     * The two blank lines above mark no boundary in the values themselves: the low half goes from
     * 0x0026 straight to 0x003e with nothing declared between.
     */
    public static final int debug = 0x7f0b003e;

    public static final int default_circle_indicator_fill_color = 0x7f0b003f;

    public static final int default_circle_indicator_page_color = 0x7f0b0040;

    public static final int default_circle_indicator_stroke_color = 0x7f0b0041;

    public static final int default_line_indicator_selected_color = 0x7f0b0042;

    public static final int default_line_indicator_unselected_color = 0x7f0b0043;

    public static final int default_menu_text = 0x7f0b0044;

    public static final int default_title_indicator_footer_color = 0x7f0b0045;

    public static final int default_title_indicator_selected_color = 0x7f0b0046;

    public static final int default_title_indicator_text_color = 0x7f0b0047;

    public static final int default_underline_indicator_selected_color = 0x7f0b0048;

    public static final int dialog_bg = 0x7f0b004a;

    public static final int dialog_text = 0x7f0b004b;

    public static final int disabled_menu_text = 0x7f0b0050;

    public static final int editor_bar_bottom_shadow = 0x7f0b0051;

    public static final int entity_hdr_bg = 0x7f0b0052;

    public static final int entity_more_options_disabled = 0x7f0b0053;

    public static final int entity_more_options_enabled = 0x7f0b0054;

    /**
     * ew_white (0x0055 in the low half) and white further down (0x013e) are separate ids, so
     * swapping one for the other compiles silently but selects a different entry.
     */
    public static final int ew_white = 0x7f0b0055;

    public static final int faded_black = 0x7f0b0056;

    public static final int fd_default_bg = 0x7f0b0057;

    public static final int fd_home_bg = 0x7f0b0058;

    public static final int footer_background = 0x7f0b005a;

    public static final int gainsboro = 0x7f0b005b;

    public static final int gainsboro_text = 0x7f0b005c;

    public static final int gallery_action_bar_background = 0x7f0b005d;

    public static final int gallery_background = 0x7f0b005e;

    public static final int gallery_share_popover_line = 0x7f0b005f;

    public static final int gallery_top_bar_button_selected = 0x7f0b0060;

    public static final int gallery_top_bar_line = 0x7f0b0061;

    public static final int gray_divider = 0x7f0b0062;

    public static final int green_line_color = 0x7f0b0064;

    public static final int green_text = 0x7f0b0065;

    /**
     * grey, light_grey, themer_grey and the gray_ spelling above are four distinct values. A
     * search for one spelling will miss the others.
     */
    public static final int grey = 0x7f0b0066;

    public static final int group_header_bg = 0x7f0b0067;

    public static final int group_header_text = 0x7f0b0068;

    public static final int hint_color = 0x7f0b006b;

    public static final int hint_footer_bg = 0x7f0b006c;

    public static final int holo_green_light = 0x7f0b006f;

    public static final int home_actionbar_background = 0x7f0b0070;

    public static final int home_actionbar_text = 0x7f0b0071;

    public static final int home_actionbar_text_setup = 0x7f0b0072;

    public static final int home_background = 0x7f0b0073;

    public static final int home_embossed_elephant_tint = 0x7f0b0074;

    public static final int home_list_count_color = 0x7f0b0075;

    public static final int home_list_divider = 0x7f0b0076;

    public static final int home_list_text_color = 0x7f0b0077;

    public static final int home_square = 0x7f0b0078;

    public static final int home_square_selected = 0x7f0b0079;

    public static final int home_status_divider_middle = 0x7f0b007a;

    public static final int home_status_divider_top = 0x7f0b007b;

    public static final int home_statusbar_background = 0x7f0b007c;

    public static final int home_statusbar_text_color = 0x7f0b007d;

    public static final int ics_ab_bottom_item_disabled = 0x7f0b007f;

    public static final int ics_ab_home_divider = 0x7f0b0080;

    public static final int ics_ab_popup_group = 0x7f0b0081;

    public static final int ics_ab_tablet_item_disabled = 0x7f0b0082;

    public static final int ics_ab_top_item_disabled = 0x7f0b0083;

    public static final int ics_account_info_normal = 0x7f0b0084;

    public static final int ics_account_info_red = 0x7f0b0085;

    public static final int ics_account_info_text_color = 0x7f0b0086;

    public static final int ics_actionbar_bg_color = 0x7f0b0087;

    /**
     * The _transparent variant sits one above its plain counterpart (0x0087 and 0x0088). A pair is
     * changed as two independent constants, not as one with a flag.
     */
    public static final int ics_actionbar_bg_color_transparent = 0x7f0b0088;

    public static final int ics_list_divider = 0x7f0b0089;

    public static final int ics_popup_divider = 0x7f0b008a;

    public static final int ics_split_ab_bg_color = 0x7f0b008b;

    public static final int ics_split_ab_bg_color_transparent = 0x7f0b008c;

    public static final int ics_tab_unselected_overlay = 0x7f0b008d;

    public static final int info_btn = 0x7f0b008f;

    public static final int info_line = 0x7f0b0090;

    public static final int label_white = 0x7f0b0092;

    public static final int landing_background = 0x7f0b0093;

    public static final int landing_card_background = 0x7f0b0094;

    public static final int landing_link_text = 0x7f0b0095;

    public static final int landing_note_blue = 0x7f0b0096;

    public static final int landing_note_subtitle = 0x7f0b0097;

    public static final int landing_note_text = 0x7f0b0098;

    public static final int landing_note_title = 0x7f0b0099;

    public static final int landing_tab_background = 0x7f0b009a;

    public static final int landing_tab_divider = 0x7f0b009b;

    public static final int landing_tab_text_disabled = 0x7f0b009c;

    public static final int landing_tab_text_primary = 0x7f0b009d;

    public static final int landing_tab_text_secondary = 0x7f0b009e;

    public static final int landing_text_primary = 0x7f0b009f;

    public static final int landing_text_secondary = 0x7f0b00a0;

    public static final int landing_text_welcome = 0x7f0b00a1;

    public static final int landing_title_background = 0x7f0b00a2;

    public static final int landing_title_line = 0x7f0b00a3;

    public static final int landing_title_primary = 0x7f0b00a4;

    public static final int landing_title_secondary = 0x7f0b00a5;

    public static final int light_background = 0x7f0b00a6;

    /**
     * light_blue (0x00a7) and lightblue (0x00ac) differ only by an underscore in the name but hold
     * different values, so picking the wrong name is not caught by the compiler.
     */
    public static final int light_blue = 0x7f0b00a7;

    public static final int light_green = 0x7f0b00a8;

    public static final int light_grey = 0x7f0b00a9;

    public static final int lightblue = 0x7f0b00ac;

    public static final int line = 0x7f0b00ad;

    public static final int list_action_offline = 0x7f0b00b0;

    public static final int list_bg = 0x7f0b00b1;

    public static final int list_group_divider = 0x7f0b00b2;

    public static final int list_group_text_color = 0x7f0b00b3;

    public static final int list_header_bg = 0x7f0b00b4;

    public static final int list_note_date_text = 0x7f0b00b5;

    public static final int list_note_snippet_text = 0x7f0b00b6;

    public static final int list_selected = 0x7f0b00b7;

    public static final int list_selected_top = 0x7f0b00b8;

    /**
     * list_text_color closes a run of list_ ids from 0x00b0 to 0x00b9 with no gaps, the longest
     * unbroken run in this stretch of the class.
     */
    public static final int list_text_color = 0x7f0b00b9;

    public static final int ln_btn_bg = 0x7f0b00ba;

    public static final int ln_line = 0x7f0b00bb;

    public static final int login_background = 0x7f0b00bc;

    public static final int login_background_faded = 0x7f0b00bd;

    public static final int menu_text_grey = 0x7f0b00c3;

    public static final int menu_title_blue = 0x7f0b00c5;

    public static final int menu_title_white = 0x7f0b00c6;

    public static final int note_editor_toolbar_bg = 0x7f0b00c7;

    public static final int note_list_item_gray = 0x7f0b00c8;

    public static final int oneclick_background = 0x7f0b00ca;

    public static final int oneclick_disclaimer_color = 0x7f0b00cb;

    public static final int oneclick_email_color = 0x7f0b00cc;

    public static final int pink = 0x7f0b00cd;

    public static final int place_list_text_color_right = 0x7f0b00ce;

    public static final int place_list_text_color_sub = 0x7f0b00cf;

    public static final int premium_text = 0x7f0b00d0;

    public static final int promo_buttons_bottom = 0x7f0b00da;

    public static final int promo_text_header = 0x7f0b00db;

    public static final int quota_text = 0x7f0b00dc;

    public static final int setup_account_hdr_background = 0x7f0b00e5;

    public static final int setup_account_separator = 0x7f0b00e6;

    public static final int setup_remember_color = 0x7f0b00e7;

    public static final int share_tablet_info_area = 0x7f0b00e8;

    public static final int sheen = 0x7f0b00e9;

    public static final int shortcuts_info_bar_bg = 0x7f0b00ea;

    public static final int skitch_upsell_bg = 0x7f0b00eb;

    public static final int skitch_upsell_button_bg = 0x7f0b00ec;

    public static final int snippet_content = 0x7f0b00ed;

    public static final int snippet_grid_header_background = 0x7f0b00ee;

    public static final int snippet_grid_overlay = 0x7f0b00ef;

    public static final int snippet_grid_overlay_selected = 0x7f0b00f0;

    public static final int snippet_header_bg = 0x7f0b00f1;

    public static final int snippet_header_text = 0x7f0b00f2;

    public static final int snippet_resource_count_background = 0x7f0b00f3;

    public static final int switch_service_bg = 0x7f0b00f4;

    public static final int switch_service_text = 0x7f0b00f5;

    public static final int switch_service_text_pressed = 0x7f0b00f6;

    public static final int sync_status_text = 0x7f0b00f9;

    /**
     * The four sync_status_text ids run 0x00f9 to 0x00fc in a row. Code choosing among them picks
     * by name; nothing here links them.
     */
    public static final int sync_status_text_2 = 0x7f0b00fa;

    public static final int sync_status_text_ics = 0x7f0b00fb;

    public static final int sync_status_text_phone = 0x7f0b00fc;

    public static final int tablet_note_view_action_bar_background = 0x7f0b00fd;

    public static final int tablet_note_view_title_color = 0x7f0b00fe;

    public static final int tablet_quota_go_premium = 0x7f0b00ff;

    public static final int tablet_quota_go_premium_pressed = 0x7f0b0100;

    public static final int tag_list_child_tags = 0x7f0b0101;

    public static final int tag_list_gray_text = 0x7f0b0102;

    public static final int tags_breadcrumb_divider = 0x7f0b0103;

    /**
     * test and debug are ordinary constants like the rest; nothing in the class marks them or
     * keeps them out of use.
     */
    public static final int test = 0x7f0b0104;

    public static final int themer_background_1 = 0x7f0b0106;

    public static final int themer_background_2 = 0x7f0b0107;

    public static final int themer_dark_grey = 0x7f0b010b;

    public static final int themer_divider_color_1 = 0x7f0b010d;

    public static final int themer_divider_color_2 = 0x7f0b010e;

    public static final int themer_grey = 0x7f0b0110;

    public static final int themer_grey_transparent = 0x7f0b0111;

    public static final int themer_tab_blue = 0x7f0b0118;

    public static final int themer_text_color_1 = 0x7f0b0119;

    public static final int themer_text_color_2 = 0x7f0b011a;

    public static final int themer_text_dark_blue = 0x7f0b011e;

    public static final int themer_text_drop_shadow = 0x7f0b011f;

    public static final int themer_theme_color_1 = 0x7f0b0120;

    public static final int toolbar_outline = 0x7f0b0124;

    public static final int translucent_white = 0x7f0b0125;

    public static final int transparent = 0x7f0b0126;

    public static final int very_faded_black = 0x7f0b0130;

    public static final int very_faded_red = 0x7f0b0131;

    public static final int video_loading_circle = 0x7f0b0132;

    public static final int video_time_dark = 0x7f0b0133;

    public static final int video_time_light = 0x7f0b0134;

    /**
     * The double underscore in the vpi__ names is part of the identifier and must be kept exactly
     * when referring to these fields.
     */
    public static final int vpi__background_holo_dark = 0x7f0b0135;

    public static final int vpi__background_holo_light = 0x7f0b0136;

    public static final int vpi__bright_foreground_disabled_holo_dark = 0x7f0b0137;

    public static final int vpi__bright_foreground_disabled_holo_light = 0x7f0b0138;

    public static final int vpi__bright_foreground_holo_dark = 0x7f0b0139;

    public static final int vpi__bright_foreground_holo_light = 0x7f0b013a;

    public static final int vpi__bright_foreground_inverse_holo_dark = 0x7f0b013b;

    public static final int vpi__bright_foreground_inverse_holo_light = 0x7f0b013c;

    /**
     * These two break the ascending value order: 0x0159 and 0x015a in the low half exceed every
     * field after them, such as welcome_background at 0x013d. The field list therefore cannot be
     * read as a sorted id table.
     */
    public static final int vpi__dark_theme = 0x7f0b0159;

    public static final int vpi__light_theme = 0x7f0b015a;

    public static final int welcome_background = 0x7f0b013d;

    public static final int white = 0x7f0b013e;

    public static final int white_bg = 0x7f0b013f;

    public static final int whitesmoke = 0x7f0b0140;

    public static final int widget_divider = 0x7f0b0141;

    /**
     * yellow is the last field but not the largest id. At 0x7f0b0146 it is below vpi__light_theme
     * (0x7f0b015a), the highest value in the class.
     */
    public static final int yellow = 0x7f0b0146;
}
