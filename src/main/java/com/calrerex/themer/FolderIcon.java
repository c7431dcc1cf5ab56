package com.calrerex.themer;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

/**
 * A folder on the home screen: its icon and title; its tag is the FolderInfo.
 */
public class FolderIcon extends LinearLayout
{
	public FolderIcon(Context context)
	{
		super(context);
	}

	/** A folder icon lays out to the cells it gets; there is no provider to tell of the new size. */
	public void updateAppWidgetSize(Bundle newOptions, int minWidth, int minHeight, int maxWidth, int maxHeight)
	{
		requestLayout();
	}
}
