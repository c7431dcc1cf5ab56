package com.calrerex.themer.referral;

import android.content.Context;

import com.calrerex.themer.PrefsNames;

/**
 * A theme app's install referrer: ReferrerCatcher has kept the theme id for the theme viewer to open
 * later; the source of the referral is kept with it, as ApplyThemeReceiver keeps a postponed theme's.
 */
public class ReferrerThemeHandler {
    public static void handle(Context context, String source) {
        if (source != null && !source.equals(""))
            context.getSharedPreferences(PrefsNames.getPrefsName(), Context.MODE_MULTI_PROCESS).edit()
                    .putString("themer_delayed_themevieweropen_source", source).commit();
    }
}
