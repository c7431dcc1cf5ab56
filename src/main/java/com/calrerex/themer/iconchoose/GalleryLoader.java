/*
 * Builds one AppInfo per launcher activity that AppLauncher reports, in that order, on the
 * loader's background thread. The resulting list is the gallery page's loader result.
 */
package com.calrerex.themer.iconchoose;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.calrerex.themer.AppInfo;
import com.calrerex.themer.AppLauncher;
import com.calrerex.themer.LauncherApplication;
import com.calrerex.themer.storage.ResultLoader;

import java.util.ArrayList;

/**
 * Loads the installed apps (label and icon) whose own icons the gallery page offers.
 */
class GalleryLoader extends ResultLoader {

	GalleryLoader(Context context) {
		super(context);
	}

	@Override
	public Object loadInBackground() {
		PackageManager pm = getContext().getPackageManager();
		ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
		// Each AppInfo gets the package manager, the resolve info and the application's data
		// store, with null and 0 as the last two arguments.
		for (ResolveInfo info : AppLauncher.getLauncherActivities(getContext()))
			apps.add(new AppInfo(pm, info, ((LauncherApplication) getContext().getApplicationContext()).getDataStore(), null, 0));
		return apps;
	}
}
