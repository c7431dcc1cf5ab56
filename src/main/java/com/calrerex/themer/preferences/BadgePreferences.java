/*
 * Reads the badge styling settings. Each getter opens the shared settings file named by
 * PreferenceConstants.USER_PREFERENCES and returns one stored int, or a fixed default when the key
 * was never saved. MODE_MULTI_PROCESS asks Android to reload the file if another process has
 * written to it; that flag is deprecated, which is why deprecation warnings are suppressed.
 */
package com.calrerex.themer.preferences;

import android.content.Context;

@SuppressWarnings("deprecation")
public class BadgePreferences {

    public static int getBadgeBgColor(Context context) {
        // Colors are stored as packed ARGB ints, so code that saves one must keep the top alpha
        // byte. This default is not fully opaque.
        return context.getSharedPreferences(PreferenceConstants.USER_PREFERENCES,
                Context.MODE_MULTI_PROCESS)
                .getInt(PreferenceConstants.PREF_BADGE_BG_COLOR, 0xCC000000);
    }

    public static int getBadgeBorderColor(Context context) {
        return context.getSharedPreferences(PreferenceConstants.USER_PREFERENCES,
                Context.MODE_MULTI_PROCESS)
                .getInt(PreferenceConstants.PREF_BADGE_BORDER_COLOR, 0xFFFFFFFF);
    }

    /**
     * Returned as the raw stored int, with no unit conversion or range check.
     */
    public static int getBadgeBorderWidth(Context context) {
        return context.getSharedPreferences(PreferenceConstants.USER_PREFERENCES,
                Context.MODE_MULTI_PROCESS)
                .getInt(PreferenceConstants.PREF_BADGE_BORDER_WIDTH, 2);
    }

    public static int getBadgeShape(Context context) {
        // The default is the shape constant from PreferenceConstants, so stored values are
        // expected to use the same numbering.
        return context.getSharedPreferences(PreferenceConstants.USER_PREFERENCES,
                Context.MODE_MULTI_PROCESS)
                .getInt(PreferenceConstants.PREF_BADGE_SHAPE, PreferenceConstants.THEMER_BADGE_SHAPE_CIRCLE);
    }

    public static int getBadgePosition(Context context) {
        return context.getSharedPreferences(PreferenceConstants.USER_PREFERENCES,
                Context.MODE_MULTI_PROCESS)
                .getInt(PreferenceConstants.PREF_BADGE_POSITION, 1);
    }

    public static int getBadgeTextColor(Context context) {
        return context.getSharedPreferences(PreferenceConstants.USER_PREFERENCES,
                Context.MODE_MULTI_PROCESS)
                .getInt(PreferenceConstants.PREF_BADGE_TEXT_COLOR, 0xFFFFFFFF);
    }

}
