package org.qualevik.zwlib;

import android.os.Build;

/** Device quirks the preferences work around. */
public class AppConfig {
    public static boolean isGalaxyS2 = Build.MODEL != null && Build.MODEL.startsWith("GT-I910");
}
