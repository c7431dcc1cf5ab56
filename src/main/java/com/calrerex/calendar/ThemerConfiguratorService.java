package com.calrerex.calendar;

import android.content.Context;

import com.calrerex.themer.configurationService.ConfigurationService;

public class ThemerConfiguratorService extends ConfigurationService {

    @Override
    protected void onApplyTheme(Context context, int widgetId, String themeName) {
        ThemeConfigHelper.applyTheme(context, widgetId, themeName);
    }

    @Override
    protected void onRemoveTheme(Context context, int widgetId, String themeName) {
        ThemeConfigHelper.removeTheme(context, widgetId, themeName);
    }
}
