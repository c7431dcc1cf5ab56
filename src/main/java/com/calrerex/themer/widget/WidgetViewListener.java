package com.calrerex.themer.widget;

import android.app.Activity;
import android.widget.RemoteViews;

/** Receives the views that an in-process themed widget renders, to show them on the home screen. */
public interface WidgetViewListener {
	void updateViews(Activity activity, RemoteViews views);
}
