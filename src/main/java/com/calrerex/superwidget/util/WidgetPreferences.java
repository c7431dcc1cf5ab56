/*
 * Keeps, for each widget kind, the set of widget ids in one private SharedPreferences file, stored
 * as a comma-separated string under that kind's key. Each add method loads and parses the current
 * string with loadWidgetIds, does nothing if the id is already there, and otherwise appends the id
 * through appendWidgetId. Each get method returns the parsed set, or null when nothing has been
 * stored for that kind. clearWidgetIds wipes every kind at once, and widgetKey separately builds
 * an id-and-timestamp string.
 */
package com.calrerex.superwidget.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.calrerex.superwidget.MCSView.properties.GeneralProperties;
import com.calrerex.themer.logging.Logger;

import java.util.HashSet;
import java.util.Set;

public class WidgetPreferences {

    /**
     * Every method here reads and writes this one file, so renaming it leaves ids already saved on
     * a device unread.
     */
    private static final String PREF_NAME = "PreferenceUtils";

    /**
     * Each key holds a string such as "12,40,7". Changing a key's value leaves any list stored
     * under the old key behind and unread.
     */
    private static final String KEY_WIDGET_IDS_BATTERY_STATE = "BATTERY_STATE_WIDGET_IDS";

    private static final String KEY_WIDGET_IDS_MISSED_CALL = "MISSED_CALL_WIDGET_IDS";

    private static final String KEY_WIDGET_IDS_MUSIC = "MUSIC_WIDGET_IDS";

    private static final String KEY_WIDGET_IDS_UNREAD_EMAILS = "UNREAD_EMAILS_WIDGET_IDS";

    private static final String KEY_WIDGET_IDS_UNREAD_SMS = "UNREAD_SMS_WIDGET_IDS";

    private static final String KEY_WIDGET_IDS_WEATHER = "WEATHER_WIDGET_IDS";

    private static final String KEY_WIDGET_IDS_WIFI_STATE = "WIFI_STATE_WIDGET_IDS";

    /**
     * Joins the id and the properties' timestamp with a dash: id 42 with timestamp 1000 gives
     * "42-1000". A null props throws NullPointerException.
     */
    public static String widgetKey(int widgetId, GeneralProperties props) {
        return String.valueOf(widgetId) + "-" + String.valueOf(props.timestamp);
    }

    /**
     * Returns null rather than an empty set when nothing has been stored, so callers must check
     * for null before iterating.
     */
    public static Set<Integer> getMissedCallWidgetIds(Context context) {
        Logger.logDebug("PreferenceUtils", "getMissedCallsWidgetIds()");
        return loadWidgetIds(context, KEY_WIDGET_IDS_MISSED_CALL);
    }

    /**
     * Ignores duplicates: with "3,5" stored, adding 5 only logs, while adding 9 stores "3,5,9".
     */
    public static void addToMissedCallWidgetIds(Context context, int widgetId) {
        Logger.logDebug("PreferenceUtils", "addToMissedCallWidgetIds()::widgetId=" + widgetId);
        Set<Integer> widgetIds = loadWidgetIds(context, KEY_WIDGET_IDS_MISSED_CALL);
        // widgetIds is null when the key is unset, so the first id goes straight to
        // appendWidgetId.
        if (widgetIds != null && widgetIds.contains(widgetId)) {
            Logger.logDebug("PreferenceUtils", "addToMissedCallWidgetIds()::already contains="
                    + widgetId);
        } else {
            appendWidgetId(context, KEY_WIDGET_IDS_MISSED_CALL, String.valueOf(widgetId));
        }
    }

    public static Set<Integer> getUnreadEmailWidgetIds(Context context) {
        Logger.logDebug("PreferenceUtils", "getUnreadEmailWidgetIds()");
        return loadWidgetIds(context, KEY_WIDGET_IDS_UNREAD_EMAILS);
    }

    /**
     * Same duplicate check as addToMissedCallWidgetIds, on the unread-email list.
     */
    public static void addToUnreadEmailWidgetIds(Context context, int widgetId) {
        Logger.logDebug("PreferenceUtils", "addToUnreadEmailsWidgetIds()::widgetId=" + widgetId);
        Set<Integer> widgetIds = loadWidgetIds(context, KEY_WIDGET_IDS_UNREAD_EMAILS);
        if (widgetIds != null && widgetIds.contains(widgetId)) {
            Logger.logDebug("PreferenceUtils", "addToUnreadEmailsWidgetIds()::already contains="
                    + widgetId);
        } else {
            appendWidgetId(context, KEY_WIDGET_IDS_UNREAD_EMAILS, String.valueOf(widgetId));
        }
    }

    public static Set<Integer> getWeatherWidgetIds(Context context) {
        Logger.logDebug("PreferenceUtils", "getWeatherWidgetIds()");
        return loadWidgetIds(context, KEY_WIDGET_IDS_WEATHER);
    }

    /**
     * Works like the missed-call add, on the weather key.
     */
    public static void addToWeatherWidgetIds(Context context, int widgetId) {
        Logger.logDebug("PreferenceUtils", "addToWeatherWidgetIds()::widgetId=" + widgetId);
        Set<Integer> widgetIds = loadWidgetIds(context, KEY_WIDGET_IDS_WEATHER);
        if (widgetIds != null && widgetIds.contains(widgetId)) {
            Logger.logDebug("PreferenceUtils", "addToWeatherWidgetIds()::already contains=" + widgetId);
        } else {
            appendWidgetId(context, KEY_WIDGET_IDS_WEATHER, String.valueOf(widgetId));
        }
    }

