package com.calrerex.themer.widget;

import android.app.Activity;
import android.util.SparseArray;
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

	/** The widget ids with a registered listener, one per line (for the debug menu). */
	public synchronized String describeWidgets() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < listeners.size(); i++)
			sb.append(listeners.keyAt(i)).append(": ").append(listeners.valueAt(i)).append('\n');
		return sb.toString();
	}

	/** Forgets every listener and the host activity, after a theme apply cleared the widget hosts. */
	public synchronized void reset() {
		listeners.clear();
		activity = null;
	}
}
