package com.calrerex.themer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A first-run hint over the launcher; once dismissed (ClingDismissListener) it lets go of its
 * background.
 */
class Cling extends FrameLayout
{
	public Cling(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	void cleanup()
	{
		setBackgroundDrawable(null);
	}
}