    public static Set<Integer> getUnreadSmsWidgetIds(Context context) {
        Logger.logDebug("PreferenceUtils", "getUnreadSMSWidgetIds()");
        return loadWidgetIds(context, KEY_WIDGET_IDS_UNREAD_SMS);
    }

    /**
     * Works like the missed-call add, on the SMS key.
     */
    public static void addToUnreadSmsWidgetIds(Context context, int widgetId) {
        Logger.logDebug("PreferenceUtils", "addToUnreadSMSWidgetIds()::widgetId=" + widgetId);
        Set<Integer> widgetIds = loadWidgetIds(context, KEY_WIDGET_IDS_UNREAD_SMS);
        if (widgetIds != null && widgetIds.contains(widgetId)) {
            Logger.logDebug("PreferenceUtils", "addToUnreadSMSWidgetIds()::already contains="
                    + widgetId);
        } else {
            appendWidgetId(context, KEY_WIDGET_IDS_UNREAD_SMS, String.valueOf(widgetId));
        }
    }

    public static Set<Integer> getBatteryStateWidgetIds(Context context) {
        Logger.logDebug("PreferenceUtils", "getBatteryStateWidgetIds()");
        return loadWidgetIds(context, KEY_WIDGET_IDS_BATTERY_STATE);
    }

    /**
     * Unlike the other getters, this one logs nothing before loading.
     */
    public static Set<Integer> getMusicWidgetIds(Context context) {
        return loadWidgetIds(context, KEY_WIDGET_IDS_MUSIC);
    }

    /**
     * Works like the missed-call add, on the battery key.
     */
    public static void addToBatteryStateWidgetIds(Context context, int widgetId) {
        Logger.logDebug("PreferenceUtils", "addToBatteryStateWidgetIds()::widgetId=" + widgetId);
        Set<Integer> widgetIds = loadWidgetIds(context, KEY_WIDGET_IDS_BATTERY_STATE);
        if (widgetIds != null && widgetIds.contains(widgetId)) {
            Logger.logDebug("PreferenceUtils", "addToBatteryStateWidgetIds()::already contains="
                    + widgetId);
        } else {
            appendWidgetId(context, KEY_WIDGET_IDS_BATTERY_STATE, String.valueOf(widgetId));
        }
    }

    /**
     * Works like the missed-call add, on the music key.
     */
    public static void addToMusicWidgetIds(Context context, int widgetId) {
        Logger.logDebug("PreferenceUtils", "addToMusicWidgetIds()::widgetId=" + widgetId);
        Set<Integer> widgetIds = loadWidgetIds(context, KEY_WIDGET_IDS_MUSIC);
        if (widgetIds != null && widgetIds.contains(widgetId)) {
            Logger.logDebug("PreferenceUtils", "addToMusicWidgetIds()::already contains="
                    + widgetId);
        } else {
            appendWidgetId(context, KEY_WIDGET_IDS_MUSIC, String.valueOf(widgetId));
        }
    }

    public static Set<Integer> getWifiStateWidgetIds(Context context) {
        Logger.logDebug("PreferenceUtils", "getWifiStateWidgetIds()");
        return loadWidgetIds(context, KEY_WIDGET_IDS_WIFI_STATE);
    }

    /**
     * Works like the missed-call add, on the wifi key.
     */
    public static void addToWifiStateWidgetIds(Context context, int widgetId) {
        Logger.logDebug("PreferenceUtils", "addToWifiStateWidgetIds()::widgetId=" + widgetId);
        Set<Integer> widgetIds = loadWidgetIds(context, KEY_WIDGET_IDS_WIFI_STATE);
        if (widgetIds != null && widgetIds.contains(widgetId)) {
            Logger.logDebug("PreferenceUtils", "addToWifiStateWidgetIds()::already contains="
                    + widgetId);
        } else {
            appendWidgetId(context, KEY_WIDGET_IDS_WIFI_STATE, String.valueOf(widgetId));
        }
    }

    /**
     * Rewrites the whole string on each add: with nothing stored the value becomes just "7", and
     * otherwise "3,5" plus 7 becomes "3,5,7". It does no duplicate check of its own, since the add
     * methods do that first.
     */
    private static void appendWidgetId(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String storedValue = prefs.getString(key, null);
        String appendedValue = value;
        if (storedValue != null) {
            appendedValue = storedValue + "," + value;
        }

        // commit writes synchronously, so a loadWidgetIds call that follows sees the new id.
        prefs.edit().putString(key, appendedValue).commit();
    }

    /**
     * Clears the entire preferences file, so every widget kind loses its ids, not just one.
     */
    public static void clearWidgetIds(Context context) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * Parses the stored string into a set. A token that is not an integer, such as the empty token
     * in "3,,5", is logged and skipped, so that input gives {3, 5}. An empty stored string yields
     * an empty set rather than null.
     */
    private static final Set<Integer> loadWidgetIds(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String strValue = prefs.getString(key, null);
        Set<Integer> widgetIds = null;

        if (strValue != null) {
            String[] tokens = strValue.split(",");
            if (tokens != null && tokens.length > 0) {
                widgetIds = new HashSet<Integer>();
                for (int i = 0; i < tokens.length; i++) {
                    try {
                        widgetIds.add(Integer.valueOf(tokens[i]));
                    } catch (NumberFormatException e) {
                        Log.e("PreferenceUtils", "", e);
                    }
                }
            }
        }

        Logger.logDebug("PreferenceUtils",
                "parseWidgetIds()" + (widgetIds == null ? "null" : widgetIds.toString()));
        return widgetIds;
    }
}
