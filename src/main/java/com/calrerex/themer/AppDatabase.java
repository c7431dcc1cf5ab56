package com.calrerex.themer;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * The icons of the installed activities, made once at launcher size and kept by component.
 */
public class AppDatabase
{
	private final Context context;
	private final HashMap<ComponentName, Bitmap> icons = new HashMap<ComponentName, Bitmap>();
	private String iconPack;

	public AppDatabase(Context context)
	{
		this.context = context;
	}

	/**
	 * The activity's icon at launcher size, from the cache or made from its ResolveInfo. The label
	 * cache callers pass is not used for icons.
	 */
	public synchronized Bitmap getIcon(ComponentName component, ResolveInfo info, HashMap<Object, CharSequence> labelCache)
	{
		Bitmap icon = icons.get(component);
		if (icon == null && info != null)
		{
			PackageManager pm = context.getPackageManager();
			android.graphics.drawable.Drawable packIcon = getPackIcon(component);
			icon = IconUtils.createIconBitmap(packIcon != null ? packIcon : info.loadIcon(pm), context);
			icons.put(component, icon);
		}
		return icon;
	}

	/** The activity's own icon (as the widget list shows shortcuts). */
	public android.graphics.drawable.Drawable getIcon(android.content.pm.ActivityInfo info)
	{
		return info.loadIcon(context.getPackageManager());
	}

	public android.graphics.drawable.Drawable getIcon(ResolveInfo info)
	{
		return info.loadIcon(context.getPackageManager());
	}

	/** A drawable of another package, such as a widget provider's icon; null when it is not there. */
	public android.graphics.drawable.Drawable getIcon(String packageName, int resId)
	{
		return context.getPackageManager().getDrawable(packageName, resId, null);
	}

	/** The icon pack whose icons replace the apps' own ("default_iconpack": none); drops the cached icons. */
	public synchronized void setIconPack(String pack)
	{
		iconPack = pack;
		icons.clear();
	}

	public synchronized void clear()
	{
		icons.clear();
	}

	/** The current icon pack's icon for the component (from its indexed appfilter), or null. */
	private android.graphics.drawable.Drawable getPackIcon(ComponentName component)
	{
		if (iconPack == null)
			iconPack = PrefsNames.getCurIconPack();
		if ("default_iconpack".equals(iconPack))
			return null;
		android.database.Cursor c = com.calrerex.themer.iconchoose.IconPackStore.getInstance(context).getAppFilterByComponent(component.flattenToString());
		if (c == null)
			return null;
		try
		{
			while (c.moveToNext())
			{
				if (!iconPack.equals(c.getString(2)))
					continue;
				android.content.res.Resources res = context.getPackageManager().getResourcesForApplication(iconPack);
				int id = res.getIdentifier(c.getString(1), "drawable", iconPack);
				if (id != 0)
					return res.getDrawable(id);
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// The pack is gone: the apps' own icons.
		}
		finally
		{
			c.close();
		}
		return null;
	}

	public synchronized void removeEntry(ComponentName component)
	{
		icons.remove(component);
	}

	/** Makes the app's icon and title again from the package's current ResolveInfo. */
	public void updateEntry(AppInfo app, ResolveInfo info, HashMap<Object, CharSequence> labelCache)
	{
		app.icon = getIcon(app.componentName, info, labelCache);
		app.title = info.loadLabel(context.getPackageManager());
	}
}
