/*
 * Dialog button handler that calls finish on the held WidgetSettings, whichever button it is
 * attached to.
 */
package de.prinomex.rssWidget;

import android.content.DialogInterface;

class FinishSettingsListener implements DialogInterface.OnClickListener
{
	final WidgetSettings settings;

	FinishSettingsListener(WidgetSettings settings)
	{
		this.settings = settings;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		settings.finish();
	}
}
