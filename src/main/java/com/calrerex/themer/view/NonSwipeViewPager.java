/*
 * Keeps touches from changing pages, so pages move only when code selects them, and uses
 * reflection to replace the superclass's private scroller with a PageScroller built from the
 * superclass's static interpolator. setScrollDurationFactor passes its factor on to that
 * PageScroller.
 */
package com.calrerex.themer.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import com.calrerex.themer.logging.Logger;

import java.lang.reflect.Field;

/**
 * A ViewPager that does not respond to swipe events
 */
public class NonSwipeViewPager extends ViewPager {
	private static final String TAG = NonSwipeViewPager.class.getSimpleName();	
	private PageScroller scroller = null;
	
	public NonSwipeViewPager(Context context) {
		super(context);
		initScroller();
	}
	
	public NonSwipeViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScroller();
	}
	
	private void initScroller() {
		try {
			Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);
			
			Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
			interpolatorField.setAccessible(true);
			
			// Passing null to get reads the static field, and the cast assumes its value is an
			// Interpolator.
			scroller = new PageScroller(getContext(), (Interpolator)interpolatorField.get(null));
			scrollerField.set(this, scroller);
		} catch (Exception e) {
			// If a field is missing or inaccessible, only a debug message is logged and the
			// default scroller stays in use.
			Logger.logDebug(TAG, e.getMessage());
		}
	}
	
	public void setScrollDurationFactor(double factor) {
		// Does nothing when initScroller failed before building the PageScroller.
		if (scroller != null) {
			scroller.setScrollDurationFactor(factor);
		}
	}
	
	/**
	 * Returning false leaves touch events to child views instead of taking them for a drag.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Never allow swiping to switch between pages
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Never allow swiping to switch between pages
		return false;
	}
}
