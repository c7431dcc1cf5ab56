/*
 * Holds six named int layout identifiers as compile-time constants, which referencing classes
 * inline when they are compiled.
 */
package com.calrerex.res;

public final class Layouts {
    public static final int choose_action_activity = 0x7f03004c;
    public static final int hotspot_frag = 0x7f0300ae;
    public static final int launch_app_cell = 0x7f0300c2;
    public static final int launch_app_list_layout = 0x7f0300c3;
    public static final int themer_dialog_color_picker = 0x7f030128;
    public static final int view_list_child = 0x7f030139;
}
