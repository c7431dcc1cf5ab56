/*
 * Background loader that builds the list of launchable activities for one category screen and
 * marks each app that already belongs to the given category. It reads the category's entries from
 * LaunchCategoryManager and indexes them by activity class name. It then walks the launcher
 * activities from AppLauncher, fills in each AppItem's icon, label and names, and drops apps
 * listed in the hide_apps preference. The result is also kept in the items field.
 */
package com.calrerex.themer.categorization;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ResolveInfo;

import com.calrerex.themer.AppLauncher;
import com.calrerex.themer.LauncherApplication;
import com.calrerex.themer.PrefsNames;
import com.calrerex.themer.datamodel.AppEntry;
import com.calrerex.themer.datamodel.AppItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppListLoader extends
        com.calrerex.themer.storage.ResultLoader {

    List<AppItem> items = null;

    public Object loadInBackground() {
        return loadApps();
    }

    String categoryId;

    public AppListLoader(Context context, String categoryId) {
        super(context);
        this.categoryId = categoryId;

    }

    public List<AppItem> loadApps() {
        items = new ArrayList<AppItem>();

        List<AppEntry> launchItems = LaunchCategoryManager.getInstance(
                getContext())
                .getLaunchItemsInCategory(categoryId);
        Map<String, AppEntry> nameMap = new HashMap<String, AppEntry>();
        if (launchItems != null) {
            nameMap = mapByName(launchItems);
        }
        List<ResolveInfo> apps = AppLauncher.getLauncherActivities(getContext());

        int index = 0;

        Set<String> hideApps = PrefsNames.getPrefs().getStringSet("hide_apps", null);
        for (ResolveInfo resolveInfo : apps) {
            AppItem appEntry = null;
            // An app is tied to the category through AppItem(categoryId) only when its activity
            // class name is among the category's entries; otherwise a plain AppItem is created.
            if (launchItems == null || launchItems.size() <= 0
                    || !nameMap.containsKey(resolveInfo.activityInfo.name)) {
                appEntry = new AppItem();
            } else {
                appEntry = new AppItem(categoryId);
            }
            appEntry.index = index;

            String packageName = resolveInfo.activityInfo.applicationInfo.packageName;
            ComponentName componentName = new ComponentName(packageName,
                    resolveInfo.activityInfo.name);

            appEntry.icon = ((LauncherApplication) getContext()).getDataStore().getIcon(componentName,
                    resolveInfo, null);
            appEntry.label = resolveInfo.loadLabel(getContext().getPackageManager())
                    .toString();
            appEntry.packageName = resolveInfo.activityInfo.packageName;
            appEntry.className = resolveInfo.activityInfo.name;
            // Hidden apps are matched by a key of the form label@@package@@class, for example
            // "Mail@@com.example.mail@@com.example.mail.Main", so the label must match exactly as
            // it is loaded here.
            String appId = appEntry.label + "@@" + appEntry.packageName + "@@"
                    + appEntry.className;

            boolean showAppEntry = true;
            if (hideApps != null && hideApps.size() > 0) {
                if (hideApps.contains(appId)) {
                    showAppEntry = false;
                }
            }
            if (showAppEntry) {
                items.add(appEntry);
            }
            // index counts every launcher activity, hidden or not, so the indexes of the shown
            // items can have gaps.
            index++;
        }
        return items;

    }

    /**
     * Entries are keyed by activity class name only; when two entries share a class name, the
     * later one wins.
     */
    public static Map<String, AppEntry> mapByName(
            List<AppEntry> items) {

        Map<String, AppEntry> nameMap = new HashMap<String, AppEntry>();
        for (AppEntry categoryItem : items) {
            nameMap.put(categoryItem.className, categoryItem);
        }

        return nameMap;
    }
}
