/*
 * Holds the integer IDs of drawable resources as compile-time constants, which Java inlines into
 * every class that uses them and which can serve as case labels in a switch. A value changed here
 * reaches other classes only after they are recompiled, and each number must agree with the ID
 * that the packaged resource table gives that name. Several names also appear in IdResources with
 * other values, for example update is 2130838381 here and 2131297156 there. The class chosen
 * therefore decides which kind of resource an int refers to.
 */
package de.prinomex.rssWidget;

/**
 * Drawable resource IDs
 */
public final class DrawableResources {
    /**
     * All values here lie between 2130837563 and 2130838412, a range that no value in
     * ColorResources, IdResources or LayoutResources falls into.
     */
    public final static int actionbar_compat_item=2130837563;
    public final static int actionbar_compat_item_focused=2130837564;
    public final static int actionbar_compat_item_pressed=2130837565;
    public final static int actionbar_shadow=2130837566;
    public final static int actionbar_top=2130837567;
    public final static int add_feed_button=2130837570;
    /**
     * The app_action_icon_ entries form one unbroken run of 45 consecutive values in alphabetical
     * name order, from bank at 2130837581 to weather at 2130837625. The k-th icon in that order,
     * counting from 0, therefore has the ID 2130837581 + k; for example email, eleventh after
     * bank, is 2130837581 + 11 = 2130837592.
     */
    public final static int app_action_icon_bank=2130837581;
    public final static int app_action_icon_battery=2130837582;
    public final static int app_action_icon_books=2130837583;
    public final static int app_action_icon_calculator=2130837584;
    public final static int app_action_icon_calendar=2130837585;
    public final static int app_action_icon_camera=2130837586;
    public final static int app_action_icon_clock=2130837587;
    public final static int app_action_icon_cloudstorage=2130837588;
    public final static int app_action_icon_contacts=2130837589;
    public final static int app_action_icon_creditcard=2130837590;
    public final static int app_action_icon_dating=2130837591;
    public final static int app_action_icon_email=2130837592;
    public final static int app_action_icon_entertainment_news=2130837593;
    public final static int app_action_icon_facebook=2130837594;
    public final static int app_action_icon_fashion=2130837595;
    public final static int app_action_icon_filemanager=2130837596;
    public final static int app_action_icon_fitness=2130837597;
    public final static int app_action_icon_flashlight=2130837598;
    public final static int app_action_icon_food=2130837599;
    public final static int app_action_icon_gallery=2130837600;
    public final static int app_action_icon_googleplus=2130837601;
    public final static int app_action_icon_instagram=2130837602;
    public final static int app_action_icon_internet=2130837603;
    public final static int app_action_icon_maps=2130837604;
    public final static int app_action_icon_messaging=2130837605;
    public final static int app_action_icon_movies=2130837606;
    public final static int app_action_icon_music=2130837607;
    public final static int app_action_icon_navigation=2130837608;
    public final static int app_action_icon_news=2130837609;
    public final static int app_action_icon_notes=2130837610;
    public final static int app_action_icon_personal_finance=2130837611;
    public final static int app_action_icon_phone=2130837612;
    public final static int app_action_icon_radio=2130837613;
    public final static int app_action_icon_realestate=2130837614;
    public final static int app_action_icon_reddit=2130837615;
    public final static int app_action_icon_search=2130837616;
    public final static int app_action_icon_searchvoice=2130837617;
    public final static int app_action_icon_settings=2130837618;
    public final static int app_action_icon_shopping=2130837619;
    public final static int app_action_icon_sms=2130837620;
    public final static int app_action_icon_sports=2130837621;
    public final static int app_action_icon_travel=2130837622;
    public final static int app_action_icon_twitter=2130837623;
    public final static int app_action_icon_video=2130837624;
    public final static int app_action_icon_weather=2130837625;
    public final static int app_drawer_plus=2130837627;
    public final static int bg_tile=2130837655;
    public final static int clear=2130837740;
    public final static int color_picker_frame=2130837744;
    /**
     * edit and edit_white are three apart (2130837820 and 2130837823), while update and
     * update_white are one apart (2130838381 and 2130838382), so the ID of a white variant cannot
     * be derived by adding a fixed step.
     */
    public final static int edit=2130837820;
    public final static int edit_white=2130837823;
    public final static int greybackrepeat=2130837850;
    public final static int ic_action_help_white=2130837864;
    public final static int ic_content_new=2130837873;
    /**
     * The ic_dash_ IDs are consecutive, from gift at 2130837874 to settings at 2130837879, one
     * apart in the order listed.
     */
    public final static int ic_dash_gift=2130837874;
    public final static int ic_dash_help=2130837875;
    public final static int ic_dash_list=2130837876;
    public final static int ic_dash_mcs=2130837877;
    public final static int ic_dash_mcs_youtube=2130837878;
    public final static int ic_dash_settings=2130837879;
    public final static int ic_googlereader=2130837881;
    public final static int ic_launcher_action_bar=2130837886;
    public final static int ic_navigation_cancel=2130837897;
    public final static int icon_action_bar_back=2130837940;
    public final static int icon_share=2130838006;
    public final static int icon_up_caret=2130838017;
    public final static int launcher=2130838029;
    public final static int location_web_site=2130838031;
    public final static int mcslogolarge=2130838049;
    public final static int menu_divider_line_lighter=2130838057;
    public final static int menu_title_shadow_blue=2130838060;
    public final static int ptr_progress_horizontal_holo_center=2130838278;
    public final static int ptr_progress_indeterminate_horizontal_holo=2130838279;
    public final static int ptr_progress_primary_holo=2130838280;
    /**
     * For the eight numbered indeterminate frames, holoN has the ID 2130838280 + N, so holo1 is
     * 2130838281 and holo8 is 2130838288; 2130838280 itself is ptr_progress_primary_holo, not a
     * frame.
     */
    public final static int ptr_progressbar_indeterminate_holo1=2130838281;
    public final static int ptr_progressbar_indeterminate_holo2=2130838282;
    public final static int ptr_progressbar_indeterminate_holo3=2130838283;
    public final static int ptr_progressbar_indeterminate_holo4=2130838284;
    public final static int ptr_progressbar_indeterminate_holo5=2130838285;
    public final static int ptr_progressbar_indeterminate_holo6=2130838286;
    public final static int ptr_progressbar_indeterminate_holo7=2130838287;
    public final static int ptr_progressbar_indeterminate_holo8=2130838288;
    public final static int remove_feed=2130838295;
    public final static int scroll_indicator_bubble=2130838299;
    public final static int simple_rss_widget_launcher=2130838309;
    public final static int transparent=2130838412;
    public final static int transparentback=2130838373;
    public final static int update=2130838381;
    public final static int update_white=2130838382;
    /**
     * The seven vpi__tab_ IDs are consecutive in the order listed, from 2130838383 for the
     * indicator to 2130838389 for unselected_pressed.
     */
    public final static int vpi__tab_indicator=2130838383;
    public final static int vpi__tab_selected_focused_holo=2130838384;
    public final static int vpi__tab_selected_holo=2130838385;
    public final static int vpi__tab_selected_pressed_holo=2130838386;
    public final static int vpi__tab_unselected_focused_holo=2130838387;
    public final static int vpi__tab_unselected_holo=2130838388;
    public final static int vpi__tab_unselected_pressed_holo=2130838389;
    public final static int widget_preview=2130838395;
}
