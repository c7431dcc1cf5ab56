/*
 * Read-only accessors for home screen layout, widget, wallpaper and lock settings. Every method
 * opens the same settings file and returns one value, falling back to a hard-coded default when
 * the key is missing. Nothing here writes a value. Values come back as stored, with no clamping,
 * so callers must cope with unusual grid sizes, counts or margins.
 */
package com.calrerex.themer.preferences;

import android.content.Context;

@SuppressWarnings("deprecation")
public class HomescreenPreferences {

    public static boolean isGeneralSearchEnabled(Context context) {
        // Off unless the user enables it.
        return context.getSharedPreferences(PreferenceConstants.USER_PREFERENCES,
                Context.MODE_MULTI_PROCESS).getBoolean(PreferenceConstants.GENERAL_SEARCH,
                false);
    }

    /**
     * Column count. Together with getCellCountY, the default grid is 4 by 4 cells. A stored zero
     * or negative number is returned unchanged.
     */
    public static int getCellCountX(Context context) {
        return context.getSharedPreferences(PreferenceConstants.USER_PREFERENCES,
                Context.MODE_MULTI_PROCESS).getInt(PreferenceConstants.CELL_COUNT_X, 4);
    }

    public static int getCellCountY(Context context) {
        return context.getSharedPreferences(PreferenceConstants.USER_PREFERENCES,
                Context.MODE_MULTI_PROCESS).getInt(PreferenceConstants.CELL_COUNT_Y, 4);
    }

    /**
     * Resizing defaults to on, while overlapping widgets and widget padding removal both default
     * to off.
     */
    public static boolean isResizeAnyWidgetOrIcon(Context context) {
        return context.getSharedPreferences(PreferenceConstants.USER_PREFERENCES,
                Context.MODE_MULTI_PROCESS)
                .getBoolean(PreferenceConstants.RESIZE_ANY_WIDGET_OR_ICON, true);
    }

    public static boolean isOverlappingWidgets(Context context) {
        return context.getSharedPreferences(PreferenceConstants.USER_PREFERENCES,
                Context.MODE_MULTI_PROCESS).getBoolean(PreferenceConstants.OVERLAPPING_WIDGETS, false);
    }

    public static boolean isRemoveWidgetPadding(Context context) {
        return context.getSharedPreferences(PreferenceConstants.USER_PREFERENCES,
                Context.MODE_MULTI_PROCESS)
                .getBoolean(PreferenceConstants.REMOVE_WIDGET_PADDING, false);
    }

    /**
     * Defaults to three screens. getDefaultHomeScreen defaults to 2, and nothing here checks that
     * a stored default stays within the stored screen count.
     */
    public static int getNumHomeScreens(Context context) {
        return context.getSharedPreferences(PreferenceConstants.USER_PREFERENCES,
                Context.MODE_MULTI_PROCESS)
                .getInt(PreferenceConstants.NUM_HOME_SCREENS, 3);
    }

    public static int getDefaultHomeScreen(Context context) {
        return context.getSharedPreferences(PreferenceConstants.USER_PREFERENCES,
                Context.MODE_MULTI_PROCESS)
                .getInt(PreferenceConstants.HOME_NUMBER, 2);
    }

    /**
     * The page indicator and icon labels are both shown by default.
     */
    public static boolean isIndicatorVisible(Context context) {
        return context.getSharedPreferences(PreferenceConstants.USER_PREFERENCES,
                Context.MODE_MULTI_PROCESS).getBoolean(PreferenceConstants.DESKTOP_INDICATOR_VISIBILITY,
                true);
    }

    public static boolean isIconTextVisible(Context context) {
        return context.getSharedPreferences(PreferenceConstants.USER_PREFERENCES,
                Context.MODE_MULTI_PROCESS).getBoolean(PreferenceConstants.ICON_TEXT_VISIBILITY, true);
    }

    /**
     * Wallpaper scrolling and multi mode both default to on and are read from separate keys.
     */
    public static boolean isWallpaperScrolling(Context context) {
        return context.getSharedPreferences(PreferenceConstants.USER_PREFERENCES,
                Context.MODE_MULTI_PROCESS).getBoolean(PreferenceConstants.WALLPAPER_SCROLLING,
                true);
    }

    public static boolean isWallpaperMultiMode(Context context) {
        return context.getSharedPreferences(PreferenceConstants.USER_PREFERENCES,
                Context.MODE_MULTI_PROCESS).getBoolean(PreferenceConstants.WALLPAPER_MULTI_MODE,
                true);
    }

    /**
     * The only getter that returns a String. It gives "slide" when no transition has been saved.
     */
    public static String getWallpaperTransition(Context context) {
        return context.getSharedPreferences(PreferenceConstants.USER_PREFERENCES,
                Context.MODE_MULTI_PROCESS).getString(PreferenceConstants.WALLPAPER_TRANSITION,
                "slide");
    }

    /**
     * Both margins default to 0 and are read independently of each other.
     */
    public static int getMarginX(Context context) {
        return context.getSharedPreferences(PreferenceConstants.USER_PREFERENCES,
                Context.MODE_MULTI_PROCESS).getInt(PreferenceConstants.HOMESCREEN_MARGINS_X, 0);
    }

    public static int getMarginY(Context context) {
        return context.getSharedPreferences(PreferenceConstants.USER_PREFERENCES,
                Context.MODE_MULTI_PROCESS).getInt(PreferenceConstants.HOMESCREEN_MARGINS_Y, 0);
    }

    /**
     * Scrolling shadows are off by default.
     */
    public static boolean isDesktopShadowVisible(Context context) {
        return context.getSharedPreferences(PreferenceConstants.USER_PREFERENCES,
                Context.MODE_MULTI_PROCESS).getBoolean(PreferenceConstants.DESKTOP_SCROLLING_SHADOWS,
                false);
    }

    /**
     * Both lock flags default to false and are stored under separate keys.
     */
    public static boolean isLockUiIcons(Context context) {
        return context.getSharedPreferences(PreferenceConstants.USER_PREFERENCES,
                Context.MODE_MULTI_PROCESS).getBoolean(PreferenceConstants.LOCK_UI_ICONS, false);
    }

    public static boolean isLockUiWidgets(Context context) {
        return context.getSharedPreferences(PreferenceConstants.USER_PREFERENCES,
                Context.MODE_MULTI_PROCESS).getBoolean(PreferenceConstants.LOCK_UI_WIDGETS, false);
    }

}
