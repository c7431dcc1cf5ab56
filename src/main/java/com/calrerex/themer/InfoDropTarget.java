/*
 * Opens the system's app-details screen for the package of an item dropped on this view. An
 * AppInfo gives its component directly, and an ItemTag gives the component of its intent. The
 * target accepts drops only while it is visible, and its hover callbacks do nothing. Its position
 * comes from the launcher's drag layer, so launcher must be assigned before a drag reaches it.
 */
package com.calrerex.themer;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The "app info" drop target: an app or shortcut dropped on it opens the system's details screen
 * of its package.
 */
public class InfoDropTarget extends TextView implements DropTarget
{
	Launcher launcher;

	public InfoDropTarget(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean isDropEnabled()
	{
		return getVisibility() == VISIBLE;
	}

	@Override
	public boolean acceptsDrop(DragObject d)
	{
		return d.dragInfo instanceof AppInfo || d.dragInfo instanceof ItemTag;
	}

	@Override
	public void onDrop(DragObject d)
	{
		// An ItemTag with a null intent, or an intent without an explicit component, yields null,
		// and the drop then opens nothing.
		android.content.ComponentName component = d.dragInfo instanceof AppInfo ? ((AppInfo) d.dragInfo).componentName
				: ((ItemTag) d.dragInfo).getIntent() != null ? ((ItemTag) d.dragInfo).getIntent().getComponent() : null;
		if (component != null)
			getContext().startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
					Uri.fromParts("package", component.getPackageName(), null)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	@Override
	public void onDragOver(DragObject d, int x, int y, PointF point)
	{
	}

	@Override
	public void onDragEnter(DragObject d)
	{
	}

	@Override
	public void onDragExit(DragObject d)
	{
	}

	@Override
	public void onDropCancelled(DragObject d)
	{
	}

	@Override
	public DropTarget findDropTarget(DragObject d)
	{
		// There is no nested target, so this view itself takes the drop.
		return null;
	}

	@Override
	public void getLocationInDragLayer(int[] loc)
	{
		// The constructor leaves launcher unset, so it must be assigned from outside before this
		// is called.
		launcher.dragLayer.getLocationInDragLayer(this, loc);
	}
}
