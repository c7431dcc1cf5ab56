/*
 * Holds 42 named int ids sharing the high half 0x7f08, declared in no value order. All 42 low
 * halves are distinct: 0x0000, 0x0001, and every value from 0x0022 to 0x0049, with no gaps in that
 * range.
 */
package com.calrerex.superwidget;

/**
 * Contains resource ids
 */
public final class ProviderIds {
    public static final int day_entries = 0x7f080000;

    /**
     * Declaration order is not value order. provider_overflow_menu (0x0039) comes before
     * provider_groups (0x0035), so the field list cannot be scanned as a sorted table.
     */
    public static final int provider_overflow_menu = 0x7f080039;

    public static final int provider_groups = 0x7f080035;

    public static final int provider_groups_icons = 0x7f080036;

    public static final int provider_groups_int = 0x7f080037;

    public static final int provider_custom_date_menu = 0x7f080026;

    public static final int provider_custom_time_menu = 0x7f080030;

    public static final int provider_custom_battery_menu = 0x7f080024;

    public static final int provider_custom_unread_emails_menu = 0x7f080031;

    public static final int provider_custom_missed_calls_menu = 0x7f08002a;

    public static final int provider_custom_unread_sms_menu = 0x7f080032;

    public static final int provider_custom_weather_menu = 0x7f080033;

    public static final int provider_custom_image_menu = 0x7f080028;

    public static final int provider_custom_text_menu = 0x7f08002f;

    public static final int provider_custom_musictext_menu = 0x7f08002b;

    public static final int provider_custom_openmusicplayer_menu = 0x7f08002c;

    public static final int provider_custom_location_menu = 0x7f080029;

    public static final int provider_custom_wifi_menu = 0x7f080034;

    public static final int provider_custom_canvas_menu = 0x7f080025;

    public static final int provider_custom_slideshow_menu = 0x7f08002e;

    /**
     * This is one of only two ids below 0x0022, together with day_entries at 0x0000. It sits among
     * the menu ids by position only.
     */
    public static final int ew_weather_yahoo_conditions = 0x7f080001;

    public static final int provider_custom_shape_menu = 0x7f08002d;

    public static final int provider_image_style_menu = 0x7f080038;

    public static final int provider_text_style_menu = 0x7f080049;

    public static final int provider_canvas_style_menu = 0x7f080023;

    public static final int provider_battery_circle_style_menu = 0x7f080022;

    public static final int provider_shape_rectangle_style_menu = 0x7f08003c;

    public static final int provider_shape_circle_style_menu = 0x7f08003a;

    public static final int provider_shape_line_style_menu = 0x7f08003b;

    public static final int provider_custom_hotspot_only_menu = 0x7f080027;

    /**
     * The twelve provider_subgroup_ ids together fill 0x003d to 0x0048 with no gaps, though they
     * are declared in a different order from their values.
     */
    public static final int provider_subgroup_system = 0x7f080043;

    public static final int provider_subgroup_time = 0x7f080045;

    public static final int provider_subgroup_music = 0x7f080040;

    public static final int provider_subgroup_date = 0x7f08003e;

    public static final int provider_subgroup_battery = 0x7f08003d;

    public static final int provider_subgroup_shapes = 0x7f080042;

    public static final int provider_subgroup_weather = 0x7f080048;

    public static final int provider_subgroup_unread_sms = 0x7f080047;

    public static final int provider_subgroup_unread_email = 0x7f080046;

    public static final int provider_subgroup_missed_calls = 0x7f08003f;

    public static final int provider_subgroup_text = 0x7f080044;

    public static final int provider_subgroup_picture = 0x7f080041;

}
