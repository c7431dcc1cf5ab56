/*
 * Holds named int string identifiers, mostly alphabetical by name, covering action_ labels,
 * intentac_ entries and assorted labels for pickers, refresh and playback. As static final int
 * constants they are inlined into callers at compile time, so callers must be recompiled to pick
 * up a changed value. The class has no behavior.
 */
package com.calrerex.res;

public final class Strings {
    /**
     * acton_internet is spelled as it stands and is listed first. Its value lies after
     * action_weather rather than inside the action_ run, and no action_internet constant exists,
     * so that label is reachable only under this name.
     */
    public static final int acton_internet = 0x7f0f0048;
    /**
     * The action_ values rise in name order but skip two numbers: one between action_news and
     * action_notes, and one between action_searchvoice and action_shopping. Their stems also
     * differ from the app_action_icon_ drawables in places, such as action_contact against
     * contacts, action_sport against sports and action_message against messaging.
     */
    public static final int action_bank = 0x7f0f001b;
    public static final int action_battery = 0x7f0f001c;
    public static final int action_books = 0x7f0f001d;
    public static final int action_calculator = 0x7f0f001e;
    public static final int action_calendar = 0x7f0f001f;
    public static final int action_camera = 0x7f0f0020;
    public static final int action_clock = 0x7f0f0021;
    public static final int action_cloud = 0x7f0f0022;
    public static final int action_contact = 0x7f0f0023;
    public static final int action_credit = 0x7f0f0024;
    public static final int action_dating = 0x7f0f0025;
    public static final int action_email = 0x7f0f0026;
    public static final int action_entertainmentnews = 0x7f0f0027;
    public static final int action_facebook = 0x7f0f0028;
    public static final int action_fashion = 0x7f0f0029;
    public static final int action_filemanager = 0x7f0f002a;
    public static final int action_finance = 0x7f0f002b;
    public static final int action_fitness = 0x7f0f002c;
    public static final int action_flashlight = 0x7f0f002d;
    public static final int action_food = 0x7f0f002e;
    public static final int action_gallery = 0x7f0f002f;
    public static final int action_googleplus = 0x7f0f0030;
    public static final int action_instagram = 0x7f0f0031;
    public static final int action_maps = 0x7f0f0032;
    public static final int action_message = 0x7f0f0033;
    public static final int action_music = 0x7f0f0034;
    public static final int action_navigation = 0x7f0f0035;
    public static final int action_news = 0x7f0f0036;
    public static final int action_notes = 0x7f0f0038;
    public static final int action_phone = 0x7f0f0039;
    public static final int action_radio = 0x7f0f003a;
    public static final int action_realestate = 0x7f0f003b;
    public static final int action_reddit = 0x7f0f003c;
    public static final int action_search = 0x7f0f003d;
    public static final int action_searchvoice = 0x7f0f003e;
    public static final int action_shopping = 0x7f0f0040;
    public static final int action_sms = 0x7f0f0041;
    public static final int action_sport = 0x7f0f0042;
    public static final int action_travel = 0x7f0f0043;
    public static final int action_twitter = 0x7f0f0044;
    public static final int action_weather = 0x7f0f0045;
    public static final int choose_action = 0x7f0f00d5;
    public static final int choose_default_activity = 0x7f0f00d8;
    public static final int choose_installed_apps = 0x7f0f00dc;
    public static final int choose_shortcut = 0x7f0f00dd;
    public static final int dialog_color_picker = 0x7f0f016f;
    public static final int googleplay_download = 0x7f0f0218;
    public static final int hotspot_activity = 0x7f0f0279;
    public static final int hotspot_shortcuts = 0x7f0f027e;
    /**
     * The thirteen intentac_ constants hold consecutive values in name order. intentac_smartcat
     * and intentac_smartcats are distinct constants, so the trailing s matters.
     */
    public static final int intentac_appdraw = 0x7f0f029b;
    public static final int intentac_expnotif = 0x7f0f029c;
    public static final int intentac_expquickset = 0x7f0f029d;
    public static final int intentac_fav = 0x7f0f029e;
    public static final int intentac_hidenotif = 0x7f0f029f;
    public static final int intentac_jumpscreen = 0x7f0f02a0;
    public static final int intentac_longpress = 0x7f0f02a1;
    public static final int intentac_shownotif = 0x7f0f02a2;
    public static final int intentac_smartcat = 0x7f0f02a3;
    public static final int intentac_smartcats = 0x7f0f02a4;
    public static final int intentac_systemset = 0x7f0f02a5;
    public static final int intentac_themerset = 0x7f0f02a6;
    public static final int intentac_togglenotif = 0x7f0f02a7;
    public static final int loading_themes = 0x7f0f02b8;
    public static final int music_source = 0x7f0f0310;
    public static final int next = 0x7f0f0318;
    public static final int open_player = 0x7f0f0340;
    public static final int playpause = 0x7f0f035b;
    /**
     * previous is listed before press_color_to_apply yet has the higher value; here file order
     * differs from both name order and value order, so neither should be relied on for ranges.
     */
    public static final int previous = 0x7f0f05b5;
    public static final int press_color_to_apply = 0x7f0f05b4;
    public static final int release_to_refresh = 0x7f0f05c5;
    public static final int select_shortcut = 0x7f0f05ed;
    public static final int swipedown_to_refresh = 0x7f0f0644;
    public static final int themer_action = 0x7f0f0682;
}
