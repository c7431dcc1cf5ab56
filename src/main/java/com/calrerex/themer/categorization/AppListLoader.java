package com.calrerex.themer.categorization;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ResolveInfo;

import com.calrerex.themer.AppLauncher;
import com.calrerex.themer.LauncherApplication;
import com.calrerex.themer.ThemerPrefs;
import com.calrerex.themer.datamodel.AppEntry;
import com.calrerex.themer.datamodel.CategoryLaunchItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppListLoader extends
        com.calrerex.themer.storage.ResultLoader {

    List<AppEntry> items = null;

    public Object loadInBackground() {
        return loadApps();
    }

    String categoryId;

    public AppListLoader(Context context, String categoryId) {
        super(context);
        this.categoryId = categoryId;

    }

    /**
     * Lists every launcher activity and marks those already in the category, matched by activity
     * class name. Entries in "hide_apps" are left out.
     */
    public List<AppEntry> loadApps() {
        items = new ArrayList<AppEntry>();

        List<CategoryLaunchItem> launchItems = LaunchCategoryManager.getInstance(
                getContext())
                .getLaunchItemsInCategory(categoryId);
        Map<String, CategoryLaunchItem> nameMap = new HashMap<String, CategoryLaunchItem>();
        if (launchItems != null) {
            nameMap = mapByName(launchItems);
        }
        List<ResolveInfo> apps = AppLauncher.getLauncherActivities(getContext());

        int index = 0;

        Set<String> hideApps = ThemerPrefs.getPrefs().getStringSet("hide_apps", null);
        for (ResolveInfo resolveInfo : apps) {
            AppEntry appEntry = null;
            // Entries built with the category id are the ones already in the category.
            if (launchItems == null || launchItems.size() <= 0
                    || !nameMap.containsKey(resolveInfo.activityInfo.name)) {
                appEntry = new AppEntry();
            } else {
                appEntry = new AppEntry(categoryId);
            }
            // Counts every launcher activity, hidden ones included, so an index is a position in
            // the full activity list and can skip values in items.
            appEntry.index = index;

            String packageName = resolveInfo.activityInfo.applicationInfo.packageName;
            ComponentName componentName = new ComponentName(packageName,
                    resolveInfo.activityInfo.name);

            // The cast requires getContext() to return the LauncherApplication instance.
            appEntry.icon = ((LauncherApplication) getContext()).getDataStore().getIcon(componentName,
                    resolveInfo, null);
            appEntry.label = resolveInfo.loadLabel(getContext().getPackageManager())
                    .toString();
            appEntry.packageName = resolveInfo.activityInfo.packageName;
            appEntry.className = resolveInfo.activityInfo.name;
            // Must match the format stored in "hide_apps", for example "Mail@@pkg@@pkg.Main".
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
            index++;
        }
        return items;

    }

    /**
     * Keyed by class name; when two items share a class name the later one wins.
     */
    public static Map<String, CategoryLaunchItem> mapByName(
            List<CategoryLaunchItem> items) {

        Map<String, CategoryLaunchItem> nameMap = new HashMap<String, CategoryLaunchItem>();
        for (CategoryLaunchItem categoryItem : items) {
            nameMap.put(categoryItem.className, categoryItem);
        }

        return nameMap;
    }
}
