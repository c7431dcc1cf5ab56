package com.calrerex.themer;

import android.content.ComponentName;
import android.content.Context;

/**
 * A widget bundled with the launcher and run inside it: the launcher tells it when an instance is added
 * or deleted, and a theme configures it by its config name.
 */
public interface ThemedWidget {
	String getConfigName();

	ComponentName getComponent();

	int getWidgetId();

	void setWidgetInfo(String configName, ComponentName component, int widgetId);

	void onWidgetAdded(Context context, int widgetId);

	void onWidgetDeleted(Context context, int widgetId);

	void onEnabled(Context context);

	void onDisabled();

	/** The drawable shown for it in the widget list; 0: none, the list draws one from its icon. */
	default int getPreviewImage()
	{
		return 0;
	}
}
