/*
 * Lists the SharedPreferences key strings and one shared value used by the preference readers in
 * this package. Most keys belong to the file named by USER_PREFERENCES and carry the package
 * prefix, while the folder keys are short names. The exact text of each key is what is stored on
 * the device, so changing a string stops values saved under the old text from being found.
 */
package com.calrerex.themer.preferences;

@SuppressWarnings({"JavadocReference"})


public final class PreferenceConstants {

    // The same text is written out literally in FolderPreferences, so the two must be changed
    // together.
    public static final String USER_PREFERENCES = "com.calrerex.themer_launcher_settings_preferences";

    //Globals//
    public static final String PREF_APPLY_GLOBAL = "com.calrerex.themer.icon_settings_apply_global";
    public static final String PREF_GLOBAL_ICON_SIZE = "com.calrerex.themer.icon_settings_icon_size";

    // ICONS
    public static final String PREF_BADGE_SHAPE = "com.calrerex.themer.badge_shape";
    public static final String PREF_BADGE_BORDER_COLOR = "com.calrerex.themer.badge_border_color";
    public static final String PREF_BADGE_BORDER_WIDTH = "com.calrerex.themer.badge_border_width";
    public static final String PREF_BADGE_BG_COLOR = "com.calrerex.themer.badge_bg_color";
    public static final String PREF_BADGE_POSITION = "com.calrerex.themer.badge_position";
    public static final String PREF_BADGE_TEXT_COLOR = "com.calrerex.themer.badge_text_color";

    // A value stored under PREF_BADGE_SHAPE, and the default BadgePreferences.getBadgeShape
    // returns when no shape was saved.
    public static final int THEMER_BADGE_SHAPE_CIRCLE = 2;

    // DOCK
    public static final String DOCK_VISIBILITY = "com.calrerex.themer.dock_visibility";
    public static final String DOCK_SEPARATOR_VISIBILITY = "com.calrerex.themer.dock_separator_visibility";

    // FOLDERS
    public static final String DESKTOP_FOLDER_BACKGROUND = "ui_folder_background";
    // Like DESKTOP_FOLDER_BACKGROUND, this key has no package prefix. FolderPreferences reads both
    // keys from the user settings file.
    public static final String DESKTOP_FOLDER_OPENED_BACKGROUND = "ui_folder_expanded_background";

    // HOME SCREEN
    public static final String GENERAL_SEARCH = "com.calrerex.themer.homescreen_general_search";
    public static final String CELL_COUNT_X = "com.calrerex.themer.homescreen_cellcount_x";
    public static final String CELL_COUNT_Y = "com.calrerex.themer.homescreen_cellcount_y";
    public static final String RESIZE_ANY_WIDGET_OR_ICON = "com.calrerex.themer.resize_any_widget_or_icon";
    public static final String OVERLAPPING_WIDGETS = "com.calrerex.themer.overlapping_widgets";
    public static final String REMOVE_WIDGET_PADDING = "com.calrerex.themer.remove_widget_padding";
    public static final String NUM_HOME_SCREENS = "com.calrerex.themer.num_home_screens";
    public static final String HOME_NUMBER = "com.calrerex.themer.home_screen_default";
    public static final String DESKTOP_INDICATOR_VISIBILITY = "com.calrerex.themer.homescreen_indicator_visibility";
    public static final String ICON_TEXT_VISIBILITY = "com.calrerex.themer.icon_text_visibility";
    public static final String WALLPAPER_SCROLLING = "com.calrerex.themer.wallpaper_scrolling";
    public static final String WALLPAPER_MULTI_MODE = "com.calrerex.themer.wallpaper_multi_mode";
    // The stored key is this exact text. Any change to it would stop saved transitions from being
    // found.
    public static final String WALLPAPER_TRANSITION = "com.calrerex.themer.wallpaper_transistion";
    // Keys are case-sensitive, so the capital X and Y suffixes are part of the stored names.
    public static final String HOMESCREEN_MARGINS_X = "com.calrerex.themer.homescreen_margins_X";
    public static final String HOMESCREEN_MARGINS_Y = "com.calrerex.themer.homescreen_margins_Y";
    public static final String DESKTOP_SCROLLING_SHADOWS = "com.calrerex.themer.desktop_shadow_visibility";
    public static final String LOCK_UI_ICONS = "com.calrerex.themer.homescreen_lockui_icons";
    public static final String LOCK_UI_WIDGETS = "com.calrerex.themer.homescreen_lockui_widgets";


}
