/*
 * Static helpers for other home-screen apps. One finds a content provider authority by its guard
 * permissions. Others check packages against the KNOWN_LAUNCHERS table, list the installed HOME
 * activities that appear in that table, and report whether com.calrerex.themer.Launcher is the
 * default home. Two more temporarily enable a given activity while firing a HOME intent. Every
 * package check excludes com.calrerex.themer, the package this code lives in.
 */
package com.calrerex.themer;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.calrerex.themer.logging.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class for getting information about other launchers.
 */
public class LauncherUtil {
	/**
	 * List of known launchers.
	 */
	public static FavoriteItem[] KNOWN_LAUNCHERS = new FavoriteItem[] {
		new FavoriteItem("Apex Launcher", "com.anddoes.launcher", "com.anddoes.launcher.permission.READ_SETTINGS", "com.anddoes.launcher.permission.WRITE_SETTINGS"),
		new FavoriteItem("Nova Launcher", "com.teslacoilsw.launcher", "com.teslacoilsw.launcher.permission.READ_SETTINGS", "com.teslacoilsw.launcher.permission.WRITE_SETTINGS"),
		new FavoriteItem("ADW.Launcher", "org.adw.launcher", "org.adw.launcher.permission.READ_SETTINGS", "org.adw.launcher.permission.WRITE_SETTINGS"),
		new FavoriteItem("Native Launcher", "com.android.launcher", "com.android.launcher.permission.READ_SETTINGS", "com.android.launcher.permission.WRITE_SETTINGS"),
		new FavoriteItem("HTC Sense", "com.htc.launcher", "com.htc.launcher.permission.READ_SETTINGS", "com.htc.launcher.permission.WRITE_SETTINGS"),
		new FavoriteItem("Samsung Trebuchet", "com.cyanogenmod.trebuchet", "com.android.launcher.permission.READ_SETTINGS", "com.android.launcher.permission.WRITE_SETTINGS"),
		new FavoriteItem("Samsung TouchWiz", "com.sec.android.app.launcher", "com.android.launcher.permission.READ_SETTINGS", "com.android.launcher.permission.WRITE_SETTINGS"),
		new FavoriteItem("Google Now", "com.google.android.googlequicksearchbox", "com.google.android.launcher.permission.READ_SETTINGS", "com.google.android.launcher.permission.WRITE_SETTINGS")
	};
	
	static
	{
		// On API 20 (KITKAT_WATCH) and later, the last table entry is replaced by a newly built
		// item with the same arguments. This requires the array to be non-empty.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH)
		{
			KNOWN_LAUNCHERS[KNOWN_LAUNCHERS.length - 1] = new FavoriteItem("Google Now", "com.google.android.googlequicksearchbox", "com.google.android.launcher.permission.READ_SETTINGS", "com.google.android.launcher.permission.WRITE_SETTINGS");
		}
	}

	/**
	 * Finds the authority of a provider from another package that is guarded
	 * by the given read or write permission.
	 */
	public static String findThemerProviderAuthority(Context ctx, String readPermName, String writePermName) {
		PackageManager pm = ctx.getPackageManager();
		// GET_PROVIDERS is required, because without it info.providers is not filled and no
		// provider would match.
		List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_PROVIDERS);

		if (packages != null) {
			// The first match in the order the package manager returns wins. Null is returned when
			// nothing matches.
			for (PackageInfo info : packages) {
				ProviderInfo[] providers = info.providers;

				if (providers != null) {
					// Either permission is enough to match. readPermName must be non-null, and so
					// must writePermName when the read check fails, because equals is called on
					// them.
					for (ProviderInfo prov : providers) {
						// See if this provider is one that we want to use
						if (readPermName.equals(prov.readPermission)
								|| writePermName.equals(prov.writePermission)) {
							Logger.logDebug("OtherLauncherUtil", "homescreenprovider: " + prov.toString());
							// A provider in com.calrerex.themer never counts, so the loop
							// continues past it to other packages.
							if (!prov.packageName.equals("com.calrerex.themer")) {
								return prov.authority;
							}
						}
					}
				}
			}
		}

