package com.calrerex.themer.widget;

import android.app.Activity;
import android.appwidget.AppWidgetHostView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;


/**
 * Hands the views rendered by the bundled themed widgets to the home screen item that shows each
 * widget id, on the activity that hosts them.
 */
public class WidgetManager {
	private static WidgetManager instance;

	private final SparseArray<WidgetViewListener> listeners = new SparseArray<WidgetViewListener>();
	private Activity activity;

	public static synchronized WidgetManager getInstance() {
		if (instance == null) {
			instance = new WidgetManager();
		}
		return instance;
	}

	/** The activity on whose thread the views are applied. */
	public synchronized void setActivity(Activity activity) {
		this.activity = activity;
	}

	public synchronized void registerListener(WidgetViewListener listener, int widgetId) {
		listeners.put(widgetId, listener);
	}

	public void notifyListener(int widgetId, RemoteViews views) {
		WidgetViewListener listener;
		Activity host;
		synchronized (this) {
			listener = listeners.get(widgetId);
			host = activity;
		}
		if (listener != null) {
			listener.updateViews(host, views);
		}
	}

	/** Shows the fragment of an in-process widget in the home screen item of its widget id on the host activity. */
	public void setFragment(int widgetId, Fragment fragment) {
		Activity host;
		synchronized (this) {
			host = activity;
		}
		ViewGroup item = host == null ? null : findItem(host.getWindow().getDecorView(), widgetId);
		if (host instanceof FragmentActivity && item != null) {
			FragmentManager fm = ((FragmentActivity) host).getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			Fragment old = fm.findFragmentByTag("widget" + widgetId);
			if (old != null)
				ft.remove(old);
			ft.add(fragment, "widget" + widgetId).commitAllowingStateLoss();
			fm.executePendingTransactions();
			item.removeAllViews();
			item.addView(fragment.getView());
		}
	}

	/** The home screen item (widget host view) of the widget id under the view, or null. */
	private static ViewGroup findItem(View view, int widgetId) {
		if (view instanceof AppWidgetHostView && ((AppWidgetHostView) view).getAppWidgetId() == widgetId)
			return (ViewGroup) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ViewGroup item = findItem(((ViewGroup) view).getChildAt(i), widgetId);
			if (item != null)
				return item;
		}
		return null;
	}

	/** The widget ids with a registered listener, one per line (for the debug menu). */
	public synchronized String describeWidgets() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < listeners.size(); i++)
			sb.append(listeners.keyAt(i)).append(": ").append(listeners.valueAt(i)).append('\n');
		return sb.toString();
	}

	/** Forgets the listener of a widget that has left the home screen. */
	public synchronized void removeWidget(int widgetId) {
		listeners.remove(widgetId);
	}

	/** Forgets every listener and the host activity, after a theme apply cleared the widget hosts. */
	public synchronized void reset() {
		listeners.clear();
		activity = null;
	}
}
