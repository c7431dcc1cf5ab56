package com.calrerex.themer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.calrerex.themer.unreadcount.UnreadCountProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the in-memory app list and mirrors removals into the database. removedApps and changedApps
 * only grow until clear() is called.
 */
public class AppRegistry {
    //Arraylist representation of list of all apps and changes to apps.
    //Built from adding/removing/changing individual apps
    public ArrayList<AppInfo> apps = new ArrayList<AppInfo>(42); //list of apps.
    /**
     * Additions go to both lists, but package removal and update remove only from apps, so the
     * snapshot keeps removed entries.
     */
    public ArrayList<AppInfo> appsSnapshot = new ArrayList<AppInfo>(42); //snapshot of list of apps.
    public ArrayList<AppInfo> removedApps = new ArrayList<AppInfo>();
    public ArrayList<AppInfo> changedApps = new ArrayList<AppInfo>();

    private AppDatabase database;

    public AppRegistry(AppDatabase db) {
        database = db;
    }

    //Adds appInfo object to apps and appsSnapshot list is it doesn't already exist
    public void addApp(AppInfo appInfo) {
        // The duplicate check is by component and against apps only, so re-adding an existing
        // component does nothing.
        if (!containsComponent(apps, appInfo.componentName)) {
            apps.add(appInfo);
            appsSnapshot.add(appInfo);
        }
    }

    public void clear() {
        apps.clear();
        appsSnapshot.clear();
        removedApps.clear();
        changedApps.clear();
    }

    //Adds all launcher activities of a package to the apps list
    public void addPackageApps(Context context, String pkg) {
        List<ResolveInfo> matches = queryLauncherActivities(context, pkg);
        if (matches.size() > 0) {
            for (ResolveInfo info : matches) {
                // Apps added here start with an unread count of 0, while updatePackage looks the
                // count up.
                AppInfo appInfo = new AppInfo(context.getPackageManager(), info, database, null, 0);
                addApp(appInfo);
            }
        }
    }

    //Called upon removal of a package to remove all apps in the package from
    //the apps list. removes all with the same package
    public void removePackage(String pkg) {
        List<AppInfo> apps = this.apps;
        // Walks backward so remove(i) does not shift entries that have not been visited yet.
        for (int i = apps.size() - 1; i >= 0; i--) {
            AppInfo info = apps.get(i);
            // Throws NullPointerException if an entry's intent has no component.
            if (pkg.equals(info.intent.getComponent().getPackageName())) {
                removedApps.add(info);
                apps.remove(i);
                database.removeEntry(info.getComponentName());
            }
        }
    }

    public void updatePackage(Context context, String pkg) {
        List<ResolveInfo> matches = queryLauncherActivities(context, pkg);
        // An empty query means the package has no launcher activities left, so the else branch
        // drops every app from that package.
        if (matches.size() > 0) {
            //Find disabled/removed activities and remove them from lists
            for (int i = (apps.size() - 1); i >= 0; --i) {
                AppInfo appInfo = apps.get(i);
                ComponentName component = appInfo.intent.getComponent();

                //component info matches package.
                if (pkg.equals(component.getPackageName())) {

                    //if component is not already contained in the registered activities for this package
                    if(!containsActivity(matches, component)) {
                        removedApps.add(appInfo);
                        database.removeEntry(component);
                        apps.remove(i);
                    }
                }
            }

            //Find found activities and add/modify them as necessary
            int count = matches.size();
            for (int i = 0; i < count; i++) {
                ResolveInfo info = matches.get(i);

                //find an existing app which matches package for up to date info
                AppInfo oldInfo = findApp(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
                if (oldInfo == null) {
                    //Entry didn't exist. Add it to the apps list.
                    int unreadCount = UnreadCountProvider.getInstance(context).getUnreadCount(
                            info.activityInfo.applicationInfo.packageName);
                    AppInfo appInfo = new AppInfo(context.getPackageManager(), info, database, null, unreadCount);
                    addApp(appInfo);
                } else {
                    //Entry existed before
                    database.removeEntry(oldInfo.componentName);
                    database.updateEntry(oldInfo, info, null);
                    oldInfo.unreadCount = UnreadCountProvider.getInstance(context).getUnreadCount(
                            info.activityInfo.applicationInfo.packageName);
                    // Repeated updates add the same AppInfo again, since nothing deduplicates
                    // changedApps.
                    changedApps.add(oldInfo);
                }
            }
        } else {
            //If there are no matches, remove all our components from the registered activities
            for (int i = (apps.size() - 1); i >= 0; --i) {
                AppInfo appInfo = apps.get(i);
                ComponentName component = appInfo.intent.getComponent();
                if (pkg.equals(component.getPackageName())) {
                    removedApps.add(appInfo);
                    database.removeEntry(component);
                    apps.remove(i);
                }
            }
        }
    }

    // Query for all launcher activities in a given package
    public static List<ResolveInfo> queryLauncherActivities(Context context, String matchPackage) {
        // Find all activities with this package name
        final PackageManager mPackageManager = context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setPackage(matchPackage);
        List<ResolveInfo> matches = mPackageManager.queryIntentActivities(mainIntent, 0);
        // Turns null into an empty list so callers can use size() without a null check.
        if (matches == null) {
            matches = new ArrayList<ResolveInfo>();
        }
        return matches;
    }

    /**
     * Matches by class name alone, so the list must come from the same package as the component.
     */
    private static boolean containsActivity(List<ResolveInfo> appResolveList, ComponentName component) {
        String cn = component.getClassName();
        for(ResolveInfo ri : appResolveList) {
            if(ri.activityInfo.name.equals(cn))
                return true;
        }
        return false;
    }

    //Helper to determine if there are duplicate entries in the appInfos arrayList
    private static boolean containsComponent(ArrayList<AppInfo> appInfos, ComponentName componentName) {
        for (int i = 0, length = appInfos.size(); i < length; ++i) {
            AppInfo appInfo = appInfos.get(i);
            if (appInfo.componentName.equals(componentName))
                return true;
        }
        return false;
    }

    /**
     * Returns the first entry with the same package and class, or null. This is a linear scan of
     * apps.
     */
    private AppInfo findApp(String pkg, String cls) {
        Iterator<AppInfo> iterator = apps.iterator();
        while (iterator.hasNext()) {
            AppInfo current = iterator.next();
            ComponentName componentName = current.intent.getComponent();
            if (pkg.equals(componentName.getPackageName()) && cls.equals(componentName.getClassName()))
                return current;
        }
        return null;
    }
}
