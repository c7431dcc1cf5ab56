package com.calrerex.analogclock;

import android.content.Context;

import com.calrerex.themer.configurationService.ConfigurationService;

/**
 * Forwards theme apply and remove requests for one widget to WidgetHelper.
 */
public class ThemerConfiguratorService extends ConfigurationService
{

	@Override
	protected void applyConfig(Context context, int widgetId, String themeId)
	{
		WidgetHelper.applyConfig(context, widgetId, themeId);
	}

	@Override
	protected void removeConfig(Context context, int widgetId, String themeId)
	{
		WidgetHelper.removeConfig(context, widgetId, themeId);
	}

}
