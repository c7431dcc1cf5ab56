package com.calrerex.themer.music.mediamanager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.calrerex.themer.logging.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * CachingLoader is used raw, so loadInBackground returns Object. Its value is the
 * List<ResolvedMediaApp> from loadApps.
 */
public class MediaAppLoader extends CachingLoader {

    @Override
    public Object loadInBackground() {
        return loadApps();
    }

    private static final String TAG = MediaAppLoader.class.getName();

    List<ResolvedMediaApp> apps = null;
    ArrayList<String> lastAdded = null;

    /**
     * lastAdded must not be null: the debug log calls size() on it before loadApps' null check can
     * apply.
     */
    public MediaAppLoader(Context context, ArrayList<String> lastAdded) {
        super(context);
        this.lastAdded = lastAdded;
        Logger.logDebug(TAG, "lastAdded contains : " + this.lastAdded.size());
    }

    /**
     * Loads the launchable apps that receive media button broadcasts.
     *
     * @return A list of all the apps found
     */
    public List<ResolvedMediaApp> loadApps() {
        // The list is rebuilt on every load; earlier results are not reused.
        apps = new ArrayList<ResolvedMediaApp>();

        List<String> addedPackageNames = new ArrayList<String>();
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        // Query for every app that responds to ACTION_MEDIA_BUTTON
        List<ResolveInfo> mediaAppsList = getContext().getPackageManager().queryBroadcastReceivers(intent, 0);

        for (ResolveInfo entry : mediaAppsList) {
            // One package can own several media-button receivers. Only its first receiver is kept,
            // so each package appears once.
            if (addedPackageNames.contains(entry.activityInfo.packageName)) {
                continue;
            }

            // Exclude apps without a launch intent.
            if (getContext().getPackageManager().getLaunchIntentForPackage(entry.activityInfo.packageName) == null) {
                continue;
            }

            // Exclude ourself
            if (getContext().getApplicationInfo().packageName.equals(entry.activityInfo.packageName)) {
                continue;
            }

            // Exclude apps that are on the list of known media apps
            if (MediaAppHelper.isKnownMediaApp(entry.activityInfo.packageName)) {
                continue;
            }

            // This app is not a part of our app list yet, add it to the list
            addedPackageNames.add(entry.activityInfo.packageName);
            ResolvedMediaApp resolvedMediaApp = new ResolvedMediaApp(entry);
            // Mark apps from the last added list as enabled
            if (lastAdded != null && lastAdded.size() > 0) {
                if (lastAdded.contains(resolvedMediaApp.getPackageName())) {
                    resolvedMediaApp.enabled = true;
                }
            }
            apps.add(resolvedMediaApp);
        }

        // Sorted by label, ignoring case, through LoaderAppLabelComparator.
        Collections.sort(apps, new LoaderAppLabelComparator(getContext().getPackageManager()));
        return apps;
    }


}
