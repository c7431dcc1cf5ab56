package com.calrerex.themer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The launcher's root view, holding the workspace and the hotseat.
 */
public class DragLayer extends FrameLayout
{
	public DragLayer(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/** Set by the Launcher: the drag controller that takes the touches while a drag is on. */
	DragController dragController;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		if (dragController != null && dragController.onInterceptTouchEvent(ev))
			return true;
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (dragController != null && dragController.onTouchEvent(ev))
			return true;
		return super.onTouchEvent(ev);
	}

	/** Puts the top-left corner of the descendant v, in this layer's coordinates, into loc. */
	void getLocationInDragLayer(View v, int[] loc)
	{
		int[] own = new int[2];
		getLocationInWindow(own);
		v.getLocationInWindow(loc);
		loc[0] -= own[0];
		loc[1] -= own[1];
	}
}
