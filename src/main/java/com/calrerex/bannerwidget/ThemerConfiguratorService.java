/*
 * Themer configurator service whose per-widget save and restore hooks are both empty, so this
 * subclass persists and reloads no settings.
 */
package com.calrerex.bannerwidget;

import android.content.Context;

public class ThemerConfiguratorService extends com.calrerex.themer.configurationService.ThemerConfiguratorService {

	@Override
	protected void saveSettings(Context context, int appWidgetId, String id) {
	}

	@Override
	protected void restoreSettings(Context context, int appWidgetId, String id) {
	}

}
