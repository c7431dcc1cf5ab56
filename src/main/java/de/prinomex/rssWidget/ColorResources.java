/*
 * Holds the integer IDs of color resources as compile-time constants, so Java inlines each value
 * into every class that reads it, and a changed value reaches those classes only after they are
 * recompiled. Nothing here computes the numbers, so each one must match the ID that the packaged
 * resource table gives the same name, or a lookup finds another resource or none.
 */
package de.prinomex.rssWidget;

/**
 * Color resource IDs
 */
public final class ColorResources {
    /**
     * Values rise in declaration order, which is alphabetical by name, and no two names here share
     * a value; every value is positive and below Integer.MAX_VALUE.
     */
    public final static int actionbar_gray=2131427336;
    public final static int blue=2131427350;
    public final static int default_circle_indicator_fill_color=2131427391;
    public final static int default_circle_indicator_page_color=2131427392;
    public final static int default_circle_indicator_stroke_color=2131427393;
    public final static int default_line_indicator_selected_color=2131427394;
    public final static int default_line_indicator_unselected_color=2131427395;
    public final static int default_title_indicator_footer_color=2131427397;
    public final static int default_title_indicator_selected_color=2131427398;
    public final static int default_title_indicator_text_color=2131427399;
    public final static int default_underline_indicator_selected_color=2131427400;
    public final static int green=2131427427;
    public final static int menu_text_grey=2131427523;
    public final static int menu_text_grey_light=2131427524;
    public final static int menu_title_white=2131427526;
    public final static int red=2131427549;
    /**
     * The four background IDs are consecutive, 2131427590 to 2131427593, but the divider IDs start
     * at 2131427597, so the numbered suffixes of different themer_ groups cannot be turned into
     * IDs by one shared base plus an offset.
     */
    public final static int themer_background_1=2131427590;
    public final static int themer_background_2=2131427591;
    public final static int themer_background_3=2131427592;
    public final static int themer_background_4=2131427593;
    public final static int themer_divider_color_1=2131427597;
    public final static int themer_divider_color_2=2131427598;
    public final static int themer_shadow_color_1=2131427606;
    public final static int themer_text_color_1=2131427609;
    public final static int themer_text_color_2=2131427610;
    public final static int themer_text_color_3=2131427611;
    public final static int themer_text_color_4=2131427612;
    public final static int themer_text_dark_blue=2131427614;
    public final static int themer_text_drop_shadow=2131427615;
    public final static int themer_theme_color_1=2131427616;
    public final static int themer_theme_color_2=2131427617;
    public final static int vpi__background_holo_dark=2131427637;
    public final static int vpi__background_holo_light=2131427638;
    public final static int vpi__bright_foreground_disabled_holo_dark=2131427639;
    public final static int vpi__bright_foreground_disabled_holo_light=2131427640;
    public final static int vpi__bright_foreground_holo_dark=2131427641;
    public final static int vpi__bright_foreground_holo_light=2131427642;
    public final static int vpi__bright_foreground_inverse_holo_dark=2131427643;
    public final static int vpi__bright_foreground_inverse_holo_light=2131427644;
    public final static int vpi__dark_theme=2131427673;
    public final static int vpi__light_theme=2131427674;
}
