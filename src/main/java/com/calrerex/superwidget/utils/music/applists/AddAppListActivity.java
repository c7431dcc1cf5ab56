/*
 * Picker screen whose list comes from apps.getAvailableApps(true); choosing an entry passes that
 * entry's package name to apps.addApp.
 */
package com.calrerex.superwidget.utils.music.applists;

import com.calrerex.superwidget.utils.music.apps;
import com.calrerex.superwidget.utils.music.apps.AppListItem;

import java.util.Collection;

public class AddAppListActivity extends AppListActivityBase
{
	@Override
	protected Collection<AppListItem> loadItems()
	{
		return apps.getAvailableApps(true);
	}

	@Override
	protected void onItemSelected(AppListItem item)
	{
		apps.addApp(item.getPackageName());
	}
}
