package com.calrerex.themer;

import android.view.View;

import com.calrerex.themer.preferences.HomescreenPreferences;

/**
 * A long press on a home screen item (icon, folder or widget) starts dragging it; when the finger
 * lifts without having moved, its context menu opens instead.
 */
class ItemLongClickListener implements View.OnLongClickListener
{
	final Launcher launcher;

	ItemLongClickListener(Launcher launcher)
	{
		this.launcher = launcher;
	}

	@Override
	public boolean onLongClick(View v)
	{
		BaseItem item = (BaseItem) v.getTag();
		// With the widgets locked, a theme's widgets stay where they are; the user's own do not.
		if (item instanceof LauncherAppWidgetInfo && HomescreenPreferences.isLockUiWidgets(launcher)
				&& !PrefsNames.isUserWidget(((LauncherAppWidgetInfo) item).appWidgetId))
			return false;
		DragController dragController = launcher.getDragController();
		dragController.startDrag(v, item);
		dragController.setPendingAction(new ShowContextMenuRunnable(launcher.workspace, v, null, item.container));
		return true;
	}
}
