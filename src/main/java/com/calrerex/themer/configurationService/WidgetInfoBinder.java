/*
 * Binder that answers widget-info requests by passing the widget id to the WidgetInfoProvider it
 * wraps and returning that provider's map unchanged.
 */
package com.calrerex.themer.configurationService;

import android.util.Log;

import java.util.Map;

class WidgetInfoBinder extends ThemerWidgetInfoServiceStub {

    final WidgetInfoProvider widgetInfo;

    WidgetInfoBinder(WidgetInfoProvider widgetInfo) {
        super();
        this.widgetInfo = widgetInfo;
    }

    @Override
    public Map getWidgetInfo(int widgetId) {
        Log.d("ThemerWidgetInfoService", "save");
        return widgetInfo.getWidgetInfo(widgetId);
    }

}
