/*
 * Maps drawable names to fixed int IDs that the rest of the program passes around in place of
 * images, icons, backgrounds and progress frames. Each ID is a public static final int, so callers
 * read it directly without creating an instance. Most fields are set where they are declared.
 * Twelve are left blank and set in the static block at the end. The two groups behave differently
 * at compile time and at run time.
 */
package com.calrerex.superwidget;

/**
 * Holds only constants. Entries are sorted by name, not by value, so the numbers do not rise
 * steadily down the list.
 */
public final class DrawableIds {
    /**
     * A field with an initializer like this one is a Java constant variable. The compiler copies
     * its value into every class that uses it, so changing a number here means recompiling those
     * classes as well.
     */
    public static final int account_activity_icon_unreademail = 2130837555;
    public static final int actionbar_shadow = 2130837566;
    public static final int actionbar_top = 2130837567;
    public static final int add_button = 2130837569;
    public static final int amazonmp3 = 2130837580;
    /**
     * The 45 app_action_icon entries take consecutive values from 2130837581 to 2130837625 in name
     * order, so each one equals the first plus its position. For example, app_action_icon_calendar
     * is 2130837581 + 4 = 2130837585. Inserting or renaming an entry here without renumbering
     * would break that pattern.
     */
    public static final int app_action_icon_bank = 2130837581;
    public static final int app_action_icon_battery = 2130837582;
    public static final int app_action_icon_books = 2130837583;
    public static final int app_action_icon_calculator = 2130837584;
    public static final int app_action_icon_calendar = 2130837585;
    public static final int app_action_icon_camera = 2130837586;
    public static final int app_action_icon_clock = 2130837587;
    public static final int app_action_icon_cloudstorage = 2130837588;
    public static final int app_action_icon_contacts = 2130837589;
    public static final int app_action_icon_creditcard = 2130837590;
    public static final int app_action_icon_dating = 2130837591;
    public static final int app_action_icon_email = 2130837592;
    public static final int app_action_icon_entertainment_news = 2130837593;
    public static final int app_action_icon_facebook = 2130837594;
    public static final int app_action_icon_fashion = 2130837595;
    public static final int app_action_icon_filemanager = 2130837596;
    public static final int app_action_icon_fitness = 2130837597;
    public static final int app_action_icon_flashlight = 2130837598;
    public static final int app_action_icon_food = 2130837599;
    public static final int app_action_icon_gallery = 2130837600;
    public static final int app_action_icon_googleplus = 2130837601;
    public static final int app_action_icon_instagram = 2130837602;
    public static final int app_action_icon_internet = 2130837603;
    public static final int app_action_icon_maps = 2130837604;
    public static final int app_action_icon_messaging = 2130837605;
    public static final int app_action_icon_movies = 2130837606;
    public static final int app_action_icon_music = 2130837607;
    public static final int app_action_icon_navigation = 2130837608;
    public static final int app_action_icon_news = 2130837609;
    public static final int app_action_icon_notes = 2130837610;
    public static final int app_action_icon_personal_finance = 2130837611;
    public static final int app_action_icon_phone = 2130837612;
    public static final int app_action_icon_radio = 2130837613;
    public static final int app_action_icon_realestate = 2130837614;
    public static final int app_action_icon_reddit = 2130837615;
    public static final int app_action_icon_search = 2130837616;
    public static final int app_action_icon_searchvoice = 2130837617;
    public static final int app_action_icon_settings = 2130837618;
    public static final int app_action_icon_shopping = 2130837619;
    public static final int app_action_icon_sms = 2130837620;
    public static final int app_action_icon_sports = 2130837621;
    public static final int app_action_icon_travel = 2130837622;
    public static final int app_action_icon_twitter = 2130837623;
    public static final int app_action_icon_video = 2130837624;
    public static final int app_action_icon_weather = 2130837625;
    /**
     * The four arrow_alt entries run consecutively from 2130837636 for down to 2130837639 for up.
     * Each value is the previous one plus 1 in name order.
     */
    public static final int arrow_alt_down = 2130837636;
    public static final int arrow_alt_left = 2130837637;
    public static final int arrow_alt_right = 2130837638;
    public static final int arrow_alt_up = 2130837639;
    public static final int audible = 2130837640;
    public static final int background_tab = 2130837646;
    public static final int balloon_overlay_close = 2130837648;
    public static final int bg_tile = 2130837655;
    /**
     * black sits in name order among entries near 2130837656 but carries 2130838407.
     * home_quota_yellow_highlight, status_bar_gray_jess, transparent and white are also far above
     * their neighbours. So a value's place in this list says nothing about its size.
     */
    public static final int black = 2130838407;
    public static final int blank = 2130837656;
    public static final int blue_line = 2130837657;
    public static final int blue_square = 2130837658;
    public static final int clear = 2130837740;
    /**
     * A blank final, assigned only in the static block. Unlike the initialized fields it is not a
     * compile-time constant. Callers read it from this class at run time, and the first such read
     * runs the static block. It also cannot be used as a case label in a switch.
     */
    public static final int color_picker_frame;
    public static final int drag_bar_handle = 2130837814;
    public static final int everything_widget_launcher_icon;
    public static final int googlemusic = 2130837849;
    public static final int greybackrepeat = 2130837850;
    public static final int home_quota_yellow_highlight = 2130838410;
    public static final int htcmusic = 2130837862;
    public static final int ic_action_close = 2130837863;
    public static final int ic_action_more = 2130837865;
    public static final int ic_action_more_dk = 2130837866;
    public static final int ic_action_more_white = 2130837867;
    public static final int ic_launcher = 2130837885;
    public static final int ic_launcher_action_bar = 2130837886;
    public static final int icon_action_bar_back = 2130837940;
    public static final int icon_androidsystem = 2130837942;
    public static final int icon_battery = 2130837946;
    public static final int icon_date = 2130837950;
    public static final int icon_images = 2130837959;
    public static final int icon_lp_wallpaper = 2130837971;
    public static final int icon_missed_calls = 2130837976;
    public static final int icon_music = 2130837977;
    /**
     * icon_music_cover through icon_music_white continue straight on from icon_music's 2130837977,
     * taking 2130837978 to 2130837981. They are blank finals, so their values live only in the
     * static block.
     */
    public static final int icon_music_cover;
    public static final int icon_music_next;
    public static final int icon_music_rewind;
    public static final int icon_music_white;
    /**
     * icon_pause and icon_play are blank finals set to 2130837986 and 2130837987 in the static
     * block. That leaves a gap of four values after icon_music_white.
     */
    public static final int icon_pause;
    public static final int icon_play;
    public static final int icon_shapes = 2130838005;
    public static final int icon_text = 2130838012;
    public static final int icon_time = 2130838014;
    public static final int icon_unread_email = 2130838015;
    public static final int icon_unread_sms = 2130838016;
    public static final int icon_up_caret = 2130838017;
    public static final int icon_weather = 2130838018;
    public static final int ics_home_ab_pressed = 2130838019;
    public static final int ics_home_fragment_button_bg;
    public static final int menu_divider_line_lighter = 2130838057;
    public static final int menu_dropdown_panel_dark;
    public static final int mortplayer_audio_books = 2130838072;
    public static final int music_cover_transp;
    public static final int nexplay = 2130838254;
    public static final int nowplaying = 2130838258;
    public static final int omich = 2130838259;
    public static final int pandora = 2130838265;
    public static final int poweramp = 2130838277;
    /**
     * The ptr_progress entries run consecutively from 2130838278. The eight indeterminate frames
     * follow one another from holo1 at 2130838281 to holo8 at 2130838288. Frame n is therefore
     * 2130838280 + n, so holo5 is 2130838285.
     */
    public static final int ptr_progress_horizontal_holo_center = 2130838278;
    public static final int ptr_progress_indeterminate_horizontal_holo = 2130838279;
    public static final int ptr_progress_primary_holo = 2130838280;
    public static final int ptr_progressbar_indeterminate_holo1 = 2130838281;
    public static final int ptr_progressbar_indeterminate_holo2 = 2130838282;
    public static final int ptr_progressbar_indeterminate_holo3 = 2130838283;
    public static final int ptr_progressbar_indeterminate_holo4 = 2130838284;
    public static final int ptr_progressbar_indeterminate_holo5 = 2130838285;
    public static final int ptr_progressbar_indeterminate_holo6 = 2130838286;
    public static final int ptr_progressbar_indeterminate_holo7 = 2130838287;
    public static final int ptr_progressbar_indeterminate_holo8 = 2130838288;
    public static final int rdio = 2130838294;
    public static final int scroll_indicator_bubble = 2130838299;
    public static final int secmusic = 2130838301;
    public static final int selector_image_view = 2130838303;
    public static final int slacker = 2130838310;
    public static final int songza = 2130838312;
    public static final int spotify = 2130838317;
    public static final int status_bar_gray_jess = 2130838411;
    public static final int stitcher = 2130838319;
    public static final int themer_launcher_icon = 2130838364;
    public static final int transparent = 2130838412;
    public static final int transparent_selector = 2130838372;
    public static final int transparentback;
    /**
     * The seven vpi__tab entries take consecutive values from 2130838383 to 2130838389 in name
     * order.
     */
    public static final int vpi__tab_indicator = 2130838383;
    public static final int vpi__tab_selected_focused_holo = 2130838384;
    public static final int vpi__tab_selected_holo = 2130838385;
    public static final int vpi__tab_selected_pressed_holo = 2130838386;
    public static final int vpi__tab_unselected_focused_holo = 2130838387;
    public static final int vpi__tab_unselected_holo = 2130838388;
    public static final int vpi__tab_unselected_pressed_holo = 2130838389;
    /**
     * white holds the highest value in the class, 2130838413. transparent is just below it at
     * 2130838412, though the two are not adjacent in name order.
     */
    public static final int white = 2130838413;

    static {
        // Java requires each of the twelve blank finals above to be assigned exactly once here.
        // Deleting a line leaves that field unassigned, and adding a second assignment is also
        // rejected, so both are compile errors. The order of these assignments does not matter
        // because none reads another field.
        color_picker_frame = 2130837744;
        everything_widget_launcher_icon = 2130837825;
        icon_music_cover = 2130837978;
        icon_music_next = 2130837979;
        icon_music_rewind = 2130837980;
        icon_music_white = 2130837981;
        icon_pause = 2130837986;
        icon_play = 2130837987;
        ics_home_fragment_button_bg = 2130838020;
        menu_dropdown_panel_dark = 2130838058;
        music_cover_transp = 2130838253;
        // The last blank final is set here. transparentback gets 2130838373, one above
        // transparent_selector's 2130838372.
        transparentback = 2130838373;
    }
}
