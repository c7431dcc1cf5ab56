/*
 * Checks that drag enter and exit calls pair up. After enterDrag the depth must be 1, after
 * exitDrag 0, and at drag start and end 0; any other depth is logged as an error.
 */
package com.calrerex.themer;

import android.content.Context;
import android.util.Log;

public class DropTargetGuard implements DragListener
{
	int dragDepth = 0;

	void enterDrag()
	{
		dragDepth++;
		if (dragDepth != 1)
		{
			Log.e("DropTarget", "onDragEnter: Drag contract violated: " + dragDepth);
		}
	}

	void exitDrag()
	{
		dragDepth--;
		if (dragDepth != 0)
		{
			Log.e("DropTarget", "onDragExit: Drag contract violated: " + dragDepth);
		}
	}

	/**
	 * The context must be a Launcher, and the guard registers itself with that launcher's drag
	 * controller.
	 */
	public DropTargetGuard(Context appCtx)
	{
		Launcher launcher = (Launcher) appCtx;
		launcher.getDragController().addDragListener(this);
	}

	@Override
	public void onDragStart(DragSource source, Object info, int dragAction)
	{
		if (dragDepth != 0)
		{
			Log.e("DropTarget", "onDragEnter: Drag contract violated: " + dragDepth);
		}
	}

	@Override
	public void onDragEnd()
	{
		if (dragDepth != 0)
		{
			Log.e("DropTarget", "onDragExit: Drag contract violated: " + dragDepth);
		}
	}

}
