/*
 * Works out whether the status bar should be transparent by default, and finds a vendor
 * transparency flag for View. Both static values are computed once, when the first public call
 * creates the instance. The results are then kept for the rest of the process, so any Context
 * passed later is ignored.
 */
package com.calrerex.themer;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.preferences.NotificationBarPreferences;

import java.lang.reflect.Field;

public class TransparencyHelper {
    private static final String TAG = TransparencyHelper.class.getName();
    private static TransparencyHelper instance = null;
    /**
     * Stays 0 unless the flag is found and read by reflection.
     */
    private static int transparencyFlag = 0;
    private static boolean defaultTransparency = true;

    private TransparencyHelper(Context c) {
        // Must run before computeDefaultTransparency, because that check reads transparencyFlag.
        detectTransparencyFlag(c);
        computeDefaultTransparency(c);
    }

    private void detectTransparencyFlag(Context c) {
        PackageManager pm = c.getPackageManager();
        Class viewClass = View.class;
        String flagName = null;
        String[] sharedLibs = pm.getSystemSharedLibraryNames();
        if (sharedLibs != null) {
            for (String lib : sharedLibs) {
                // The flag name is set only when one particular system shared library is present.
                // Otherwise no reflection is attempted.
                if (lib.equals("touchwiz")) {
                    flagName = "SYSTEM_UI_FLAG_TRANSPARENT_BACKGROUND";
                    break;
                }
            }
            if (flagName != null) {
                try {
                    Field flag = viewClass.getField(flagName);
                    // The value is read only for a public static int field. A missing field or any
                    // other exception leaves the flag at 0.
                    if (flag.getType() == int.class) {
                        transparencyFlag = flag.getInt(null);
                    }
                } catch (Exception ignored) {}
            }
        }
    }

    private void computeDefaultTransparency(Context context) {
        // Transparency is possible when SdkHelper reports at least KITKAT, or reports
        // JELLY_BEAN_MR2 and a vendor flag was found. On any other version the default is false.
        if (SdkHelper.isSdkAtLeast(Build.VERSION_CODES.KITKAT) || (SdkHelper.matchesSdk(Build.VERSION_CODES.JELLY_BEAN_MR2) && transparencyFlag != 0)) {
            // Defaults to transparent only when the notification bar preference reports that the
            // bar is hidden.
            if (NotificationBarPreferences.getNotificationBarVisibility(context)) {
                defaultTransparency = false;
            } else {
                defaultTransparency = true;
            }
        } else {
            defaultTransparency = false;
        }
    }


    public static boolean isDefaultTransparency(Context ctx) {
        // Lazy creation: only the first caller's Context is used for detection, and the preference
        // is read only at that time.
        if (instance == null) {
            instance = new TransparencyHelper(ctx);
        }
        Logger.logDebug(TAG, "getDefaultTransparency " + defaultTransparency);
        return defaultTransparency;
    }

    public static int getTransparencyFlag(Context ctx) {
        if (instance == null) {
            instance = new TransparencyHelper(ctx);
        }
        return transparencyFlag;
    }
}
