/*
 * Brings the icon pack table in line with what is installed, meant to run off the main thread as a
 * Runnable. run first removes stored packs whose recorded activity no longer exists, then looks
 * for installed packs through IconPackFinder. New packs, and packs whose installed version code is
 * higher than the stored one, are inserted again with version 0 and handed to IconDbUpdateService
 * along with their new row id and real version code.
 */
package com.calrerex.themer.iconchoose;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import com.calrerex.themer.logging.Logger;

public class IconPackSyncTask implements Runnable {

    private static final String TAG = IconPackSyncTask.class.getName();
    private Context context = null;
    IconPackStore store;
    PackageManager packageManager;

    public IconPackSyncTask(Context context) {
        this.context = context;
    }

    /**
     * Removal must run before loading: a pack whose activity was renamed is removed first, so the
     * load step finds it missing and inserts it again with the new activity.
     */
    @Override
    public void run() {
        store = IconPackStore.getInstance(context);
        packageManager = context.getPackageManager();
        removeUninstalledIconPacks();
        loadInstalledIconPacks();
    }

    /**
     * getAllIconPacks returns its own list, so removing rows while looping over it is fine.
     */
    private void removeUninstalledIconPacks() {
        List<IconPackInfo> iconPacks = store.getAllIconPacks();
        for (IconPackInfo pack : iconPacks) {
            if (!isActivityInstalled(pack.packageName, pack.activityName)) {
                store.removeIconPack(pack.packageName);
            }
        }
    }

    /**
     * getActivityInfo throws NameNotFoundException when the package or the activity is gone, which
     * is the only signal used here.
     */
    private boolean isActivityInstalled(String packageName, String activityName) {
        final ComponentName comp = new ComponentName(packageName, activityName);
        try {
            packageManager.getActivityInfo(comp, 0 /* no flags */);
            return true;
        } catch (NameNotFoundException e) {
            return false;
        }
    }

    private void loadInstalledIconPacks() {
        HashMap<String, String> possiblePacks = IconPackFinder
                .getIconPackPackages(packageManager);
        if (possiblePacks.size() != 0) {
            loadIconPacks(possiblePacks);
        }
    }

    /**
     * Each package is handled on its own; a lookup failure for one is printed and the rest still
     * run.
     */
    private void loadIconPacks(HashMap<String, String> activities) {
        final Set<String> packages = activities.keySet();
        for (String packageName : packages) {
            Logger.logDebug(TAG,"loadIconPackstoDb");
            try {
                // Fails with NameNotFoundException if the package was uninstalled after the finder
                // ran, skipping it.
                PackageInfo pkgInfo = packageManager.getPackageInfo(packageName, 0);
                IconPackInfo iconPack = store.getIconPack(packageName);
                // A failed insert (-1) starts no load, so that pack is tried again on the next
                // sync.
                if (iconPack == null) {
                    long result = store.insertIconPack(packageName,
                            activities.get(packageName), 0);
                    if (result != -1) {
                        IconDbUpdateService.startLoadIconPack(context, packageName, result, pkgInfo.versionCode);
                    }
                    continue;
                } else {
                    int versionCode = iconPack.versionCode;
                    // Stored 3 and installed 5 removes the pack and inserts it again; stored 5 and
                    // installed 5 or lower leaves it untouched.
                    if (pkgInfo.versionCode > versionCode) {
                        store.removeIconPack(packageName);
                        long result = store.insertIconPack(packageName,
                                activities.get(packageName), 0);
                        if (result != -1) {
                            IconDbUpdateService.startLoadIconPack(context, packageName, result, pkgInfo.versionCode );
                        }
                    }
                }

            } catch (NameNotFoundException e) {
                e.printStackTrace();
            }

        }
    }

}
