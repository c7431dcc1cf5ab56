package com.calrerex.themer;

import java.util.ArrayList;

/**
 * What Launcher.loadInto read from the favorites table, handed to the UI thread.
 */
class LauncherLoadResult
{
	final ArrayList<ItemTag> items = new ArrayList<ItemTag>();
	final ArrayList<LauncherAppWidgetInfo> widgets = new ArrayList<LauncherAppWidgetInfo>();
	final ArrayList<FolderInfo> folders = new ArrayList<FolderInfo>();
}
