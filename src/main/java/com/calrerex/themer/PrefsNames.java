/*
 * Static accessors over six SharedPreferences files, all opened through the context stored by
 * setContext, which must run first. Most methods read or write one key, give a fixed default on
 * reads and commit writes synchronously; setGesture and setIntSetting write asynchronously with
 * apply. Compound values are packed into strings: gesture slots as label, intent URI and key
 * joined by "@@", the RSS list joined by "@@", and app-discovery entries as "pkg:timestamp".
 * String sets are updated by copying the stored set, editing the copy and writing it back. Theme
 * ids in the widgets file are chosen by counting down from Integer.MAX_VALUE past stored ids and
 * ids already handed out in this process.
 */
package com.calrerex.themer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calrerex.res.Strings;
import com.calrerex.themer.logging.Logger;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PrefsNames {
    /**
     * Set by setContext; every prefs getter dereferences it, so setContext must run before any
     * other method of this class.
     */
    private static Context appContext;
    /**
     * Theme ids handed out by addThemeName and putThemeName in this process, kept only in memory;
     * removeThemeName and clearThemeNames leave it unchanged, so such an id is not offered again
     * by nextFreeThemeId until the process restarts.
     */
    private static ArrayList<Integer> usedIds = new ArrayList<>();

    public static void setContext(Context context) {
        appContext = context;
    }

    public static String getPrefsName() {
        return "com.calrerex.themer.prefs";
    }

    public static String getSharingPrefsName() {
        return "com.calrerex.themer.prefs.themer_sharing";
    }

    public static String getAppDiscoveryPrefsName() {
        return "com.calrerex.themer.prefs.themer_app_discovery";
    }

    /**
     * getThemeIds and nextFreeThemeId parse every key of this file as an int, so each key written
     * to it must be a decimal int, as addThemeName and putThemeName write.
     */
    public static String getWidgetsPrefsName() {
        return "com.calrerex.themer.prefs.themer_widgets";
    }

    /**
     * This file holds the single "user_widgets" set of widget ids; clearUserWidgets wipes the
     * whole file.
     */
    static String getUserWidgetsPrefsName() {
        return "com.calrerex.themer.prefs.themer_user_widgets";
    }

    static String getSwipeupGesturesPrefsName() {
        return "com.calrerex.themer.prefs.themer_swipeup_icon_gestures";
    }

    public static SharedPreferences getPrefs() {
        // Every getter below opens its file in the same mode.
        return appContext.getSharedPreferences(getPrefsName(), Context.MODE_MULTI_PROCESS);
    }

    public static SharedPreferences getSharingPrefs() {
        return appContext.getSharedPreferences(getSharingPrefsName(), Context.MODE_MULTI_PROCESS);
    }

    public static SharedPreferences getAppDiscoveryPrefs() {
        return appContext.getSharedPreferences(getAppDiscoveryPrefsName(), Context.MODE_MULTI_PROCESS);
    }

    public static SharedPreferences getWidgetsPrefs() {
        return appContext.getSharedPreferences(getWidgetsPrefsName(), Context.MODE_MULTI_PROCESS);
    }

    static SharedPreferences getUserWidgetsPrefs() {
        return appContext.getSharedPreferences(getUserWidgetsPrefsName(), Context.MODE_MULTI_PROCESS);
    }

    static SharedPreferences getSwipeupGesturesPrefs() {
        return appContext.getSharedPreferences(getSwipeupGesturesPrefsName(), Context.MODE_MULTI_PROCESS);
    }

    /**
     * Stores the intent under "default_app_" plus the given action name, which need not equal the
     * intent's own action; a null intent removes the entry.
     */
    public static void setDefaultApp(String action, Intent intent) {
        SharedPreferences.Editor editor = getPrefs().edit();
        if (intent == null) {
            editor.remove("default_app_" + action);
        } else {
            // An intent without an action gets an empty one before it is serialized; this changes
            // the caller's Intent object as well.
            if (intent.getAction() == null) {
                intent.setAction("");
            }
            // The same flag that getGestureIntent and getGestureAction pass to parseUri.
            editor.putString("default_app_" + action, intent.toUri(Intent.URI_INTENT_SCHEME));
        }
        // commit writes synchronously, so the change is persisted when this returns.
        editor.commit();
    }

    /**
     * Returns the stored URI string, not an Intent, or an empty string when none is stored.
     */
    public static String getDefaultApp(String action) {
        return getPrefs().getString("default_app_" + action, "");
    }

    /**
     * Both screen sizes fall back to the caller's default when never stored.
     */
    public static int getApiScreenHeight(int def) {
        return getPrefs().getInt("themer_api_screen_height", def);
    }

    public static int getApiScreenWidth(int def) {
        return getPrefs().getInt("themer_api_screen_width", def);
    }

    public static String getDefaultGmailAccount() {
        return getPrefs().getString("themer_default_gmail_account", "");
    }

    public static String getDefaultGmailLabel() {
        return getPrefs().getString("themer_default_gmail_label", "");
    }

    public static void setDefaultGmailAccount(String account) {
        getPrefs().edit().putString("themer_default_gmail_account", account).commit();
    }

    public static void setDefaultGmailLabel(String label) {
        getPrefs().edit().putString("themer_default_gmail_label", label).commit();
    }

    public static String getDelayedThemeId() {
        return getPrefs().getString("themer_delayed_themevieweropen_themeid", "");
    }

    public static String getDelayedThemeSource() {
        return getPrefs().getString("themer_delayed_themevieweropen_source", "");
    }

    /**
     * Both removals go through one editor, each followed by its own synchronous commit.
     */
    public static void clearDelayedThemeViewerOpen() {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.remove("themer_delayed_themevieweropen_themeid").commit();
        editor.remove("themer_delayed_themevieweropen_source").commit();
    }

    /**
     * Reads 0 when no tutorial state was ever stored.
     */
    public static int getTutorialState() {
        return getPrefs().getInt("themer_tut_state", 0);
    }

    public static boolean isShowThemeBrowser() {
        return getPrefs().getBoolean("themer_show_theme_browser", false);
    }

    public static void setShowThemeBrowser(boolean showThemeBrowser) {
        getPrefs().edit().putBoolean("themer_show_theme_browser", showThemeBrowser).commit();
    }

    public static boolean isNeverShowAutoShare() {
        return getPrefs().getBoolean("themer_never_show_auto_share", false);
    }

    public static void setNeverShowAutoShare(boolean neverShowAutoShare) {
        getPrefs().edit().putBoolean("themer_never_show_auto_share", neverShowAutoShare).commit();
    }

    /**
     * -1 means no version code has been stored yet.
     */
    public static int getAppVersionCode() {
        return getPrefs().getInt("themer_app_version_code", -1);
    }

    public static void setAppVersionCode(int versionCode) {
        getPrefs().edit().putInt("themer_app_version_code", versionCode).commit();
    }

    public static boolean isHideSponsoredApps() {
        return getPrefs().getBoolean("hide_sponsored_apps", false);
    }

    /**
     * Reads the flag and writes its inverse as two separate steps; e.g. a stored false becomes
     * true.
     */
    public static void toggleHideSponsoredApps() {
        SharedPreferences.Editor editor = getPrefs().edit();
        if (isHideSponsoredApps()) {
            editor.putBoolean("hide_sponsored_apps", false).commit();
        } else {
            editor.putBoolean("hide_sponsored_apps", true).commit();
        }
    }

    /**
     * Seeds the RSS list only when no "url" key exists, so any stored list, even an empty string,
     * is kept.
     */
    public static void initDefaultRssUrls(Context context) {
        SharedPreferences.Editor editor = getPrefs().edit();
        if (!getPrefs().contains("url")) {
            List<String> rssUrls = new ArrayList<>();
            rssUrls.add("http://rss.cnn.com/rss/cnn_topstories.rss");
            rssUrls.add("http://finance.yahoo.com/news/?format=rss");
            rssUrls.add("http://syndication.eonline.com/syndication/feeds/rssfeeds/topstories.xml");
            rssUrls.add("http://sports.yahoo.com/top/rss.xml");
            rssUrls.add("http://feeds.feedburner.com/TechCrunch/");
            String urls = "";
            // Each URL is followed by "@@", so the joined string ends in "@@".
            Iterator it = rssUrls.iterator();
            while (it.hasNext()) {
                urls = urls + ((String) it.next()) + "@@";
            }
            // Strip the trailing "@@" separator
            urls = urls.substring(0, urls.length() - 1);
            // This second cut drops the remaining "@", so both characters of the last separator
            // go: "a@@b@@" becomes "a@@b@" above and "a@@b" here.
            editor.putString("url", urls.substring(0, urls.length() - 1));
            editor.commit();
        }
    }

    /**
     * Seeds gesture slots 0, 1 and 2 only when slot 0 has no entry; because setGesture with an
     * unusable action removes a slot, removing slot 0 makes the next call rewrite all three
     * defaults.
     */
    public static void initDefaultGestures(Context context) {
        if (!getPrefs().contains("gesture_0")) {
            Intent intent = new Intent();
            // Each intent targets the Launcher component with an action suffixed by the current
            // time in milliseconds; the extra names which built-in action to run.
            intent.setAction("com.calrerex.themer.ACTION_THEMER_ACTION" + System.currentTimeMillis());
            intent.setComponent(new ComponentName("com.calrerex.themer", "com.calrerex.themer.Launcher"));
            intent.putExtra("com.calrerex.themer.EXTRA_THEMER_ACTION", "com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_SHOW_NOTIFICATION_BAR");
            // Each default goes through setGesture, so it is stored in the "label@@uri@@key" form
            // that getGestureAction reads.
            setGesture(0, new ShortcutItem("Show Notification Bar", context.getString(Strings.intentac_shownotif), intent));
            intent = new Intent();
            intent.setAction("com.calrerex.themer.ACTION_THEMER_ACTION" + System.currentTimeMillis());
            intent.setComponent(new ComponentName("com.calrerex.themer", "com.calrerex.themer.Launcher"));
            intent.putExtra("com.calrerex.themer.EXTRA_THEMER_ACTION", "com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_HIDE_NOTIFICATION_BAR");
            setGesture(1, new ShortcutItem("Hide Notification Bar", context.getString(Strings.intentac_hidenotif), intent));
            intent = new Intent();
            intent.setAction("com.calrerex.themer.ACTION_THEMER_ACTION" + System.currentTimeMillis());
            intent.setComponent(new ComponentName("com.calrerex.themer", "com.calrerex.themer.Launcher"));
            intent.putExtra("com.calrerex.themer.EXTRA_THEMER_ACTION", "com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_LONG_PRESS_MENU");
            setGesture(2, new ShortcutItem("Themer Long Press Menu", context.getString(Strings.intentac_longpress), intent));
        }
    }

    /**
     * Returns null when the slot is empty, has no intent part, has an empty intent part, or holds
     * a URI that fails to parse.
     */
    public static Intent getGestureIntent(int gestureId) {
        Intent gestureIntent = null;
        String gesture = getPrefs().getString("gesture_" + gestureId, "");
        if (!TextUtils.isEmpty(gesture)) {
            // String.split drops trailing empty strings, so "label@@" yields one part and counts
            // as having no intent.
            String[] splits = gesture.split("@@");
            if (splits.length > 1) {
                String intentStr = splits[1];
                Logger.logDebug("ThemerSharedPreferences", "intentStr=" + intentStr);
                try {
                    if (!TextUtils.isEmpty(intentStr)) {
                        gestureIntent = Intent.parseUri(intentStr, 1);
                    }
                } catch (URISyntaxException e) {
                }
            }
        }
        return gestureIntent;
    }

    /**
     * Rebuilds a ShortcutItem from a slot; returns null when the slot is empty, the intent part is
     * empty or the URI fails to parse.
     */
    public static ShortcutItem getGestureAction(int gestureId) {
        ShortcutItem gestureAction = null;
        Intent intent = null;
        String gesture = getPrefs().getString("gesture_" + gestureId, "");
        if (!TextUtils.isEmpty(gesture)) {
            String[] splits = gesture.split("@@");
            String label = splits[0];
            // A non-empty entry needs at least two parts here; setGesture always writes a
            // non-empty label and an intent URI.
            String intentStr = splits[1];
            // An entry with only two parts uses its label as key; e.g. "Home@@<uri>" gives key
            // "Home".
            String key = splits.length > 2 ? splits[2] : label;
            try {
                if (!TextUtils.isEmpty(intentStr)) {
                    intent = Intent.parseUri(intentStr, 1);
                }
                if (intent == null) {
                    return gestureAction;
                }
                gestureAction = new ShortcutItem(label, key, intent);
            } catch (URISyntaxException e) {
            }
        }
        return gestureAction;
    }

    // Stored as "label@@intentUri@@key"; an unusable action clears the entry
    public static void setGesture(int gestureId, ShortcutItem action) {
        SharedPreferences.Editor editor = getPrefs().edit();
        String prefName = "gesture_" + gestureId;
        // "No action" is treated as a clear request, like a null action, an empty label or a null
        // intent.
        if (action == null || TextUtils.isEmpty(action.label) || "No action".equals(action.label) || action.intent == null) {
            // Putting null removes the key, so getGestureIntent and getGestureAction then read the
            // empty default; apply writes asynchronously.
            editor.putString(prefName, null).apply();
            return;
        }
        String string = action.label + "@@";
        if (action.intent != null) {
            string = string + action.intent.toUri(1);
        }
        // Neither label nor key may contain "@@", since the readers split on it and the parts
        // would shift.
        editor.putString(prefName, string + "@@" + action.key).apply();
    }

    /**
     * Returns null, not an empty list, when nothing is stored or the stored set is empty; empty
     * package names are skipped.
     */
    public static ArrayList<String> getHiddenApps() {
        ArrayList<String> hiddenApps = null;
        Logger.logDebug("ThemerSharedPreferences", "getHiddenAppsInfo");
        Set<String> hiddenAppsSet = getPrefs().getStringSet("hide_apps", null);
        if (hiddenAppsSet != null && hiddenAppsSet.size() > 0) {
            hiddenApps = new ArrayList<>();
            for (String pkgName : hiddenAppsSet) {
                if (!TextUtils.isEmpty(pkgName)) {
                    hiddenApps.add(pkgName);
                }
            }
        }
        return hiddenApps;
    }

    public static void setExportedNameHistory(String names) {
        getPrefs().edit().putString("themer_exported_name_history", names).commit();
    }

    public static String getExportedNameHistory() {
        return getPrefs().getString("themer_exported_name_history", "");
    }

    /**
     * Sets returned by getStringSet must not be modified, so the stored set is copied, extended
     * and written back; adding an id already present leaves the set as it was.
     */
    public static void addSharedTheme(String id) {
        SharedPreferences sp = getSharingPrefs();
        Set<String> sharedThemesSet = sp.getStringSet("shared_themes", new HashSet<>());
        Set<String> modifyThemesSet = new HashSet<>();
        modifyThemesSet.addAll(sharedThemesSet);
        modifyThemesSet.add(id);
        sp.edit().putStringSet("shared_themes", modifyThemesSet).commit();
    }

    /**
     * Skips the write when the id is already recorded; ids are stored as decimal strings, e.g. 42
     * as "42".
     */
    public static void addUserWidget(int widgetId) {
        if (!isUserWidget(widgetId)) {
            SharedPreferences sp = getUserWidgetsPrefs();
            Set<String> userWidgetsIdsSet = sp.getStringSet("user_widgets", new HashSet<>());
            Set<String> modifiedUserWidgetsSet = new HashSet<>();
            modifiedUserWidgetsSet.addAll(userWidgetsIdsSet);
            modifiedUserWidgetsSet.add(String.valueOf(widgetId));
            sp.edit().putStringSet("user_widgets", modifiedUserWidgetsSet).commit();
        }
    }

    /**
     * Returns false without writing when the id is not recorded, and true after removing it.
     */
    public static boolean removeUserWidget(int widgetId) {
        if (!isUserWidget(widgetId)) {
            return false;
        }
        SharedPreferences sp = getUserWidgetsPrefs();
        Set<String> userWidgetsIdsSet = sp.getStringSet("user_widgets", new HashSet<>());
        Set<String> modifiedUserWidgetsSet = new HashSet<>();
        modifiedUserWidgetsSet.addAll(userWidgetsIdsSet);
        modifiedUserWidgetsSet.remove(String.valueOf(widgetId));
        sp.edit().putStringSet("user_widgets", modifiedUserWidgetsSet).commit();
        return true;
    }

    public static boolean isUserWidget(int widgetId) {
        return getUserWidgetsPrefs().getStringSet("user_widgets", new HashSet<>()).contains(String.valueOf(widgetId));
    }

    /**
     * Clears the whole user widgets file and returns whether the commit succeeded.
     */
    public static boolean clearUserWidgets() {
        return getUserWidgetsPrefs().edit().clear().commit();
    }

    public static boolean isSharedTheme(String id) {
        return getSharingPrefs().getStringSet("shared_themes", new HashSet<>()).contains(id);
    }

    // Entries are stored as "pkg:timestamp"
    public static void markPlayStoreSent(String pkg) {
        // At most one entry per package remains: older entries for pkg are dropped and a fresh
        // timestamp is added, e.g. "a.b:1000" is replaced by "a.b:2000".
        SharedPreferences sp = getAppDiscoveryPrefs();
        Set<String> sentSet = sp.getStringSet("play_store_sent", new HashSet<>());
        Set<String> notSent = new HashSet<>();
        for (String id : sentSet) {
            // Matching on pkg plus ":" keeps "a.bc:5" when pkg is "a.b".
            if (!id.startsWith(pkg + ":")) {
                notSent.add(id);
            }
        }
        notSent.add(pkg + ":" + System.currentTimeMillis());
        sp.edit().putStringSet("play_store_sent", notSent).commit();
    }

    /**
     * Returns the stored millisecond timestamp for pkg, or -1 when it was never marked; e.g.
     * "a.b:1500" gives 1500.
     */
    public static long getPlayStoreSentTime(String pkg) {
        for (String id : getAppDiscoveryPrefs().getStringSet("play_store_sent", new HashSet<>())) {
            if (id.startsWith(pkg + ":")) {
                return Long.parseLong(id.split(":")[1]);
            }
        }
        return -1;
    }

    /**
     * Same copy-then-write update as addSharedTheme, applied to the upvoted set.
     */
    public static void addUpvotedTheme(String id) {
        SharedPreferences sp = getSharingPrefs();
        Set<String> upvotedThemesSet = sp.getStringSet("upvoted_themes", new HashSet<>());
        Set<String> modifiedUpvotedThemesSet = new HashSet<>();
        modifiedUpvotedThemesSet.addAll(upvotedThemesSet);
        modifiedUpvotedThemesSet.add(id);
        sp.edit().putStringSet("upvoted_themes", modifiedUpvotedThemesSet).commit();
    }

    public static boolean isUpvotedTheme(String id) {
        return getSharingPrefs().getStringSet("upvoted_themes", new HashSet<>()).contains(id);
    }

    /**
     * Ids are keyed by their decimal string; an unknown id gives an empty string.
     */
    public static String getThemeNameById(int id) {
        return getWidgetsPrefs().getString("" + id, "");
    }

    /**
     * The order follows the map's key set and is unspecified; a key that is not a decimal int
     * throws NumberFormatException.
     */
    public static ArrayList<Integer> getThemeIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        for (String id : getWidgetsPrefs().getAll().keySet()) {
            ids.add(Integer.valueOf(Integer.parseInt(id)));
        }
        return ids;
    }

    /**
     * Picks an id with nextFreeThemeId, stores the name under it and records it in usedIds so
     * later calls skip it.
     */
    public static int addThemeName(String themeName) {
        int i = nextFreeThemeId();
        getWidgetsPrefs().edit().putString("" + i, themeName).commit();
        usedIds.add(Integer.valueOf(i));
        return i;
    }

    /**
     * Stores under a caller-chosen id, replacing any name already there, and records the id so
     * nextFreeThemeId will skip it.
     */
    public static int putThemeName(String themeName, int id) {
        getWidgetsPrefs().edit().putString("" + id, themeName).commit();
        usedIds.add(Integer.valueOf(id));
        return id;
    }

    /**
     * Removes only the stored name; the id stays in usedIds.
     */
    public static void removeThemeName(int id) {
        getWidgetsPrefs().edit().remove("" + id).commit();
    }

    // Counts down from Integer.MAX_VALUE to an id that is neither stored nor handed out before
    private static int nextFreeThemeId() {
        // The key set is read once, before the search starts.
        Set<String> keysSet = getWidgetsPrefs().getAll().keySet();
        int nextFreeId = Integer.MAX_VALUE;
        boolean isTaken = true;
        while (isTaken) {
            // An id already handed out in this process is stepped past by one and the loop checks
            // again.
            if (usedIds.contains(Integer.valueOf(nextFreeId))) {
                nextFreeId--;
                isTaken = true;
            } else {
                isTaken = false;
                for (String id : keysSet) {
                    if (nextFreeId == Integer.parseInt(id)) {
                        // On a stored match the candidate drops by one, and the next pass rechecks
                        // usedIds and rescans every key.
                        nextFreeId = Integer.parseInt(id) - 1;
                        isTaken = true;
                        break;
                    }
                }
            }
        }
        // E.g. stored keys "2147483647" and "2147483646" with an empty usedIds: MAX matches, then
        // MAX-1 matches, then 2147483645 matches nothing and is returned.
        return nextFreeId;
    }

    /**
     * Wipes every stored theme name; usedIds keeps its ids.
     */
    public static void clearThemeNames() {
        getWidgetsPrefs().edit().clear().commit();
    }

    public static boolean setSwipeupGesture(String app, String action) {
        return getSwipeupGesturesPrefs().edit().putString(app, action).commit();
    }

    public static String getSwipeupGesture(String app) {
        // Returns null when no action is stored for the app.
        return getSwipeupGesturesPrefs().getString(app, null);
    }

    public static String getCurIconPack() {
        // Falls back to "default_iconpack" when no pack is stored.
        String curIconPack = getPrefs().getString("themer_cur_icon_pack", "default_iconpack");
        Logger.logDebug("ThemerSharedPreferences", "THEMER_CUR_ICON_PACK = " + curIconPack);
        return curIconPack;
    }

    /**
     * Unlike getHiddenApps, returns an empty list rather than null when nothing is stored.
     */
    public static ArrayList<String> getBadgeEnabledApps() {
        Logger.logDebug("ThemerSharedPreferences", "getBadgeEnabledApps");
        Set<String> badgeEnabledAppsSet = getPrefs().getStringSet("badge_enabled_apps", null);
        ArrayList<String> badgeEnabledApps = new ArrayList<>();
        if (badgeEnabledAppsSet != null && badgeEnabledAppsSet.size() > 0) {
            for (String pkgName : badgeEnabledAppsSet) {
                badgeEnabledApps.add(pkgName);
            }
        }
        return badgeEnabledApps;
    }

    /**
     * Any int setting that was never stored reads as 1.
     */
    public static int getIntSetting(String setting) {
        return getPrefs().getInt(setting, 1);
    }

    /**
     * apply writes asynchronously, unlike most setters here, which commit.
     */
    public static void setIntSetting(String setting, int value) {
        getPrefs().edit().putInt(setting, value).apply();
    }

    public static void setDeviceHasNavbar(boolean navbar) {
        getPrefs().edit().putBoolean("device_has_navbar", navbar).commit();
    }

    public static boolean hasNavbar() {
        // Assumes a navbar when nothing is stored; hasNavbarSetting tells a stored value from this
        // default.
        return getPrefs().getBoolean("device_has_navbar", true);
    }

    public static boolean hasNavbarSetting() {
        return getPrefs().contains("device_has_navbar");
    }

    /**
     * Homescreen and app drawer badges both default to enabled.
     */
    public static boolean isHomescreenBadgeEnabled() {
        return getPrefs().getBoolean("homescreen_badge_status", true);
    }

    public static void setHomescreenBadgeEnabled(boolean enabled) {
        getPrefs().edit().putBoolean("homescreen_badge_status", enabled).commit();
    }

    public static boolean isAppdrawerBadgeEnabled() {
        return getPrefs().getBoolean("appdrawer_badge_status", true);
    }

    public static void setAppdrawerBadgeEnabled(boolean enabled) {
        getPrefs().edit().putBoolean("appdrawer_badge_status", enabled).commit();
    }

    public static String getCurrentTheme() {
        return getPrefs().getString("current_theme", "");
    }

    /**
     * Set to true by TooltipDialog and PageChangeListener once the set-as-default tooltip page is
     * shown.
     */
    public static void setDefaultAlreadyShown(boolean alreadyShown) {
        getPrefs().edit().putBoolean("set_default_already_shown", alreadyShown).commit();
    }

    public static boolean isDefaultAlreadyShown() {
        return getPrefs().getBoolean("set_default_already_shown", false);
    }

    public static void setDefaultAlreadyDismissed(boolean alreadyDismissed) {
        getPrefs().edit().putBoolean("set_default_already_dismissed", alreadyDismissed).commit();
    }

    public static boolean isDefaultAlreadyDismissed() {
        return getPrefs().getBoolean("set_default_already_dismissed", false);
    }

    public static void setLocationProviderShown(boolean alreadyShown) {
        getPrefs().edit().putBoolean("set_location_provider_shown", alreadyShown).commit();
    }

    public static boolean isLocationProviderShown() {
        return getPrefs().getBoolean("set_location_provider_shown", false);
    }

    public static boolean isTutorialDialogShown() {
        return getPrefs().getBoolean("tutorial_dialog_already_shown", false);
    }

    public static void setTutorialDialogShown(boolean tutorial_dialog_already_shown) {
        getPrefs().edit().putBoolean("tutorial_dialog_already_shown", tutorial_dialog_already_shown).commit();
    }

    public static void setTutorialDialogDismissed(boolean alreadyDismissed) {
        getPrefs().edit().putBoolean("tutorial_dialog_already_dismissed", alreadyDismissed).commit();
    }
}
