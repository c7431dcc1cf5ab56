package de.prinomex.rssWidget;

import android.content.DialogInterface;
import android.view.View;

class WidgetSettingsSwatchListener implements OnColorChangeListener
{
	final WidgetSettings settings;
	final View view;

	WidgetSettingsSwatchListener(WidgetSettings settings, View view)
	{
		this.settings = settings;
		this.view = view;
	}

	@Override
	public void onColorChanged(int which, int color)
	{
		// A cancel leaves the color unchanged. On OK the color is stored as a tag on both views.
		if (which == DialogInterface.BUTTON_POSITIVE)
		{
			settings.findViewById(view.getId()).setTag(Integer.valueOf(color));
			view.setBackgroundColor(color);
			view.setTag(Integer.valueOf(color));
		}
	}
}
