/*
 * Lays out children at absolute positions and hands touch handling to a SwipeGestureDetector that
 * each constructor creates. Size changes go to an optional SizeChangedListener after the
 * superclass has handled them. The public setters only configure the detector. onTouchEvent uses
 * the detector's touchEnabled flag to choose between the detector and the default handling, while
 * onInterceptTouchEvent always asks the detector.
 */
package com.calrerex.superwidget.MCSView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;

public class MCSAbsoluteLayout extends AbsoluteLayout {
	private SwipeGestureDetector touchHandler;
	private SizeChangedListener sizeListener;
	
	public MCSAbsoluteLayout(Context context) {
		super(context);
		initTouchHandler(context);
	}

	public MCSAbsoluteLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTouchHandler(context);
	}

	public MCSAbsoluteLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initTouchHandler(context);
	}
	
	public void setSizeChangedListener(SizeChangedListener listener){
		this.sizeListener = listener;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if(this.sizeListener != null){
			this.sizeListener.onSizeChanged(w, h, oldw, oldh);
		}
	}
	
	/**
	 * Every constructor calls this, so touchHandler is non-null before any setter or touch
	 * callback can reach it.
	 */
	private void initTouchHandler(Context context){
		touchHandler = new SwipeGestureDetector(context, this);
	}
	
	public void setYOnlyTouchMode(boolean value){
		touchHandler.setVertical(value);
	}
	
	public void setInterceptTouchEvent(boolean value){
		touchHandler.setTouchEnabled(value);
	}
	
	public void setHizackTouchEvents(boolean value){
		touchHandler.setLocked(value);
	}
	
    public void setOnMoveListener(ShapeBuilder builder){
    	touchHandler.setListener(builder);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchHandler.touchEnabled ? touchHandler.onTouchEvent(event) : super.onTouchEvent(event);
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent x) {
    	return touchHandler.onInterceptTouchEvent(x);	
    }
}
