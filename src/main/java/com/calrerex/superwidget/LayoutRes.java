/*
 * Another table of named int constants in the same two forms: a literal at the field, making a
 * compile-time constant that javac inlines, or a blank final filled by the static block at the
 * end. Several related fields sit on adjacent values, such as battery_bar_layout, battery_view and
 * battery_view_remote at 2130903101 to 2130903103.
 */
package com.calrerex.superwidget;

public final class LayoutRes {
    /**
     * activity_app_list_row 2130903066, add_meidaapp_layout 2130903070, addmediaapp_one_row
     * 2130903072 and advanced_text_layout 2130903075 are inline; advanced_time_layout and
     * alignment_chooser_bar at 2130903076 and 2130903077 come from the static block; allapps_frag
     * and allwidgets_frag at 2130903079 and 2130903081 are inline again.
     */
    public static final int activity_app_list_row = 2130903066;

    public static final int allapps_frag = 2130903079;

    public static final int allwidgets_frag = 2130903081;

    public static final int choose_action_activity = 2130903116;

    /**
     * Same name as IdRes.color_widget but a different value, so code importing both statically
     * must keep the class prefix.
     */
    public static final int color_widget = 2130903120;

    public static final int example_frag = 2130903186;

    public static final int image_view_remote;

    public static final int popup_menu_list_item;

    public static final int hotspot_layout;

    public static final int weather_bar_layout;

    public static final int advanced_time_layout;

    public static final int add_meidaapp_layout = 2130903070;

    public static final int provider_activity = 2130903283;

    public static final int rotating_view = 2130903287;

    public static final int widget_list_bar;

    public static final int enter_widget_name_dialog;

    public static final int addmediaapp_one_row = 2130903072;

    public static final int location_bar_layout;

    public static final int enter_text_layout;

    public static final int widget_layout_initial;

    public static final int view_expandable_list;

    public static final int not_installed_mediaapp = 2130903268;

    public static final int date_bar_layout;

    public static final int screen_grid;

    public static final int customized_action_bar = 2130903162;

    public static final int weather_view_remote;

    public static final int view_list_child;

    public static final int music_text_layout;

    public static final int battery_view;

    public static final int music_notificationaccess_dialog = 2130903258;

    public static final int sw_color_picker;

    public static final int launch_app_list_layout = 2130903235;

    public static final int screen_grid_row;

    public static final int theme_list_item;

    public static final int view_list_group;

    public static final int battery_bar_layout;

    public static final int weather_view;

    public static final int unread_emails_bar_layout;

    public static final int position_bar_layout;

    public static final int highlight_view_new = 2130903212;

    public static final int themes_frag;

    public static final int font_list_item;

    public static final int menu_bar = 2130903249;

    public static final int text_view_remote;

    public static final int font_picker_widget;

    public static final int music_text_setting_layout;

    public static final int unread_label_bar_layout;

    public static final int shape_view;

    /**
     * Each X_view_remote is one above its X_view: battery 2130903102 and 2130903103, image
     * 2130903228 and 2130903229, slideshow 2130903309 and 2130903310, text 2130903323 and
     * 2130903324, weather 2130903360 and 2130903361. The shape pair is named the other way round
     * and ordered lower: shape_remote_view 2130903303, shape_view 2130903304.
     */
    public static final int battery_view_remote;

    public static final int progress_bar;

    public static final int image_picker_widget;

    public static final int playpause_image_picker;

    public static final int shape_bar_layout;

    public static final int media_app_one_row = 2130903248;

    public static final int advanced_text_layout = 2130903075;

    public static final int text_style_layout;

    public static final int image_slideshow_picker_widget;

    public static final int canvas_view;

    public static final int slideshow_view_remote;

    public static final int browse_activity;

    public static final int launch_app_cell = 2130903234;

    public static final int sdcard_browser_activity;

    public static final int alignment_chooser_bar;

    public static final int themer_dialog_color_picker = 2130903336;

    public static final int open_source_layout = 2130903272;

    public static final int playpause_text_layout;

    public static final int setup_activity;

    public static final int cover_image_picker;

    public static final int text_view;

    public static final int wifi_bar_layout;

    public static final int image_view;

    public static final int slideshow_view;

    public static final int simple_one_button_dialog = 2130903307;

    /**
     * widget_layout, widget_layout_initial and widget_list_bar take 2130903365 to 2130903367, all
     * from the static block, so none of them can be a case label.
     */
    public static final int widget_layout;

    public static final int shape_remote_view;

    public static final int hotspot_frag = 2130903214;

    static {
        // Assigns each blank final once, sorted by name; in this block the values also rise
        // strictly with the names, from advanced_time_layout 2130903076 to wifi_bar_layout
        // 2130903380, so a field's place in the list shows where its value falls.
        advanced_time_layout = 2130903076;
        alignment_chooser_bar = 2130903077;
        battery_bar_layout = 2130903101;
        battery_view = 2130903102;
        battery_view_remote = 2130903103;
        browse_activity = 2130903105;
        canvas_view = 2130903107;
        cover_image_picker = 2130903158;
        date_bar_layout = 2130903163;
        enter_text_layout = 2130903184;
        enter_widget_name_dialog = 2130903185;
        font_list_item = 2130903200;
        font_picker_widget = 2130903201;
        hotspot_layout = 2130903215;
        image_picker_widget = 2130903226;
        image_slideshow_picker_widget = 2130903227;
        image_view = 2130903228;
        image_view_remote = 2130903229;
        location_bar_layout = 2130903243;
        music_text_layout = 2130903259;
        music_text_setting_layout = 2130903260;
        playpause_image_picker = 2130903274;
        playpause_text_layout = 2130903275;
        popup_menu_list_item = 2130903278;
        position_bar_layout = 2130903279;
        progress_bar = 2130903282;
        screen_grid = 2130903289;
        screen_grid_row = 2130903290;
        sdcard_browser_activity = 2130903292;
        setup_activity = 2130903301;
        shape_bar_layout = 2130903302;
        shape_remote_view = 2130903303;
        shape_view = 2130903304;
        slideshow_view = 2130903309;
        slideshow_view_remote = 2130903310;
        sw_color_picker = 2130903317;
        text_style_layout = 2130903322;
        text_view = 2130903323;
        text_view_remote = 2130903324;
        theme_list_item = 2130903331;
        themes_frag = 2130903340;
        unread_emails_bar_layout = 2130903346;
        unread_label_bar_layout = 2130903347;
        view_expandable_list = 2130903352;
        view_list_child = 2130903353;
        view_list_group = 2130903354;
        weather_bar_layout = 2130903358;
        weather_view = 2130903360;
        weather_view_remote = 2130903361;
        widget_layout = 2130903365;
        widget_layout_initial = 2130903366;
        widget_list_bar = 2130903367;
        wifi_bar_layout = 2130903380;
    }
}
