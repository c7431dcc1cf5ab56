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

	private final java.util.ArrayList<AppWidgetResizeFrame> resizeFrames = new java.util.ArrayList<AppWidgetResizeFrame>();
	/** The frame whose edge the finger is dragging, and where the finger went down. */
	private AppWidgetResizeFrame currentResizeFrame;
	private int resizeDownX;
	private int resizeDownY;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && handleResizeDown((int) ev.getX(), (int) ev.getY()))
			return true;
		if (dragController != null && dragController.onInterceptTouchEvent(ev))
			return true;
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (currentResizeFrame != null)
		{
			int dx = (int) ev.getX() - resizeDownX;
			int dy = (int) ev.getY() - resizeDownY;
			switch (ev.getActionMasked())
			{
			case MotionEvent.ACTION_MOVE:
				currentResizeFrame.resize(dx, dy);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				currentResizeFrame.resize(dx, dy);
				currentResizeFrame.commitAndLayout();
				post(new ResizeFrameLayoutRunnable(currentResizeFrame));
				currentResizeFrame = null;
				break;
			}
			return true;
		}
		if (dragController != null && dragController.onTouchEvent(ev))
			return true;
		return super.onTouchEvent(ev);
	}

	/**
	 * A touch on the edge of a resize frame starts resizing its widget; a touch anywhere else closes
	 * the frames.
	 */
	private boolean handleResizeDown(int x, int y)
	{
		for (AppWidgetResizeFrame frame : resizeFrames)
		{
			if (x >= frame.getLeft() && x < frame.getRight() && y >= frame.getTop() && y < frame.getBottom()
					&& frame.beginResizeIfPointInRegion(x - frame.getLeft(), y - frame.getTop()))
			{
				currentResizeFrame = frame;
				resizeDownX = x;
				resizeDownY = y;
				frame.beginResize();
				return true;
			}
		}
		clearResizeFrames();
		return false;
	}

	/** Shows the resize frame around a widget of the cell layout. */
	void addResizeFrame(View hostView, CellLayout cellLayout)
	{
		clearResizeFrames();
		AppWidgetResizeFrame frame = new AppWidgetResizeFrame(getContext(), hostView, cellLayout, this);
		addView(frame, new DragLayerLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		resizeFrames.add(frame);
		frame.animateToCurrentPosition(false);
	}

	public void clearResizeFrames()
	{
		for (AppWidgetResizeFrame frame : resizeFrames)
			removeView(frame);
		resizeFrames.clear();
	}

	/** Children with DragLayerLayoutParams go where their params say. */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			if (child.getLayoutParams() instanceof DragLayerLayoutParams)
			{
				DragLayerLayoutParams lp = (DragLayerLayoutParams) child.getLayoutParams();
				child.layout(lp.x, lp.y, lp.x + child.getMeasuredWidth(), lp.y + child.getMeasuredHeight());
			}
		}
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
