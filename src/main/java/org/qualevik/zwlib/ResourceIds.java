/*
 * Exposes fixed integer ids for preference screens and widget providers as public static finals.
 * Some are set inline and the rest in a static initializer.
 */
package org.qualevik.zwlib;

/**
 * Resource ids of the XML resources (preference screens and widget providers).
 */
public final class ResourceIds {

    /**
     * These blank finals get their values in the static block below, so they are not compile-time
     * constants. Other classes read them at run time instead of inlining them, and they cannot be
     * used as switch case labels. Each one must be assigned exactly once in that block; leaving
     * one out is a compile error.
     */
    public static final int prefs_global_foot;
    public static final int prefs_global_head;

    /**
     * Because it is initialized inline, this is a constant variable. Its value is copied into
     * every class that reads it at compile time, so changing it means recompiling those readers.
     */
    public static final int prefs_module_analogclock = 2131099662;
    public static final int prefs_module_bitmap;
    public static final int prefs_module_bmpiconset;
    public static final int prefs_module_effectbox;
    public static final int prefs_module_folder;
    public static final int prefs_module_global;
    public static final int prefs_module_progress;
    public static final int prefs_module_rect;
    public static final int prefs_module_richtext;
    public static final int prefs_module_series;
    public static final int prefs_module_text;
    public static final int prefs_module_ttficonset;

    public static final int prefs_widget;
    public static final int prefs_widget_global;

    /**
     * The widget ids are also inline constants and are copied into readers the same way. Their
     * values run consecutively, one per name, in the order declared.
     */
    public static final int widget1x1 = 2131099679;
    public static final int widget1x2 = 2131099680;
    public static final int widget1x3 = 2131099681;
    public static final int widget1x4 = 2131099682;
    public static final int widget2x1 = 2131099683;
    public static final int widget2x2 = 2131099684;
    public static final int widget2x3 = 2131099685;
    public static final int widget2x4 = 2131099686;
    public static final int widget3x1 = 2131099687;
    public static final int widget3x2 = 2131099688;
    public static final int widget4x1 = 2131099689;
    public static final int widget4x2 = 2131099690;
    public static final int widget4x3 = 2131099691;
    public static final int widget4x4 = 2131099692;
    public static final int widget5x1 = 2131099693;
    public static final int widget5x2 = 2131099694;
    public static final int widget7x1 = 2131099695;
    public static final int widget7x2 = 2131099696;

    static {

        prefs_global_foot = 2131099660;
        prefs_global_head = 2131099661;

        prefs_module_bitmap = 2131099663;
        prefs_module_bmpiconset = 2131099664;
        prefs_module_effectbox = 2131099665;
        prefs_module_folder = 2131099666;
        prefs_module_global = 2131099667;
        prefs_module_progress = 2131099668;
        prefs_module_rect = 2131099669;
        prefs_module_richtext = 2131099670;
        prefs_module_series = 2131099671;
        prefs_module_text = 2131099672;
        prefs_module_ttficonset = 2131099673;

        prefs_widget = 2131099674;
        prefs_widget_global = 2131099675;
    }

}
