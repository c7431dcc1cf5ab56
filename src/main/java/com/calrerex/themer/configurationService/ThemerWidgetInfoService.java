/*
 * Widget info provider that returns null for every widget id.
 */
package com.calrerex.themer.configurationService;

import java.util.Map;

public class ThemerWidgetInfoService extends WidgetInfoProvider {

    @Override
    protected Map getWidgetInfo(int widgetId) {
        return null;
    }

}
