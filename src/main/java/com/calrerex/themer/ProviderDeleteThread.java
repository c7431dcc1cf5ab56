package com.calrerex.themer;

import com.calrerex.themer.widgets.WidgetManager;

class ProviderDeleteThread extends Thread {
    final DeleteDropTarget target;
    final CustomWidgetInfo widgetInfo;

    ProviderDeleteThread(DeleteDropTarget target, String name, CustomWidgetInfo widgetInfo) {
        super(name);
        this.target = target;
        this.widgetInfo = widgetInfo;
    }


    @Override
    public void run() {
        // Same as for hosted widgets, but the id is released through WidgetManager.
        WidgetManager.getInstance().deleteWidgetId(widgetInfo.appWidgetId);
        PrefsNames.clearWidgetPrefs(widgetInfo.appWidgetId);
    }
}
