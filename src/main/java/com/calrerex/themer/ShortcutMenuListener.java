/*
 * Acts on a pick from an icon's popup menu by the picked entry's numeric id, using the view that
 * the ShowContextMenuRunnable was opened for and the ItemTag stored as that view's tag.
 */
package com.calrerex.themer;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.calrerex.themer.preferences.EditShortcutActivity;
import com.h.a.a.popupmenu.PopupMenuItem;
import com.h.a.a.popupmenu.OnMenuItemSelectedListener;

/**
 * The context menu of a home screen icon: 1 edit, 2 remove, 3 app info, 4 resize (the icon size,
 * set in the same editor).
 */
class ShortcutMenuListener implements OnMenuItemSelectedListener
{
	final ShowContextMenuRunnable menu;

	ShortcutMenuListener(ShowContextMenuRunnable menu)
	{
		this.menu = menu;
	}

	@Override
	public void onItemSelected(PopupMenuItem item)
	{
		Launcher launcher = menu.workspace.launcher;
		ItemTag tag = (ItemTag) menu.view.getTag();
		// An id other than 1 to 4 does nothing.
		switch (item.getId())
		{
		case 1:
		// Both ids open the same editor, which finds the item by its row id narrowed to int.
		case 4:
			launcher.startActivity(new Intent(launcher, EditShortcutActivity.class).putExtra("id", (int) tag.id));
			break;
		case 2:
			launcher.removeItem(menu.view);
			break;
		case 3:
			// App info is opened for the package of the tag intent's component, given as a package
			// URI.
			ComponentName cn = tag.intent.getComponent();
			launcher.startActivitySafely(null, new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
					Uri.fromParts("package", cn.getPackageName(), null)), tag);
			break;
		}
	}
}
