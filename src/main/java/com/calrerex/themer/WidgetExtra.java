package com.calrerex.themer;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Hosts a themer widget that renders in process (its RemoteViews are applied into this frame);
 * its tag is the ThemerAppWidgetInfo.
 */
public class WidgetExtra extends FrameLayout
{
	public WidgetExtra(Context context)
	{
		super(context);
	}

	/** Themer widgets lay out to the frame they get; there is no provider to tell of the new size. */
	public void updateAppWidgetSize(Bundle newOptions, int minWidth, int minHeight, int maxWidth, int maxHeight)
	{
		requestLayout();
	}
}
