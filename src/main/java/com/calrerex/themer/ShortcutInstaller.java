package com.calrerex.themer;

import android.content.Intent;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Installs a shortcut that the launcher's pickers made: the extras of an install-shortcut intent
 * (its name, icon bitmap and intent) become an item of the favorites table and an icon on the page.
 */
class ShortcutInstaller
{
	/**
	 * Puts the shortcut at the cells asked for when they are free, else at the page's first free
	 * cells; when the page is full it is not added, and with notify the user is told so.
	 */
	boolean addShortcut(Launcher launcher, Intent data, long container, int screen, int cellX, int cellY, int spanX, int spanY, boolean notify)
	{
		Intent intent = (Intent) data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		if (intent == null || screen < 0 || screen >= launcher.workspace.getPageCount())
			return false;
		CellLayout layout = launcher.workspace.getPageAt(screen);
		int[] cell = { cellX, cellY };
		if (!layout.isRegionFree(cellX, cellY, spanX, spanY, null) && !layout.findCellForSpan(cell, spanX, spanY))
		{
			if (notify)
				launcher.showOutOfSpaceMessage(false);
			return false;
		}
		ItemTag item = new ItemTag();
		item.itemType = ItemTag.ITEM_TYPE_SHORTCUT;
		item.intent = intent;
		item.title = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
		Bitmap icon = (Bitmap) data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
		if (icon != null)
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			icon.compress(Bitmap.CompressFormat.PNG, 100, out);
			item.iconBytes = out.toByteArray();
		}
		item.spanX = spanX;
		item.spanY = spanY;
		launcher.addShortcutItem(item, container, screen, cell);
		return true;
	}
}
