/*
 * Builds the list behind the favorites view: a fixed entry that opens favorite settings comes
 * first, then each stored favorite resolved through the package manager, minus hidden apps, in
 * name order. The work runs from loadInBackground inside a lock, so two builds never run at once.
 * A FavAppsReceiver created when loading starts tells the loader to reload when favorites or the
 * relevant preferences change. It is unregistered on reset.
 */
package com.calrerex.themer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.calrerex.themer.favorites.FavItem;
import com.calrerex.themer.favorites.FavoritesManager;
import com.calrerex.themer.storage.ResultLoader;
import com.calrerex.themer.unreadcount.UnreadCountProvider;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class AppListLoader extends ResultLoader
{

	private FavAppsReceiver receiver = null;
	Object lock = new Object();

	@Override
	public Object loadInBackground()
	{
		return buildAppList();
	}

	public AppListLoader(Context context)
	{
		super(context);
	}

	/**
	 * The entry reopens Launcher with a settings action and extra. Type 1 marks it apart from real
	 * app entries.
	 */
	private AppInfo buildManageFavsItem()
	{
		AppInfo install = new AppInfo();
		Intent intent = new Intent(getContext(), Launcher.class);
		intent.setAction("com.calrerex.themer.ACTION_THEMER_ACTION");
		intent.putExtra("com.calrerex.themer.EXTRA_THEMER_ACTION",
				"com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_FAV_SETTINGS");
		install.intent = intent;
		install.title = LauncherApplication.getInstance().getString(R.string.manage_fav);
		install.icon = IconUtils.createIconBitmap(
				LauncherApplication.getInstance().getResources()
						.getDrawable(R.drawable.icon_manage_favs), LauncherApplication.getInstance());
		install.type = 1;
		return install;
	}

	/**
	 * Returns null when the favorite's intent no longer resolves to an activity. A malformed URI
	 * throws instead, which lets the caller delete that favorite. The unread count is looked up by
	 * the resolved package name.
	 */
	private AppInfo createAppItem(FavItem info) throws URISyntaxException
	{

		Intent intent = Intent.parseUri(info.getIntent(), 0);
		PackageManager manager = LauncherApplication.getInstance().getPackageManager();
		ResolveInfo ri = manager.resolveActivity(intent, 0);
		if (ri == null)
		{
			// the activity can no longer be resolved
			return null;
		}
		int count = UnreadCountProvider.getInstance(getContext()).getUnreadCount(
				ri.activityInfo.packageName);
		AppInfo appInfo = new AppInfo(manager, ri,
				LauncherApplication.getInstance().getDataStore(), null, count);

		return appInfo;
	}

	public List<AppInfo> buildAppList()
	{
		synchronized (lock)
		{
			ArrayList<AppInfo> list = new ArrayList<AppInfo>();
			list.add(buildManageFavsItem());
			Set<String> hiddenAppSet = PrefsNames.getPrefs().getStringSet(
					"hide_apps", null);
			ArrayList<FavItem> favItems = FavoritesManager.getInstance().getAll();
			if (favItems != null)
			{
				ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
				for (int i = 0; i < favItems.size(); i++)
				{
					FavItem info = favItems.get(i);
					AppInfo app;
					try
					{
						app = createAppItem(info);
						if (app != null)
						{
							// Hidden apps are keyed as title@@package@@class, e.g.
							// "Clock@@a.b@@a.b.Main". Because the title is part of the key, a new
							// label gives a new key.
							String packagePref = app.title + "@@" + app.componentName.getPackageName()
									+ "@@" + app.componentName.getClassName();
							// hidden apps are left out of the list
							if (hiddenAppSet == null || hiddenAppSet.size() <= 0
									|| !hiddenAppSet.contains(packagePref))
							{
								if (app != null)
								{
									// Keeps apps sorted by inserting at the binary-search
									// insertion point. An app comparing equal by name to one
									// already present gives a non-negative index and is dropped.
									int index = Collections.binarySearch(apps, app, AppComparator.APP_NAME_COMPARATOR);
									if (index < 0)
									{
										apps.add(-(index + 1), app);
									}
								}
								else
								{
									FavoritesManager.getInstance().deleteById(info.getId());
								}
							}
						}
					}
					catch (URISyntaxException e)
					{
						// failed to parse, delete.
						FavoritesManager.getInstance().deleteById(info.getId());
					}

				}
				list.addAll(apps);
			}
			return list;
		}
	}

	@Override
	protected void onStartLoading()
	{
		super.onStartLoading();
		// Only one receiver is created per loader, even when loading starts again.
		if (receiver == null)
		{
			receiver = new FavAppsReceiver(this);
		}
	}

	@Override
	protected void onReset()
	{
		super.onReset();

		if (receiver != null)
		{
			getContext().unregisterReceiver(receiver);
			// Cleared so the next start registers a fresh receiver.
			receiver = null;
		}

	}
}
