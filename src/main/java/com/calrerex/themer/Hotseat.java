package com.calrerex.themer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The row of apps under the pages, the same on every page. Its slots are the cells of one row.
 */
public class Hotseat extends FrameLayout
{
	static final int SLOT_COUNT = 5;

	Launcher launcher;
	private CellLayout content;

	public Hotseat(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	void setup(Launcher launcher)
	{
		this.launcher = launcher;
		removeAllViews();
		content = new CellLayout(getContext(), SLOT_COUNT, 1);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	CellLayout getLayout()
	{
		return content;
	}
}
