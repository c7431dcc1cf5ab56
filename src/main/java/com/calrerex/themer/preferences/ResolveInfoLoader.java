/*
 * Loads, in the background through ResultLoader, the app list for a badge-style app chooser. Each
 * queried activity becomes an AppEntry holding its list position and a selected flag. The flag is
 * set when its package appears in the badge-enabled list. On Android 4.3 and later the activities
 * come from AppLauncher. On older releases, only the launcher activities of two fixed packages and
 * any SMS viewers are queried, and that list is then sorted by label.
 */
package com.calrerex.themer.preferences;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.calrerex.themer.AppLauncher;
import com.calrerex.themer.PrefsNames;
import com.calrerex.themer.storage.ResultLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ResolveInfoLoader extends ResultLoader
{
    /**
     * This is assigned at the start of buildAppList, so the private query helpers depend on
     * buildAppList running first.
     */
    private PackageManager packageManager;
    
    public Object loadInBackground () {
    	return buildAppList();
    }
    
	public ResolveInfoLoader(Context context) {
		super(context);
	}

    public ArrayList<AppEntry> buildAppList() {
    	packageManager = getContext().getPackageManager();
    	ArrayList<AppEntry> list = new ArrayList<AppEntry>();
		ArrayList<String> badgeEnabledApps = PrefsNames.getBadgeEnabledApps();
    	int count = 0;
    	for (ResolveInfo info : queryLaunchableApps()) {
    		AppEntry entry = new AppEntry();
    		// Positions count from 0 in query order, so the third activity gets 2.
    		entry.position = count ++;
    		entry.resolveInfo = info;
    		entry.selected = false;
    		// A null list leaves every entry unselected. Matching is by package name, so every
    		// activity of a listed package is marked.
    		if (badgeEnabledApps != null && badgeEnabledApps.contains(info.activityInfo.packageName)) {
    			entry.selected = true;
    		}
    		list.add(entry);
    	}
		return list;
    }
    
	
    private List<ResolveInfo> queryLaunchableApps() {
    	List<ResolveInfo> apps = null;
    	// JELLY_BEAN_MR2 is API level 18.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
    		apps = AppLauncher.getLauncherActivities(getContext());
    	} else {
    	    apps = new ArrayList<ResolveInfo>();
            List<ResolveInfo> appList = queryLauncherActivities("com.google.android.gm");
            if (!appList.isEmpty()) {
                apps.addAll(appList);
            }
            
            appList = queryLauncherActivities("com.google.android.talk");
            if (!appList.isEmpty()) {
                apps.addAll(appList);
            }
            
            appList = querySmsActivities();
            if (!appList.isEmpty()) {
                apps.addAll(appList);
            }

    		// Only this branch sorts; the AppLauncher list keeps the order it was returned in.
    		Collections.sort(apps, new AppLabelComparator(packageManager));
    	}
    	return apps;
    }
    
    private List<ResolveInfo> querySmsActivities() {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // The MIME type decides which activities match; intent extras play no part in resolution.
        intent.putExtra("sms_body", "The SMS text");
        intent.setType("vnd.android-dir/mms-sms");
        return packageManager.queryIntentActivities(intent, 0);
    }
    
    private List<ResolveInfo> queryLauncherActivities(String packageName) {
    	Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
    	mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
    	// Limiting the query to one package returns an empty list when that package is absent, and
    	// the caller then skips it.
    	mainIntent.setPackage(packageName);
    	return packageManager.queryIntentActivities(mainIntent, 0);
    }
    
    protected void onReset() {
    	super.onReset();
    }
}
