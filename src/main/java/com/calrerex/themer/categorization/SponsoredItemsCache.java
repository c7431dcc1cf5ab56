/*
 * Keeps the latest sponsored-item JSON in an app-private file, with its bookkeeping in the
 * pref_sponsored_items preferences: the current file name, whether items exist, the last update
 * time and a pending-operation flag. saveItems writes each payload to a new timestamped file,
 * points the preferences at it, deletes the previous file and broadcasts
 * ACTION_SPONSORED_ITEMS_UPDATED. loadItems parses the stored file with Gson, removes items whose
 * package is installed, and regroups the keys through CategoryUtils.categoryAliases. One instance
 * per process is bound to the application context.
 */
package com.calrerex.themer.categorization;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calrerex.themer.AppLauncher;
import com.calrerex.themer.PrefsNames;
import com.calrerex.themer.datamodel.SponsoredLaunchItem;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class SponsoredItemsCache {

    public static final String TAG = SponsoredItemsCache.class.getSimpleName();
    /** File preference mode **/
    private static int PREFS_MODE = Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS;

    private static final String SPONSORED_PREFS = "pref_sponsored_items";
    private static final String STORED_FILENAME_KEY = "pref_filename";
    private static final String LAST_UPDATE_TIME = "last_update_time";
    private static final String HAS_SPONSORED_ITEMS = "has_sponsored_items";
    private static final String PENDING_OPERATION = "pending_ops";
    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static SponsoredItemsCache instance = null;
    private Context context;

    public static SponsoredItemsCache getInstance(Context context) {
        if (instance == null) {
            // Holding the application context instead of the caller's keeps this long-lived
            // singleton from holding on to an activity.
            instance = new SponsoredItemsCache(context.getApplicationContext());

        }
        return instance;
    }

    private SponsoredItemsCache(Context context) {
        this.context = context;
    }

    /**
     * Returns true only when the write and every bookkeeping step finish without throwing; any
     * exception is printed and false is returned.
     */
    public boolean saveItems(String allCategoryItems) {

        boolean updated = false;
        try {
            String newfileName = generateFileName();
            Log.w(TAG, "writing to " + newfileName);
            FileOutputStream openFileOutput = context.openFileOutput(newfileName, Context.MODE_PRIVATE);
            try {
                // The string is encoded with the platform default charset.
                openFileOutput.write(allCategoryItems.getBytes());
            } finally {
                openFileOutput.close();
            }
            // The preference switches to the new file only after the write completes, so a failed
            // write leaves the old file current.
            replaceStoredFileName(newfileName);
            markHasSponsoredItems();

            // The time is stored as a decimal millisecond string, which isUpdateDue parses back.
            setLastUpdateTime(String.valueOf(System.currentTimeMillis()));
            broadcastItemsUpdated(context);
            updated = true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return updated;

    }

    /**
     * A save at time t in milliseconds writes the file sponsored_items_t.
     */
    private String generateFileName() {
        String name = "sponsored_items_" + System.currentTimeMillis();
        return name;
    }

    /**
     * The new name is committed before the previous file is deleted. The return value is the
     * commit result, not the delete status.
     */
    private boolean replaceStoredFileName(String newfileName) {
        SharedPreferences prefs = context.getSharedPreferences(SPONSORED_PREFS,
                PREFS_MODE);
        String previousName = prefs.getString(STORED_FILENAME_KEY, null);
        // previousName used when cleaning up old items, which are out of date
        boolean result = prefs.edit().putString(STORED_FILENAME_KEY, newfileName).commit();
        if (previousName != null) {
            boolean status = context.deleteFile(previousName);
            Log.w(TAG, "Deleted : " + previousName + ",status : " + status);
        }
        return result;
    }

    private String getStoredFileName() {
        SharedPreferences prefs = context.getSharedPreferences(SPONSORED_PREFS,
                PREFS_MODE);
        return prefs.getString(STORED_FILENAME_KEY, null);
    }

    public boolean hasSponsoredItems() {
        SharedPreferences prefs = context.getSharedPreferences(SPONSORED_PREFS,
                PREFS_MODE);
        return prefs.getBoolean(HAS_SPONSORED_ITEMS, false);
    }

    public boolean markHasSponsoredItems() {

        SharedPreferences prefs = context.getSharedPreferences(SPONSORED_PREFS,
                PREFS_MODE);
        return prefs.edit().putBoolean(HAS_SPONSORED_ITEMS, true).commit();
    }

    /**
     * The pending-operation flag lives only in these preferences; these three methods read, set
     * and clear it.
     */
    boolean hasPendingOps() {

        SharedPreferences prefs = context.getSharedPreferences(SPONSORED_PREFS,
                PREFS_MODE);
        return prefs.getBoolean(PENDING_OPERATION, false);
    }

    boolean setPendingOps() {
        SharedPreferences prefs = context.getSharedPreferences(SPONSORED_PREFS,
                PREFS_MODE);
        return prefs.edit().putBoolean(PENDING_OPERATION, true).commit();
    }

    boolean clearPendingOps() {

        SharedPreferences prefs = context.getSharedPreferences(SPONSORED_PREFS,
                PREFS_MODE);
        return prefs.edit().putBoolean(PENDING_OPERATION, false).commit();
    }

    public boolean setLastUpdateTime(String time) {

        SharedPreferences prefs = context.getSharedPreferences(SPONSORED_PREFS,
                PREFS_MODE);
        return prefs.edit().putString(LAST_UPDATE_TIME, time).commit();
    }

    public String getLastUpdateTime() {

        SharedPreferences prefs = context.getSharedPreferences(SPONSORED_PREFS,
                PREFS_MODE);
        return prefs.getString(LAST_UPDATE_TIME, null);
    }

    /**
     * With no stored time, the interval is the whole current epoch time, so an update is due. A
     * save 13 hours ago gives 46,800,000 ms, which is more than 43,200,000 ms, so the result is
     * true. Exactly twelve hours gives false.
     */
    public boolean isUpdateDue() {
        String lastUpdate = getLastUpdateTime();
        Long interval = System.currentTimeMillis();

        if (lastUpdate != null) {

            interval = interval - Long.valueOf(lastUpdate);
        }

        final long TWELVE_HOURS = 43200000l;
        boolean updateDue = false;
        if (interval > TWELVE_HOURS) {
            Log.i(TAG, "Duration : " + interval + " is more than twelve hours : "
                    + TWELVE_HOURS);
            updateDue = true;
        }
        return updateDue;
    }

    /**
     * Returns null when nothing has been saved, when sponsored apps are hidden, or when the stored
     * file is missing. Otherwise it returns a map keyed by alias group.
     */
    public Map<String, List<SponsoredLaunchItem>> loadItems() {
        Map<String, List<SponsoredLaunchItem>> sponsoredItemsMap = null;

        try {
            if (hasSponsoredItems()) {
                if(!PrefsNames.isHideSponsoredApps()){
                    Gson gson = new GsonBuilder().create();
                    // The TypeToken subclass carries Map<String, List<SponsoredLaunchItem>>, so
                    // Gson builds typed item lists instead of generic maps.
                    Type type = new SponsoredItemsTypeToken(this).getType();

                    InputStreamReader reader = new InputStreamReader(context.openFileInput(getStoredFileName()));
                    try {
                        sponsoredItemsMap = gson
                                .fromJson(
                                        reader,
                                        type);
                    } finally {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Filtering runs before grouping, so items for apps that are already installed
                    // never reach a category.
                    removeHiddenItems(sponsoredItemsMap);
                    sponsoredItemsMap = groupByCategory(sponsoredItemsMap);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return sponsoredItemsMap;
    }

    /**
     * Removes, in place, each item whose package AppLauncher reports as installed; a category can
     * be left with an empty list.
     */
    private void removeHiddenItems(Map<String, List<SponsoredLaunchItem>> sponsoredItemsMap) {

        if (sponsoredItemsMap != null && sponsoredItemsMap.isEmpty() == false) {
            Set<Entry<String, List<SponsoredLaunchItem>>> entrySet = sponsoredItemsMap.entrySet();

            for (Entry<String, List<SponsoredLaunchItem>> entry : entrySet) {
                ListIterator<SponsoredLaunchItem> listIterator = entry.getValue().listIterator();
                while (listIterator.hasNext()) {
                    SponsoredLaunchItem launchItem = listIterator.next();
                    if (AppLauncher.isPackageInstalled(context, launchItem.packageName)) {
                        listIterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Keys are translated through CategoryUtils.categoryAliases, and the lists of keys that share
     * an alias are joined in map iteration order. For example, keys A and B both aliased to Games
     * give one Games list with both sets of items. A key without an alias is collected under the
     * null key.
     */
    private Map<String, List<SponsoredLaunchItem>> groupByCategory(
            Map<String, List<SponsoredLaunchItem>> sponsoredItemsMap) {

        Map<String, List<SponsoredLaunchItem>> groupMap = new HashMap<String, List<SponsoredLaunchItem>>();
        Set<Entry<String, List<SponsoredLaunchItem>>> entrySet = sponsoredItemsMap.entrySet();

        for (Entry<String, List<SponsoredLaunchItem>> entry : entrySet) {
            String key = entry.getKey();
            List<SponsoredLaunchItem> items = entry.getValue();
            String groupKey = CategoryUtils.categoryAliases.get(key);
            addToGroup(groupMap, groupKey, items);
        }
        return groupMap;
    }

    private void addToGroup(Map<String, List<SponsoredLaunchItem>> groupMap, String groupKey,
            List<SponsoredLaunchItem> items) {
        List<SponsoredLaunchItem> list = groupMap.get(groupKey);
        if (list == null) {
            list = new ArrayList<SponsoredLaunchItem>();
        }
        list.addAll(items);
        groupMap.put(groupKey, list);
    }

    /**
     * Sends the broadcast through a PendingIntent with request code 0 and FLAG_UPDATE_CURRENT; any
     * failure to send is only logged.
     */
    private static void broadcastItemsUpdated(Context context) {
        Intent intent = new Intent(
                "com.calrerex.themer.ACTION_SPONSORED_ITEMS_UPDATED");
        Log.i(TAG, "Broadcasting Action : " + intent.getAction());

        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            pi.send();
        } catch (Exception e) {
            Log.e(TAG, "Cancelled Pending Intent : " + e.getMessage());
        }
    }

}
