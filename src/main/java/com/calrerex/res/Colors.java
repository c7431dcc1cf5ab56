/*
 * Holds named int color identifiers, listed by name and mostly grouped by prefix: default_
 * indicator colors, menu_ colors, themer_ colors and vpi__ holo colors. Each is a static final
 * int, so Java inlines the value into every class that references it at compile time. Those
 * callers must be recompiled before a changed value here takes effect. The class has no methods
 * and keeps no state.
 */
package com.calrerex.res;

public final class Colors {
    public static final int actionbar_gray = 0x7f0b0008;
    /**
     * The default_ values rise in name order but skip one number between
     * default_line_indicator_unselected_color and default_title_indicator_footer_color, so the
     * group is not one unbroken run.
     */
    public static final int default_circle_indicator_fill_color = 0x7f0b003f;
    public static final int default_circle_indicator_page_color = 0x7f0b0040;
    public static final int default_circle_indicator_stroke_color = 0x7f0b0041;
    public static final int default_line_indicator_selected_color = 0x7f0b0042;
    public static final int default_line_indicator_unselected_color = 0x7f0b0043;
    public static final int default_title_indicator_footer_color = 0x7f0b0045;
    public static final int default_title_indicator_selected_color = 0x7f0b0046;
    public static final int default_title_indicator_text_color = 0x7f0b0047;
    public static final int default_underline_indicator_selected_color = 0x7f0b0048;
    public static final int menu_text_grey = 0x7f0b00c3;
    public static final int menu_title_white = 0x7f0b00c6;
    public static final int themer_background_1 = 0x7f0b0106;
    public static final int themer_background_2 = 0x7f0b0107;
    public static final int themer_divider_color_1 = 0x7f0b010d;
    public static final int themer_divider_color_2 = 0x7f0b010e;
    public static final int themer_text_color_1 = 0x7f0b0119;
    public static final int themer_text_color_2 = 0x7f0b011a;
    public static final int themer_text_dark_blue = 0x7f0b011e;
    public static final int themer_text_drop_shadow = 0x7f0b011f;
    public static final int themer_theme_color_1 = 0x7f0b0120;
    /**
     * The double underscore is part of each vpi__ name; the eight holo entries take consecutive
     * values, while vpi__dark_theme and vpi__light_theme sit further along.
     */
    public static final int vpi__background_holo_dark = 0x7f0b0135;
    public static final int vpi__background_holo_light = 0x7f0b0136;
    public static final int vpi__bright_foreground_disabled_holo_dark = 0x7f0b0137;
    public static final int vpi__bright_foreground_disabled_holo_light = 0x7f0b0138;
    public static final int vpi__bright_foreground_holo_dark = 0x7f0b0139;
    public static final int vpi__bright_foreground_holo_light = 0x7f0b013a;
    public static final int vpi__bright_foreground_inverse_holo_dark = 0x7f0b013b;
    public static final int vpi__bright_foreground_inverse_holo_light = 0x7f0b013c;
    public static final int vpi__dark_theme = 0x7f0b0159;
    public static final int vpi__light_theme = 0x7f0b015a;
}
