/*
 * Runs after a long press has started a drag. If the drag is still in progress, it dismisses the
 * all-apps cling and enters spring-loaded drag mode.
 */
package com.calrerex.themer;

class DismissClingRunnable implements Runnable
{
	final AppLongClickListener parent;
	final Launcher launcher;

	DismissClingRunnable(AppLongClickListener listener, Launcher activity)
	{
		parent = listener;
		launcher = activity;
	}

	@Override
	public void run()
	{
		// dismiss the cling
		if (launcher.getDragController().isDragging())
		{
			launcher.dismissAllAppsCling(null);
			launcher.enterSpringLoadedDragMode();
		}
	}
}
