/*
 * Builds a media app from package manager results, either a PackageInfo or a ResolveInfo, keeping
 * its ApplicationInfo for labels and icons and marking it available. The PackageInfo path also
 * records the process names of the package's services, which the two running checks match against
 * ActivityManager records. Equality and hashing compare package names only.
 */
package com.calrerex.themer.music.mediamanager;

import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * Media button app resolved from the package manager.
 */
public class ResolvedMediaApp extends MediaAppBase {

    /**
     * Filled only from declared services; it stays empty for objects built from a ResolveInfo, so
     * both running checks return false for them.
     */
    private Set<String> runningProcesses = new HashSet<String>();
    private ApplicationInfo appInfo = null;

    public ResolvedMediaApp(PackageInfo info) {
        packageName = info.packageName;
        appInfo = info.applicationInfo;
        available = true;

        // PackageInfo.services is null unless the info was fetched with service data; this guard
        // then leaves the set empty.
        if (info.services != null) {
            for (ServiceInfo serviceInfo : info.services) {
                runningProcesses.add(serviceInfo.processName);
            }
        }
    }

    public ResolvedMediaApp(ResolveInfo info) {
        packageName = info.activityInfo.packageName;
        appInfo = info.activityInfo.applicationInfo;
        available = true;
    }

    public ApplicationInfo getAppInfo() {
        return appInfo;
    }

    /**
     * A null record yields false instead of an exception.
     */
    public boolean isProcessRunning(ActivityManager.RunningAppProcessInfo info) {
        if (info == null) {
            return false;
        }
        return runningProcesses.contains(info.processName);
    }

    public boolean isServiceRunning(ActivityManager.RunningServiceInfo info) {
        if (info == null) {
            return false;
        }
        return runningProcesses.contains(info.process);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ResolvedMediaApp) {
            return ((ResolvedMediaApp) o).getPackageName().equals(getPackageName());
        } else {
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        return getPackageName().hashCode();
    }

}
