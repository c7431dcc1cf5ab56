/*
 * Holds named int drawable identifiers in a single final class, listed alphabetically by name. As
 * static final int constants they are inlined into any referencing class when it is compiled, so a
 * changed value reaches callers only after they are rebuilt. The class has no methods and keeps no
 * state.
 */
package com.calrerex.res;

public final class Drawables {
    public static final int actionbar_shadow = 0x7f02003e;
    public static final int actionbar_top = 0x7f02003f;
    /**
     * The 45 app_action_icon_ constants run from bank to weather, and their values rise by exactly
     * one per entry in that same order, so their value order and name order coincide. For example,
     * bank holds the lowest value and bank plus 44 equals weather. The set includes movies,
     * settings and video, which have no action_ constant with a matching stem in Strings.
     */
    public static final int app_action_icon_bank = 0x7f02004d;
    public static final int app_action_icon_battery = 0x7f02004e;
    public static final int app_action_icon_books = 0x7f02004f;
    public static final int app_action_icon_calculator = 0x7f020050;
    public static final int app_action_icon_calendar = 0x7f020051;
    public static final int app_action_icon_camera = 0x7f020052;
    public static final int app_action_icon_clock = 0x7f020053;
    public static final int app_action_icon_cloudstorage = 0x7f020054;
    public static final int app_action_icon_contacts = 0x7f020055;
    public static final int app_action_icon_creditcard = 0x7f020056;
    public static final int app_action_icon_dating = 0x7f020057;
    public static final int app_action_icon_email = 0x7f020058;
    public static final int app_action_icon_entertainment_news = 0x7f020059;
    public static final int app_action_icon_facebook = 0x7f02005a;
    public static final int app_action_icon_fashion = 0x7f02005b;
    public static final int app_action_icon_filemanager = 0x7f02005c;
    public static final int app_action_icon_fitness = 0x7f02005d;
    public static final int app_action_icon_flashlight = 0x7f02005e;
    public static final int app_action_icon_food = 0x7f02005f;
    public static final int app_action_icon_gallery = 0x7f020060;
    public static final int app_action_icon_googleplus = 0x7f020061;
    public static final int app_action_icon_instagram = 0x7f020062;
    public static final int app_action_icon_internet = 0x7f020063;
    public static final int app_action_icon_maps = 0x7f020064;
    public static final int app_action_icon_messaging = 0x7f020065;
    public static final int app_action_icon_movies = 0x7f020066;
    public static final int app_action_icon_music = 0x7f020067;
    public static final int app_action_icon_navigation = 0x7f020068;
    public static final int app_action_icon_news = 0x7f020069;
    public static final int app_action_icon_notes = 0x7f02006a;
    public static final int app_action_icon_personal_finance = 0x7f02006b;
    public static final int app_action_icon_phone = 0x7f02006c;
    public static final int app_action_icon_radio = 0x7f02006d;
    public static final int app_action_icon_realestate = 0x7f02006e;
    public static final int app_action_icon_reddit = 0x7f02006f;
    public static final int app_action_icon_search = 0x7f020070;
    public static final int app_action_icon_searchvoice = 0x7f020071;
    public static final int app_action_icon_settings = 0x7f020072;
    public static final int app_action_icon_shopping = 0x7f020073;
    public static final int app_action_icon_sms = 0x7f020074;
    public static final int app_action_icon_sports = 0x7f020075;
    public static final int app_action_icon_travel = 0x7f020076;
    public static final int app_action_icon_twitter = 0x7f020077;
    public static final int app_action_icon_video = 0x7f020078;
    public static final int app_action_icon_weather = 0x7f020079;
    public static final int bg_tile = 0x7f020097;
    public static final int clear = 0x7f0200ec;
    public static final int greybackrepeat = 0x7f02015a;
    public static final int ic_launcher_action_bar = 0x7f02017e;
    public static final int icon_action_bar_back = 0x7f0201b4;
    public static final int icon_up_caret = 0x7f020201;
    /**
     * The three ptr_progress_ entries and ptr_progressbar_indeterminate_holo1 through holo8 form
     * one consecutive run of eleven values; among the numbered names, holo1 is lowest and each
     * later digit is one higher.
     */
    public static final int ptr_progress_horizontal_holo_center = 0x7f020306;
    public static final int ptr_progress_indeterminate_horizontal_holo = 0x7f020307;
    public static final int ptr_progress_primary_holo = 0x7f020308;
    public static final int ptr_progressbar_indeterminate_holo1 = 0x7f020309;
    public static final int ptr_progressbar_indeterminate_holo2 = 0x7f02030a;
    public static final int ptr_progressbar_indeterminate_holo3 = 0x7f02030b;
    public static final int ptr_progressbar_indeterminate_holo4 = 0x7f02030c;
    public static final int ptr_progressbar_indeterminate_holo5 = 0x7f02030d;
    public static final int ptr_progressbar_indeterminate_holo6 = 0x7f02030e;
    public static final int ptr_progressbar_indeterminate_holo7 = 0x7f02030f;
    public static final int ptr_progressbar_indeterminate_holo8 = 0x7f020310;
    public static final int scroll_indicator_bubble = 0x7f02031b;
    /**
     * These seven vpi__ tab constants take consecutive values: tab_indicator, then the selected
     * and unselected variants, each in plain, focused and pressed form.
     */
    public static final int vpi__tab_indicator = 0x7f02036f;
    public static final int vpi__tab_selected_focused_holo = 0x7f020370;
    public static final int vpi__tab_selected_holo = 0x7f020371;
    public static final int vpi__tab_selected_pressed_holo = 0x7f020372;
    public static final int vpi__tab_unselected_focused_holo = 0x7f020373;
    public static final int vpi__tab_unselected_holo = 0x7f020374;
    public static final int vpi__tab_unselected_pressed_holo = 0x7f020375;
}
