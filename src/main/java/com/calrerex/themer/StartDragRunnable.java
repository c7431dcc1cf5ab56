package com.calrerex.themer;

/**
 * Runs shortly after a long press on a category tab's icon: when the drag is still on, the drawer
 * gives way to the home screen so the icon can be dropped there.
 */
class StartDragRunnable implements Runnable
{
	final CategoryTabFragment fragment;
	final Launcher launcher;

	StartDragRunnable(CategoryTabFragment fragment, Launcher launcher)
	{
		this.fragment = fragment;
		this.launcher = launcher;
	}

	@Override
	public void run()
	{
		if (launcher.getDragController().isDragging())
		{
			launcher.dismissAllAppsCling(null);
			launcher.enterSpringLoadedDragMode();
		}
	}
}
