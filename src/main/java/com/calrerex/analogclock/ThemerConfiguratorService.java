/*
 * Adapts the themer configuration service to this widget by passing saves to
 * WidgetHelper.applyConfig and restores to WidgetHelper.removeConfig with the same arguments.
 */
package com.calrerex.analogclock;

import android.content.Context;


public class ThemerConfiguratorService extends com.calrerex.themer.configurationService.ThemerConfiguratorService
{

	@Override
	protected void saveSettings(Context context, int widgetId, String themeId)
	{
		WidgetHelper.applyConfig(context, widgetId, themeId);
	}

	@Override
	protected void restoreSettings(Context context, int widgetId, String themeId)
	{
		WidgetHelper.removeConfig(context, widgetId, themeId);
	}

}
