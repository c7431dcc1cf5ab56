package com.calrerex.themer;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A row of pages, each as wide as the view, that the user swipes through one page at a time.
 */
public class PagedView extends ViewGroup
{
	protected int currentPage;
	private final Scroller scroller;
	protected final int touchSlop;
	private final int minFlingVelocity;
	private VelocityTracker velocityTracker;
	/** Where the touch went down, and the pointer that did. */
	protected float downX;
	protected float downY;
	protected int activePointerId;
	private float lastX;
	/** Whether the pages are being scrolled by the finger. */
	protected boolean dragging;
	/** The page a scroll is heading to; -1 when the pages rest. */
	protected int nextPage = -1;
	/** Whether a long press may still start something in this touch (cleared once a drag has begun). */
	protected boolean longPressEnabled = true;

	public PagedView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public PagedView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
	}

	public int getCurrentPage()
	{
		return currentPage;
	}

	/** The bar that shows which part of the row of pages is on screen: a sibling view with the id paged_view_indicator. */
	View indicatorView;
	private android.animation.Animator indicatorAnimator;

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		indicatorView = ((View) getParent()).findViewById(R.id.paged_view_indicator);
	}

	/** Puts the indicator under the part of the row that is on screen; show makes it appear. */
	void updatePages(boolean show)
	{
		if (indicatorView == null)
			return;
		int count = Math.max(1, getPageCount());
		indicatorView.setPivotX(0f);
		indicatorView.setScaleX(1f / count);
		indicatorView.setTranslationX((float) getScrollX() / count);
		if (show)
		{
			if (indicatorAnimator != null)
				indicatorAnimator.cancel();
			indicatorView.setAlpha(1f);
			indicatorView.setVisibility(VISIBLE);
		}
	}

	/** Fades the indicator out, or hides it at once (VisibilityAnimatorListener hides it at the fade's end). */
	void hideScrollingIndicator(boolean immediately)
	{
		if (indicatorView == null)
			return;
		if (indicatorAnimator != null)
			indicatorAnimator.cancel();
		if (immediately)
		{
			indicatorView.setVisibility(INVISIBLE);
			return;
		}
		indicatorAnimator = android.animation.ObjectAnimator.ofFloat(indicatorView, "alpha", 0f).setDuration(650);
		indicatorAnimator.addListener(new VisibilityAnimatorListener(this));
		indicatorAnimator.start();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
		updatePages(false);
	}

	/** The indicator's share of the row changes with the size: it is placed again once laid out. */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		post(new DeferredPagedViewUpdate(this));
	}

	/** The page shown is kept when the activity is made again. */
	public static class SavedState extends BaseSavedState
	{
		public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
		int currentPage = -1;

		SavedState(Parcelable superState)
		{
			super(superState);
		}

		SavedState(Parcel in)
		{
			super(in);
			currentPage = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags)
		{
			super.writeToParcel(out, flags);
			out.writeInt(currentPage);
		}
	}

	@Override
	protected Parcelable onSaveInstanceState()
	{
		SavedState state = new SavedState(super.onSaveInstanceState());
		state.currentPage = currentPage;
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state)
	{
		SavedState saved = (SavedState) state;
		super.onRestoreInstanceState(saved.getSuperState());
		if (saved.currentPage != -1)
			setCurrentPage(saved.currentPage);
	}

	public int getPageCount()
	{
		return getChildCount();
	}

	View getPageAt(int index)
	{
		return getChildAt(index);
	}

	/** Shows the page at once, without scrolling. */
	public void setCurrentPage(int page)
	{
		if (!scroller.isFinished())
			scroller.abortAnimation();
		currentPage = Math.max(0, Math.min(page, getChildCount() - 1));
		nextPage = -1;
		scrollTo(currentPage * getWidth(), 0);
		onPageScrollEnd();
	}

	public void snapToPage(int page)
	{
		page = Math.max(0, Math.min(page, getChildCount() - 1));
		onPageScrollStart();
		updatePages(true);
		currentPage = page;
		nextPage = page;
		int delta = page * getWidth() - getScrollX();
		scroller.startScroll(getScrollX(), 0, delta, 0, Math.min(600, Math.abs(delta) + 100));
		invalidate();
	}

	protected void onPageScrollStart()
	{
	}

	protected void onPageScrollEnd()
	{
	}

	@Override
	public void computeScroll()
	{
		if (scroller.computeScrollOffset())
		{
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			if (scroller.isFinished())
			{
				nextPage = -1;
				onPageScrollEnd();
				hideScrollingIndicator(false);
			}
			else
				postInvalidateOnAnimation();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int childWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
		int childHeight = MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(childWidth, childHeight);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			int left = i * width + getPaddingLeft();
			child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
		}
		if (scroller.isFinished())
			scrollTo(currentPage * width, 0);
	}

	private void touchDown(MotionEvent ev)
	{
		downX = lastX = ev.getX();
		downY = ev.getY();
		activePointerId = ev.getPointerId(0);
		longPressEnabled = true;
	}

	/** A move of the finger scrolls the pages once it has gone further than the touch slop. */
	protected void onTouchMove(MotionEvent ev)
	{
		if (!dragging && Math.abs(ev.getX() - downX) > touchSlop)
		{
			dragging = true;
			onPageScrollStart();
			updatePages(true);
		}
		if (dragging)
		{
			scrollBy((int) (lastX - ev.getX()), 0);
			lastX = ev.getX();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		switch (ev.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			touchDown(ev);
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > touchSlop)
			{
				dragging = true;
				lastX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(ev);
		switch (ev.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished())
				scroller.abortAnimation();
			touchDown(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			onTouchMove(ev);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging)
			{
				velocityTracker.computeCurrentVelocity(1000);
				float velocity = velocityTracker.getXVelocity();
				int page = (getScrollX() + getWidth() / 2) / Math.max(1, getWidth());
				if (velocity > minFlingVelocity && page >= currentPage)
					page = currentPage - 1;
				else if (velocity < -minFlingVelocity && page <= currentPage)
					page = currentPage + 1;
				snapToPage(page);
			}
			dragging = false;
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		}
		return true;
	}
}
