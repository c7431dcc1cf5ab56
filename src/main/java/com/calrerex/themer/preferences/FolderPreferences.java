/*
 * Turns the stored folder style choice into a pair of ring resource ids (inner first, outer
 * second). It also reads the color used behind an opened folder.
 */
package com.calrerex.themer.preferences;

import android.content.Context;

import com.calrerex.themer.R;

@SuppressWarnings("deprecation")
public class FolderPreferences {

    public static int[] getFolderBackgroundResources(Context context) {
        // This literal file name is the same text as PreferenceConstants.USER_PREFERENCES, so it
        // reads the same settings file as the other getters.
        int selected = context.getSharedPreferences("com.calrerex.themer_launcher_settings_preferences", Context.MODE_MULTI_PROCESS)
                             .getInt(PreferenceConstants.DESKTOP_FOLDER_BACKGROUND, 0);
        int[] resources;
        // Value 1 selects the square rings and 2 selects transparent colors. Value 0, an unset key
        // and any other value give the round rings, e.g. a stored 5 yields the same pair as 0.
        if (selected == 0) {
            resources =
                    new int[]{R.drawable.portal_ring_inner_holo, R.drawable.portal_ring_outer_holo};
        } else if (selected == 1) {
            resources =
                    new int[]{R.drawable.portal_ring_inner_holo_square, R.drawable.portal_ring_outer_holo_square};
        } else if (selected == 2) {
            resources =
                    new int[]{android.R.color.transparent, android.R.color.transparent};
        } else {
            resources =
                    new int[]{R.drawable.portal_ring_inner_holo, R.drawable.portal_ring_outer_holo};
        }
        return resources;
    }

    public static int getFolderExpandedBackground(Context context) {
        // The default is looked up from resources on every call, giving black when nothing was
        // saved.
        return context.getSharedPreferences(PreferenceConstants.USER_PREFERENCES,
                Context.MODE_MULTI_PROCESS).getInt(PreferenceConstants.DESKTOP_FOLDER_OPENED_BACKGROUND,
                context.getResources().getColor(android.R.color.black));
    }

}
