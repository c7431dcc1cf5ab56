/*
 * Clears installed packages out of the launcher. For each package name in the set, it deletes
 * every item the launcher database holds for that package. It then prunes the stored new-apps list
 * and writes the list back once.
 */
package com.calrerex.themer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

class LoadNewAppsRunnable implements Runnable {
		final Workspace workspace;
		final HashSet packageNames;
		LoadNewAppsRunnable(Workspace workspace, HashSet packageNames) {
          this.workspace = workspace;
          this.packageNames = packageNames;
        }
    
    public void run()
      {
        String str = PrefsNames.getPrefsName();
        SharedPreferences sp = workspace.getContext().getSharedPreferences(str, Context.MODE_MULTI_PROCESS);
        Set<String> stored = sp.getStringSet("apps.new.list", null);
        // The returned set is copied because the set that SharedPreferences hands out must not be
        // modified in place.
        Set<String> mNewApps = stored == null ? null : new HashSet<String>(stored);
        
        for (String packageName : (HashSet<String>) packageNames)
        {
          for (ItemTag item : workspace.launcher.getDatabase().getItemsByPackage(packageName)) {
              AppComparator.deleteItem(workspace.launcher,item);
          }
          
          if (mNewApps != null) {
              synchronized (mNewApps) {
                 Iterator<String> iterator = mNewApps.iterator();
                 while (iterator.hasNext()) {
                     try {
                     // Each stored entry is parsed as an intent URI, and its BaseItem key is
                     // checked against the package set. Entries that fail to parse are kept.
                     String tmp = iterator.next();
                     String uri = BaseItem.getKey(Intent.parseUri(tmp, 0));
                     if (packageNames.contains(uri)) {
                         iterator.remove();
                     }
                     } catch (URISyntaxException e) {
                     }
                 }              
              }
          }
        }
        // The list is written only when a stored list existed; apply saves in the background.
        if (mNewApps != null) {
            sp.edit().putStringSet("apps.new.list", mNewApps).apply();
        }
      }
    }
