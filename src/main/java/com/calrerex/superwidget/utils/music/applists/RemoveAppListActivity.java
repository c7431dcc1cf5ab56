/*
 * Picker screen that lists the apps returned by apps.getAddedApps(). Choosing an entry removes its
 * package through apps.removeApp, and a NameNotFoundException shows a long toast naming the item's
 * title.
 */
package com.calrerex.superwidget.utils.music.applists;

import android.content.pm.PackageManager;
import android.widget.Toast;

import com.calrerex.superwidget.utils.music.apps;
import com.calrerex.superwidget.utils.music.apps.AppListItem;

import java.util.Collection;

public class RemoveAppListActivity extends AppListActivityBase
{
	@Override
	protected Collection<AppListItem> loadItems()
	{
		return apps.getAddedApps();
	}

	@Override
	protected void onItemSelected(AppListItem item)
	{
		try
		{
			// Lets the compiler accept the catch below
			if (false)
			{
				// This line never runs, and casting null gives the checked exception type without
				// building an instance.
				throw (PackageManager.NameNotFoundException) null;
			}
			apps.removeApp(item.getPackageName());
		}
		catch (PackageManager.NameNotFoundException e)
		{
			Toast.makeText(getApplicationContext(), "Package not found " + item.getTitle(), Toast.LENGTH_LONG).show();
		}
	}
}
