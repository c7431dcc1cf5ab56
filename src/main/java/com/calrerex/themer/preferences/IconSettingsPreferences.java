/*
 * Reads the global icon settings: whether they apply everywhere (true by default) and the icon
 * size (48 when unset).
 */
package com.calrerex.themer.preferences;

import android.content.Context;

@SuppressWarnings("deprecation")
public class IconSettingsPreferences {

    public static boolean isApplyGlobal(Context context) {
        return context.getSharedPreferences(PreferenceConstants.USER_PREFERENCES,
                Context.MODE_MULTI_PROCESS).getBoolean(PreferenceConstants.PREF_APPLY_GLOBAL, true);
    }

    public static int getIconSize(Context context) {
        // Integer.valueOf boxes the stored int and the return unboxes it again, so the stored
        // value comes back unchanged.
        return Integer.valueOf(context.getSharedPreferences(PreferenceConstants.USER_PREFERENCES,
                Context.MODE_MULTI_PROCESS).getInt(PreferenceConstants.PREF_GLOBAL_ICON_SIZE, 48));
    }
}
