package com.calrerex.themer;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.view.MotionEvent;

/**
 * The view of a hosted app widget on a home screen page; its tag is its LauncherAppWidgetInfo.
 * A widget's clickable views take the touch, so the long press that picks the widget up is watched
 * for here (LongPressHelper) and, once it has fired, the rest of the touch is taken from them.
 */
public class LauncherAppWidgetHostView extends AppWidgetHostView
{
	private final LongPressHelper longPressHelper = new LongPressHelper(this);

	public LauncherAppWidgetHostView(Context context)
	{
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		if (longPressHelper.isTriggered())
		{
			longPressHelper.cancel();
			return true;
		}
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			longPressHelper.start();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			longPressHelper.cancel();
			break;
		}
		return false;
	}

	@Override
	public void cancelLongPress()
	{
		super.cancelLongPress();
		longPressHelper.cancel();
	}
}
