/*
 * Holds the app-wide settings in the ZWglobal preferences file, using BasePreset for typed access.
 * Construction fills each absent key with a default. Some defaults are computed from the device's
 * natural orientation, the locale's country, the logger state or the package type, so later reads
 * mostly find stored values. Refresh and retry timings are stored in minutes and returned in
 * milliseconds. In the themer package, weather provider and unit come from the RootProvider's
 * weather preferences instead of this file.
 */
package org.qualevik.zwlib.preset;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Surface;
import android.view.WindowManager;

import java.util.Locale;

import org.qualevik.zwlib.QualevikApp;
import org.qualevik.zwlib.status.RootProvider;
import org.qualevik.zwlib.util.Logger;

public class GlobalPreset extends BasePreset {

    public GlobalPreset(Context context) {
        super(context);
        if (Logger.enabled) Logger.debug("GlobalPreset", "Starting");
        setDefaults();
    }

    /**
     * Reads the interval as a string of minutes and returns milliseconds. For example, the default
     * "120" gives 120 * 60 * 1000 = 7,200,000. A non-numeric value falls back to the default, and
     * 0 stays 0.
     */
    public int getRefreshInterval() {
        int refresh = Integer.parseInt(DEFAULT_REFRESH);
        try {
            refresh = Integer.parseInt(getPrefs().getString("pref_global_refresh", DEFAULT_REFRESH));
        } catch (NumberFormatException ignored) {
        }
        return (int) (refresh * 60 * 1000L);
    }

    /**
     * Backoff for retry n: n is capped at 16, then doubled into minutes. So n = 3 gives 6 minutes
     * (360,000 ms), and any n of 16 or more gives 32 minutes (1,920,000 ms). A nonzero refresh
     * interval caps the result, and a zero one leaves it uncapped.
     */
    public int getRetryDelay(int n) {
        int minutes = Math.min(n, 16);
        if (getRefreshInterval() != 0) {
            return Math.min(minutes * 2 * 60 * 1000, getRefreshInterval());
        } else {
            return minutes * 2 * 60 * 1000;
        }
    }

    public int getDistance() {
        return getInt("pref_global_distance");
    }

    /**
     * This fallback applies only to an absent key; the constructor normally stores
     * DEFAULT_PREVIEW_BGCOLOR first.
     */
    public int getPreviewBgColor() {
        return getPrefs().getInt("pref_global_preview_bgcolor", 0xFF888888);
    }

    public boolean isPreviewRealBg() {
        return getPrefs().getBoolean("pref_global_preview_realbg", false);
    }

    @SuppressLint("DefaultLocale")
    private void setDefaults() {
        setDefaultString("pref_global_refresh", DEFAULT_REFRESH);
        setDefaultInt("pref_global_preview_bgcolor", DEFAULT_PREVIEW_BGCOLOR);
        setDefaultString("pref_global_weather_provider", DEFAULT_WEATHER_PROVIDER);
        setDefaultBoolean("pref_global_crashreport", DEFAULT_CRASHREPORT);
        setDefaultBoolean("pref_global_update_aggressive", DEFAULT_UPDATE_AGGRESSIVE);
        setDefaultBoolean("pref_global_preview_realbg", QualevikApp.isThemerPackage());
        setDefaultBoolean("pref_global_hideallday", DEFAULT_HIDEALLDAY);
        setDefaultBoolean("pref_global_usenglocale", DEFAULT_USENGLOCALE);
        setDefaultBoolean("pref_global_aternategeocoder", DEFAULT_ALTERNATEGEOCODER);
        setDefaultBoolean("pref_global_landscapemode", isDeviceInLandscape());
        setDefaultBoolean("pref_global_autosave", DEFAULT_AUTOSAVE);
        setDefaultInt("pref_global_distance", DEFAULT_DISTANCE);
        setDefaultBoolean("pref_global_debug", Logger.enabled);
        setDefaultBoolean("pref_global_celsius", isDefaultCelsius());
    }

    public String getWeatherProvider() {
        if (!QualevikApp.isThemerPackage()) {
            return getPrefs().getString("pref_global_weather_provider", DEFAULT_WEATHER_PROVIDER);
        } else {
            return RootProvider.getInstance(getContext()).getWeatherPrefs().getProviderName();
        }
    }

    public int getLastUpdatedVersion() {
        return getPrefs().getInt("pref_lastupdatedversion", 0);
    }

    /**
     * Uses commit rather than apply, so the value is written before the call returns.
     */
    public void setLastUpdatedVersion(int versionNumber) {
        getPrefs().edit().putInt("pref_lastupdatedversion", versionNumber).commit();
    }

    public boolean isHideAllDay() {
        return getPrefs().getBoolean("pref_global_hideallday", DEFAULT_HIDEALLDAY);
    }

