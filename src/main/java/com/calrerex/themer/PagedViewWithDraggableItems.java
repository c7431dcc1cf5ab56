package com.calrerex.themer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An abstraction of the PagedView class that supports pages populated with
 * draggable items.
 *
 */
public abstract class PagedViewWithDraggableItems extends PagedView implements View.OnLongClickListener, View.OnTouchListener
{
	// The launcher object
	private Launcher launcher;

	// The tolerance factor for determining whether the user was swiping or dragging
	private float dragSlopeThreshold;
	
	// Whether a touch has started that may turn into a drag
	private boolean touchStarted;

	// Whether the long-click trigger to initiate a drag has been fired yet
	private boolean longPressTriggered;

	// This the view that was pressed as part of a long press event. This is
	// used to disambiguate when a long press is actually a scroll event.
	private View draggedView;

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public PagedViewWithDraggableItems(Context context)
	{
		this(context, null);
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param attrs
	 */
	public PagedViewWithDraggableItems(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public PagedViewWithDraggableItems(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		// The context must be a Launcher; any other context throws ClassCastException here.
		this.launcher = (Launcher) context;
	}

	/**
	 * Returns true only on the first call since the last reset, so a drag starts once per gesture.
	 */
	protected boolean startDrag(View v)
	{
		boolean wasTriggered = longPressTriggered;
		longPressTriggered = true;
		return !wasTriggered;
	}

	protected void resetDragState()
	{
		longPressTriggered = false;
		draggedView = null;
		touchStarted = false;
	}

	private void handleTouchEvent(MotionEvent ev)
	{
		// Masking drops the pointer index so multi-touch down and move events still match these
		// cases.
		switch (ev.getAction() & MotionEvent.ACTION_MASK)
		{
			case MotionEvent.ACTION_DOWN:
				resetDragState();
				touchStarted = true;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!dragging && !longPressTriggered && touchStarted)
				{
					checkDragThreshold(ev);
				}
				return;
		}

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		handleTouchEvent(ev);
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		handleTouchEvent(ev);
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		draggedView = v;
		touchStarted = true;
		// Returns false so the child still gets its own click and long-click handling.
		return false;
	}

	@Override
	public boolean onLongClick(View v)
	{
		// Return early if this is not initiated from a touch
		if (!v.isInTouchMode())
			return false;

		// Return early if we are switching pages
		boolean allowLongPress = nextPage == -1 &&
				launcher.isDraggingEnabled() && !launcher.getWorkspace().isSwitchingState() && launcher.isReady();

		return (!allowLongPress ? false : startDrag(v));
	}

	@Override
	protected void onTouchMove(MotionEvent ev)
	{
		// Once a drag has started, moves no longer scroll pages.
		if (!longPressTriggered)
			super.onTouchMove(ev);
	}

	protected void checkDragThreshold(MotionEvent ev)
	{
		int index = ev.findPointerIndex(activePointerId);
		final float x = ev.getX(index);
		final float y = ev.getY(index);
		final int xDiff = (int) Math.abs(x - downX);
		final int yDiff = (int) Math.abs(y - downY);

		final int touchSlop = this.touchSlop;
		boolean yPaged = yDiff > touchSlop;

		// Example: yDiff 30, xDiff 10 gives 3.0, a drag if the threshold is below 3. With xDiff 0
		// the ratio is Infinity, so purely vertical moves count.
		boolean dragThresholdMet = (((float) yDiff / xDiff) > dragSlopeThreshold);
		if (dragThresholdMet && yPaged && draggedView != null)
		{
			startDrag(draggedView);
			// Cancels the page's pending long press so it cannot fire after the drag has begun.
			if (longPressEnabled)
			{
				longPressEnabled = false;

				final View currentPage = getPageAt(this.currentPage);
				if (currentPage != null)
				{
					currentPage.cancelLongPress();
				}
			}
		}
	}

	public void setDragSlopeThreshold(float dragSlopeThreshold)
	{
		this.dragSlopeThreshold = dragSlopeThreshold;
	}

	@Override
	protected void onDetachedFromWindow()
	{
		// A gesture cut off by detaching must not leave drag state for the next one.
		resetDragState();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onPageScrollStart()
	{
		updatePages(true);
	}

	@Override
	protected void onPageScrollEnd()
	{
		hideScrollingIndicator(false);
	}
}
