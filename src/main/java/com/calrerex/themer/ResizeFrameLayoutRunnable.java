package com.calrerex.themer;

/**
 * Fits the resize frame around its widget again once the widget has its new size.
 */
class ResizeFrameLayoutRunnable implements Runnable
{
	final AppWidgetResizeFrame frame;

	ResizeFrameLayoutRunnable(AppWidgetResizeFrame frame)
	{
		this.frame = frame;
	}

	@Override
	public void run()
	{
		frame.animateToCurrentPosition(true);
	}
}
