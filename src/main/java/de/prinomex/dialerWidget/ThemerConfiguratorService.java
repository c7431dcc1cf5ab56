/*
 * Adapts the shared themer configuration service to this widget by saving and restoring one
 * configuration string per widget id through ThemerPreferences.
 */
package de.prinomex.dialerWidget;

import android.content.Context;

public class ThemerConfiguratorService extends com.calrerex.themer.configurationService.ThemerConfiguratorService {

	@Override
	protected void saveSettings(final Context context, final int widgetId, final String config) {
		ThemerPreferences.saveConfig(context, widgetId, config);
	}

	@Override
	protected void restoreSettings(final Context context, final int widgetId, final String config) {
		ThemerPreferences.restoreConfig(context, widgetId, config);
	}

}
