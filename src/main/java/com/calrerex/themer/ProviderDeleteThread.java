/*
 * On its own thread, removes a widget id from the WidgetManager, then calls
 * PrefsNames.removeUserWidget with the same id.
 */
package com.calrerex.themer;

import com.calrerex.themer.widget.WidgetManager;

class ProviderDeleteThread extends Thread {
    final DeleteDropTarget target;
    final ThemerAppWidgetInfo widgetInfo;

    ProviderDeleteThread(DeleteDropTarget target, String name, ThemerAppWidgetInfo widgetInfo) {
        super(name);
        this.target = target;
        this.widgetInfo = widgetInfo;
    }


    @Override
    public void run() {
        WidgetManager.getInstance().removeWidget(widgetInfo.appWidgetId);
        PrefsNames.removeUserWidget(widgetInfo.appWidgetId);
    }
}
