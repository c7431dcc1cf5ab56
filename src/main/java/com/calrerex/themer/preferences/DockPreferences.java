/*
 * Answers two dock display questions from the shared settings file. The dock shows by default,
 * while its separator stays hidden until the user turns it on.
 */
package com.calrerex.themer.preferences;

import android.content.Context;

@SuppressWarnings("deprecation")
public class DockPreferences {

    public static boolean isDockVisible(Context context) {
        return context.getSharedPreferences(
                PreferenceConstants.USER_PREFERENCES,
                Context.MODE_MULTI_PROCESS)
                .getBoolean(PreferenceConstants.DOCK_VISIBILITY, true);
    }

    /**
     * Reads its own key, so the separator setting keeps its stored value whatever the dock
     * visibility is.
     */
    public static boolean isDockSeparatorVisible(Context context) {
        return context.getSharedPreferences(
                PreferenceConstants.USER_PREFERENCES,
                Context.MODE_MULTI_PROCESS)
                .getBoolean(PreferenceConstants.DOCK_SEPARATOR_VISIBILITY, false);
    }

}
