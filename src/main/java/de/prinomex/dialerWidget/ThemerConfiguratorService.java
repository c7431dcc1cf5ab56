package de.prinomex.dialerWidget;

import android.content.Context;

import com.calrerex.themer.configurationService.ConfigurationService;

public class ThemerConfiguratorService extends ConfigurationService {

	@Override
	protected void saveConfig(final Context context, final int widgetId, final String config) {
		ThemerPreferences.saveConfig(context, widgetId, config);
	}

	@Override
	protected void deleteConfig(final Context context, final int widgetId, final String config) {
		ThemerPreferences.deleteConfig(context, widgetId, config);
	}

}
