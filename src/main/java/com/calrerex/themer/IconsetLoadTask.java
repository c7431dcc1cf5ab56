package com.calrerex.themer;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;

import com.calrerex.themer.categorization.LaunchCategoryManager;
import com.calrerex.themer.datamodel.AppItem;
import com.calrerex.themer.storage.ResultLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads the apps of one category (a drawer tab), sorted by title: the special categories from
 * their groups, the others from the apps filed under them.
 */
class IconsetLoadTask extends ResultLoader
{
	private final String category;

	IconsetLoadTask(FragmentActivity activity, String category)
	{
		super(activity);
		this.category = category;
	}

	@Override
	public Object loadInBackground()
	{
		LaunchCategoryManager manager = LaunchCategoryManager.getInstance(getContext());
		List<AppItem> items = manager.getCategoryItemGroups(category);
		if (items.isEmpty())
			items = AppItem.fromComponents(getContext(), category, manager.getLaunchItemsInCategory(category), false);
		PackageManager pm = getContext().getPackageManager();
		ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
		for (AppItem item : items)
			apps.add(new AppInfo(pm, item.label, new ComponentName(item.packageName, item.className), item.icon, 1, 1));
		Collections.sort(apps, AppComparator.APP_NAME_COMPARATOR);
		return apps;
	}
}
