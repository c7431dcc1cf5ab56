/*
 * Connects the shared themer configuration service to this widget: saving applies the named theme
 * to the given widget and restoring removes it, both through ThemeConfigHelper.
 */
package com.calrerex.calendar;

import android.content.Context;

public class ThemerConfiguratorService extends com.calrerex.themer.configurationService.ThemerConfiguratorService {

    @Override
    protected void saveSettings(Context context, int widgetId, String themeName) {
        ThemeConfigHelper.applyTheme(context, widgetId, themeName);
    }

    @Override
    protected void restoreSettings(Context context, int widgetId, String themeName) {
        ThemeConfigHelper.removeTheme(context, widgetId, themeName);
    }
}
