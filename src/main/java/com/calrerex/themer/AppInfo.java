/*
 * Builds a drawer app either from a resolved activity, reading its label and taking its icon from
 * the AppDatabase cache, or from values the caller already has, such as a stored title, icon and
 * span. Both filling constructors set componentName first and derive the launch intent from it, so
 * the two name the same activity; the no-argument constructor leaves both null.
 */
package com.calrerex.themer;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * An app in the drawer: a launchable activity with its title, icon and launch intent. Type 1 marks
 * the launcher's own entries (such as "manage favourites").
 */
public class AppInfo extends BaseItem
{
	public ComponentName componentName;
	public Intent intent;
	public Bitmap icon;
	public int type;
	public int unreadCount;

	public AppInfo()
	{
	}

	public AppInfo(PackageManager pm, ResolveInfo info, AppDatabase database, HashMap<Object, CharSequence> labelCache, int unreadCount)
	{
		// The application's package and the activity's class; this same component keys the icon
		// cache in AppDatabase.
		componentName = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
		setActivity(componentName);
		title = info.loadLabel(pm);
		icon = database.getIcon(componentName, info, labelCache);
		this.unreadCount = unreadCount;
	}

	public AppInfo(PackageManager pm, String title, ComponentName component, Bitmap icon, int spanX, int spanY)
	{
		componentName = component;
		setActivity(component);
		this.title = title;
		this.icon = icon;
		this.spanX = spanX;
		this.spanY = spanY;
	}

	/** The launch intent: MAIN/LAUNCHER for the component, in a new task. */
	private void setActivity(ComponentName component)
	{
		intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(component);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
	}

	public ComponentName getComponentName()
	{
		return componentName;
	}

	public String getPackageName()
	{
		// Falls back to the intent's component when componentName is null; an item with neither
		// set yields null.
		return componentName != null ? componentName.getPackageName()
				: intent != null && intent.getComponent() != null ? intent.getComponent().getPackageName() : null;
	}

	public CharSequence getTitle()
	{
		return title;
	}

	public String getDebugInfo()
	{
		return "title=" + title + " component=" + componentName + " type=" + type + " unread=" + unreadCount;
	}

	@Override
	public String toString()
	{
		return "AppInfo(" + getDebugInfo() + ")";
	}
}
