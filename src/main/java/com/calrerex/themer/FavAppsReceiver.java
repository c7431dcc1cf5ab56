/*
 * Tells a loader to reload when favorites change, when a most-used import is requested, or when
 * the hidden-apps or icon-pack preference changes. The constructor registers for both broadcast
 * actions on the loader's context and for preference changes, so creating the object is enough to
 * start listening.
 */
package com.calrerex.themer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v4.content.Loader;
import android.util.Log;

import com.calrerex.themer.categorization.LaunchCategoryManager;
import com.calrerex.themer.favorites.FavItem;
import com.calrerex.themer.favorites.FavoritesManager;
import com.calrerex.themer.favorites.RecentAppEntry;

import java.net.URISyntaxException;
import java.util.ArrayList;

public class FavAppsReceiver extends BroadcastReceiver implements
		SharedPreferences.OnSharedPreferenceChangeListener
{
	Loader loader = null;

	public FavAppsReceiver(Loader loader)
	{
		this.loader = loader;
		final IntentFilter filter = new IntentFilter("com.calrerex.themer.ACTION_FAV_APPS_UPDATED");
		filter.addAction("com.calrerex.themer.ACTION_FAV_IMPORT_MOST_USED");
		this.loader.getContext().registerReceiver(this, filter);
		PrefsNames.getPrefs().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Log.i(loader.getClass().getSimpleName(), "Received Action : " + intent.getAction());
		if (intent.getAction().equals("com.calrerex.themer.ACTION_FAV_IMPORT_MOST_USED"))
		{
			// The import runs before onContentChanged, so the reload already sees the new
			// favorites.
			importMostUsedApps();
		}
		loader.onContentChanged();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
		if (key != null)
		{

			if ("hide_apps".equals(key) || "themer_cur_icon_pack".equals(key))
			{
				loader.onContentChanged();
			}
		}
	}

	private void importMostUsedApps()
	{
		ArrayList<RecentAppEntry> result = LaunchCategoryManager.getInstance(
				LauncherApplication.getInstance()).getMostUsedAndRecent(15, 0);

		if (result != null && !result.isEmpty())
		{
			for (int x = 0; x < result.size(); x++)
			{
				RecentAppEntry entry = result.get(x);
				String label = entry.getLabel();
				String intent = entry.getIntentUri();
				Intent i = null;
				try
				{
					i = Intent.parseUri(intent, 0);
				}
				catch (URISyntaxException e)
				{
					// Entries whose URI can't be parsed are skipped.
					continue;
				}
				// Apps from this package itself are never imported.
				if ("com.calrerex.themer".equals(i.getComponent().getPackageName()))
					continue;
				// check if we already have that as fav.
				if (!FavoritesManager.getInstance().isFavorite(label, i.getComponent()))
				{
					FavItem fav = new FavItem(label, intent);
					FavoritesManager.getInstance().add(fav);
				}
			}
		}
	}
}