    public boolean isUseEnglishLocale() {
        return getPrefs().getBoolean("pref_global_usenglocale", DEFAULT_USENGLOCALE);
    }

    public Locale getLocale() {
        if (isUseEnglishLocale()) {
            return Locale.ENGLISH;
        } else {
            return Locale.getDefault();
        }
    }

    /**
     * Maps the landscape flag onto the private orientation codes. getPortraitOrientation returns
     * the opposite code for the same flag, so the two methods never return the same value.
     */
    public int getLandscapeOrientation() {
        return getBoolean("pref_global_landscapemode") ? SCREEN_ORIENTATION_LANDSCAPE : SCREEN_ORIENTATION_PORTRAIT;
    }

    public int getPortraitOrientation() {
        return getBoolean("pref_global_landscapemode") ? SCREEN_ORIENTATION_PORTRAIT : SCREEN_ORIENTATION_LANDSCAPE;
    }

    public boolean isUpdateAggressive() {
        return getPrefs().getBoolean("pref_global_update_aggressive", DEFAULT_UPDATE_AGGRESSIVE);
    }

    public boolean isAlternateGeocoder() {
        return getPrefs().getBoolean("pref_global_aternategeocoder", DEFAULT_ALTERNATEGEOCODER);
    }

    public boolean isDebug() {
        return getPrefs().getBoolean("pref_global_debug", false);
    }

    /**
     * Commits synchronously and then reads the value back, so Logger.enabled matches what is
     * stored.
     */
    public void toggleDebug() {
        getPrefs().edit().putBoolean("pref_global_debug", !isDebug()).commit();
        Logger.enabled = isDebug();
    }

    /**
     * Unlike getBoolean, an absent key reads as true. Paired with disableFlag, a key acts as a
     * flag that stays on until first cleared.
     */
    public boolean getBooleanDefaultTrue(String key) {
        return getPrefs().getBoolean(key, true);
    }

    public void disableFlag(String key) {
        getPrefs().edit().putBoolean(key, false).commit();
    }

    public void setBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).commit();
    }

    public boolean isCelsius() {
        if (!QualevikApp.isThemerPackage()) {
            return getBoolean("pref_global_celsius");
        } else {
            return RootProvider.getInstance(getContext()).getWeatherPrefs().isMetricUnit();
        }
    }

    /**
     * True unless the default locale's country is one of the listed codes; an empty country code
     * also gives true.
     */
    public static boolean isDefaultCelsius() {
        String country = Locale.getDefault().getCountry();
        return (!"US".equals(country) &&
                !"BZ".equals(country) &&
                !"PR".equals(country) &&
                !"BM".equals(country) &&
                !"PW".equals(country) &&
                !"GU".equals(country) &&
                !"VI".equals(country));
    }

    public boolean isAutosave() {
        return getBoolean("pref_global_autosave");
    }

    @Override
    public String getPrefsName() {
        return PREFS_NAME;
    }

    /**
     * True when the display's natural, unrotated orientation is landscape: either an unrotated or
     * upside-down display showing landscape, or a quarter-turned one showing portrait. For
     * example, rotation 90 with a portrait configuration gives true.
     */
    private boolean isDeviceInLandscape() {
        Context ctx = getContext();
        WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Configuration config = ctx.getResources().getConfiguration();
        final int rotation = windowManager.getDefaultDisplay().getRotation();
        return ((rotation == Surface.ROTATION_0 ||
                rotation == Surface.ROTATION_180) &&
                config.orientation == Configuration.ORIENTATION_LANDSCAPE ||

                ((rotation == Surface.ROTATION_90 ||
                        rotation == Surface.ROTATION_270) &&
                        config.orientation == Configuration.ORIENTATION_PORTRAIT)
        );

    }

    /**
     * Codes returned by getLandscapeOrientation and getPortraitOrientation.
     */
    private static final int SCREEN_ORIENTATION_PORTRAIT = 1;
    private static final int SCREEN_ORIENTATION_LANDSCAPE = 2;
    private static final String PREFS_NAME = "ZWglobal";

    /**
     * Refresh default in minutes, kept as a string because the key is read with getString and
     * parsed.
     */
    private static final String DEFAULT_REFRESH = "120";
    private static final int DEFAULT_PREVIEW_BGCOLOR = 0xFF555555;
    private static final String DEFAULT_WEATHER_PROVIDER = "owm";
    private static final boolean DEFAULT_AUTOSAVE = true;

    private static final boolean DEFAULT_CRASHREPORT = true;
    private static final int DEFAULT_DISTANCE = -1;
    private static final boolean DEFAULT_ALTERNATEGEOCODER = false;
    private static final boolean DEFAULT_HIDEALLDAY = false;
    private static final boolean DEFAULT_USENGLOCALE = false;

    private static final boolean DEFAULT_UPDATE_AGGRESSIVE = false;
}
