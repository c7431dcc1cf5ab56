/*
 * Routes the item picked in a widget's context menu to the launcher, acting on the menu's view for
 * resize and remove and on the stored widget id for configure.
 */
package com.calrerex.themer;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;

import com.h.a.a.popupmenu.PopupMenuItem;
import com.h.a.a.popupmenu.OnMenuItemSelectedListener;

/**
 * The context menu of a widget: 1 resize, 2 remove, 3 configure (the themer's own widgets).
 */
class WidgetMenuListener implements OnMenuItemSelectedListener
{
	final ShowContextMenuRunnable menu;
	final ComponentName provider;
	final int appWidgetId;

	WidgetMenuListener(ShowContextMenuRunnable menu, ComponentName provider, int appWidgetId)
	{
		this.menu = menu;
		this.provider = provider;
		this.appWidgetId = appWidgetId;
	}

	@Override
	public void onItemSelected(PopupMenuItem item)
	{
		Launcher launcher = menu.workspace.launcher;
		// Any id other than 1, 2 or 3 matches no case and does nothing.
		switch (item.getId())
		{
		case 1:
			launcher.showResizeFrame(menu.view);
			break;
		case 2:
			launcher.removeItem(menu.view);
			break;
		case 3:
			// The manager returns null for a widget id it does not know, and configure is null
			// when the provider declares no configure activity; either way nothing starts.
			AppWidgetProviderInfo info = AppWidgetManager.getInstance(launcher).getAppWidgetInfo(appWidgetId);
			if (info != null && info.configure != null)
				launcher.startActivitySafely(null, new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setComponent(info.configure)
						.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId), provider);
			break;
		}
	}
}
