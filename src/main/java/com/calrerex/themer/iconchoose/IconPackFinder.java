/*
 * Finds installed apps that publish icon packs by asking the package manager for activities that
 * answer any of four launcher theme intents. Both lookups key their results by package name, so a
 * package matching several intents or exposing several activities appears once, keeping the last
 * activity resolved.
 */
package com.calrerex.themer.iconchoose;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IconPackFinder
{
	/**
	 * Each pair is an action and a category; a pack only has to match one pair to be found.
	 */
	public final static String[][] ICON_PACK_INTENTS = new String[][]
			{
		{ "org.adw.launcher.THEMES", Intent.CATEGORY_DEFAULT },
		{ Intent.ACTION_MAIN, "com.anddoes.launcher.THEME" },
		{ Intent.ACTION_MAIN, "com.fede.launcher.THEME_ICONPACK" },
		{ "com.gau.go.launcherex.theme", Intent.CATEGORY_DEFAULT }
			};

	private static final String TAG = IconPackFinder.class.getName();

	/**
	 * Result order is unspecified because it comes from a HashMap's values.
	 */
	public static List<IconPackInfo> getIconPacks(PackageManager pm)
	{
		HashMap<String, IconPackInfo> iconPacks = new HashMap<String, IconPackInfo>();
		for (String[] filter : ICON_PACK_INTENTS)
		{
			Intent i = new Intent(filter[0]);
			i.addCategory(filter[1]);
			List<ResolveInfo> rinfo = pm.queryIntentActivities(i, 0);
			if (rinfo != null)
			{
				for (ResolveInfo ri : rinfo)
				{
					IconPackInfo info = new IconPackInfo();
					info.packageName = ri.activityInfo.packageName;
					info.activityName = ri.activityInfo.name;
					info.label = ri.activityInfo.loadLabel(pm).toString();
					info.icon = ri.activityInfo.loadIcon(pm);
					// A later match for the same package replaces the earlier entry, including its
					// label and icon.
					iconPacks.put(info.packageName, info);
				}
			}
		}
		return new ArrayList<IconPackInfo>(iconPacks.values());
	}

	public static HashMap<String, String> getIconPackPackages(PackageManager pm)
	{
		HashMap<String, String> iconPacks = new HashMap<String, String>();
		for (String[] filter : ICON_PACK_INTENTS)
		{
			Intent i = new Intent(filter[0]);			
			i.addCategory(filter[1]);
			List<ResolveInfo> rinfo = pm.queryIntentActivities(i, 0);
			if (rinfo != null)
			{
				for (ResolveInfo ri : rinfo)
				{
					// Maps package name to activity class name; same last-wins rule as
					// getIconPacks.
					iconPacks.put(ri.activityInfo.packageName,
							ri.activityInfo.name);
				}
			}
		}
		
		return  iconPacks;
	}
	
	/**
	 * Returns null when no icon pack activity is found for the package, including when no packs
	 * are installed.
	 */
	public static String getActivityName (PackageManager pm, String packageName) {
		String output =null;
		HashMap<String, String> iconPacks = getIconPackPackages(pm);
		if (iconPacks.size() != 0) {
			if (iconPacks.containsKey(packageName)) {
				output = iconPacks.get(packageName);
			}
		}
		return output;
	}
	
}
