/*
 * Handles a choice in a folder's context menu. The folder's item is read from the tag of the view
 * that ShowContextMenuRunnable holds. Ids 1 and 3 open EditShortcutActivity on that item, id 2
 * removes the view through the launcher, and any other id does nothing.
 */
package com.calrerex.themer;

import android.content.Intent;

import com.calrerex.themer.preferences.EditShortcutActivity;
import com.h.a.a.popupmenu.PopupMenuItem;
import com.h.a.a.popupmenu.OnMenuItemSelectedListener;

/**
 * The context menu of a folder: 1 edit, 2 remove, 3 resize (the icon size, set in the editor).
 */
class FolderMenuListener implements OnMenuItemSelectedListener
{
	final ShowContextMenuRunnable menu;

	FolderMenuListener(ShowContextMenuRunnable menu)
	{
		this.menu = menu;
	}

	@Override
	public void onItemSelected(PopupMenuItem item)
	{
		Launcher launcher = menu.workspace.launcher;
		BaseItem tag = (BaseItem) menu.view.getTag();
		switch (item.getId())
		{
		case 1:
		case 3:
			// The editor gets the row id narrowed to an int extra named "id".
			launcher.startActivity(new Intent(launcher, EditShortcutActivity.class).putExtra("id", (int) tag.id));
			break;
		case 2:
			launcher.removeItem(menu.view);
			break;
		}
	}
}