		return null;
	}

	/**
	 * Returns whether the package is one of the known launchers.
	 */
	public static boolean isKnownLauncher(String packagename) {
		boolean isKnown = false;
		// A null or empty name returns false without scanning the table.
		if ((packagename != null) && !packagename.isEmpty()) {
			for (FavoriteItem fi : KNOWN_LAUNCHERS) {
				if (fi.packageName.equals(packagename)) {
					isKnown = true;
					break;
				}
			}
		}
		return isKnown;
	}

	public static ArrayList<FavoriteItem> getHomeLaunchers(Context ctx) {
		PackageManager pm = ctx.getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_HOME);
		// Lists every activity that can handle the HOME intent, whether or not it is the default.
		List<ResolveInfo> resolveInfos = pm.queryIntentActivities(mainIntent, 0);
		ArrayList<FavoriteItem> launchers = new ArrayList<FavoriteItem>();
		for (ResolveInfo resolveInfo : resolveInfos) {
			String packagename = resolveInfo.activityInfo.packageName;
			// Packages that are not in KNOWN_LAUNCHERS are dropped. The added entries are the same
			// objects held in the table.
			if (!"com.calrerex.themer".equals(packagename)) {
				for (FavoriteItem fi : KNOWN_LAUNCHERS) {
					if (packagename.equals(fi.packageName)) {
						// A package with two HOME activities adds its entry twice, because the
						// list is never deduplicated.
						launchers.add(fi);
					}
				}
			}
		}
		return launchers;
	}

	public static boolean isThemerDefaultHome(PackageManager pm) {
		Intent mainIntent = new Intent(Intent.ACTION_MAIN);
		mainIntent.addCategory(Intent.CATEGORY_HOME);
		ResolveInfo resolveInfo = pm.resolveActivity(mainIntent, 0);
		// Reports false when the default resolves to a component in the "android" package, which
		// the code treats as no default being set.
		if (resolveInfo.activityInfo == null || "android".equals(resolveInfo.activityInfo.packageName)) {
            // No default home set
            return false;
        }
		Logger.logDebug("OtherLauncherUtil", "isThemerDefault: " + resolveInfo.activityInfo.packageName + ", " + resolveInfo.activityInfo.name);
		// Both the package name and the activity class name must match. Another activity in the
		// same package returns false.
		if (resolveInfo.activityInfo.packageName.equals("com.calrerex.themer")) {
			if (resolveInfo.activityInfo.name.equals("com.calrerex.themer.Launcher")) {
				return true;
			}
		}
		return false;
	}

	public static void restartAsLauncher(Activity act, Class activityClass) {
		PackageManager pm = act.getPackageManager();
		// Removes the preferred activities set by com.calrerex.themer before the HOME intent is
		// fired.
		pm.clearPackagePreferredActivities("com.calrerex.themer");
		ComponentName cn = new ComponentName(act, activityClass);
		// activityClass is enabled only around the startActivity call and disabled again straight
		// afterwards. DONT_KILL_APP keeps the process running through both changes.
		pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
		Intent mainIntent = new Intent(Intent.ACTION_MAIN);
		mainIntent.addCategory(Intent.CATEGORY_HOME);
		act.startActivity(mainIntent);
		pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	}

	public static void launchHomeWithTask(Activity act, Class activityClass) {
		PackageManager pm = act.getPackageManager();
		pm.clearPackagePreferredActivities("com.calrerex.themer");
		ComponentName cn = new ComponentName(act, activityClass);
		pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
		Intent mainIntent = new Intent(Intent.ACTION_MAIN);
		// Unlike restartAsLauncher, this version adds FLAG_ACTIVITY_NEW_TASK so the HOME activity
		// starts in a new task.
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mainIntent.addCategory(Intent.CATEGORY_HOME);
		act.startActivity(mainIntent);
		pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	}
}
