/*
 * Scrolls the chooser's horizontal scroll view fully to the right, where its rightmost child, such
 * as a newly added screen, is shown.
 */
package com.calrerex.themer;

import android.view.View;
import android.widget.HorizontalScrollView;

class ScrollToNewScreenRunnable implements Runnable
{

	final MultiWallpaperChooser chooser;

	ScrollToNewScreenRunnable(MultiWallpaperChooser chooser)
	{
		this.chooser = chooser;
	}

	public void run()
	{
		HorizontalScrollView hs = (HorizontalScrollView) chooser
				.findViewById(R.id.horizontalScrollView1);
		hs.fullScroll(View.FOCUS_RIGHT);
	}
}
