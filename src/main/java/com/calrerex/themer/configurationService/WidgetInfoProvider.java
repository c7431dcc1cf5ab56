package com.calrerex.themer.configurationService;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Map;

/**
 * Bound service whose subclasses answer widget info lookups by widget id.
 */
public abstract class WidgetInfoProvider extends Service {
    private final ThemerWidgetInfoServiceStub binder = new WidgetInfoBinder(this);

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    protected abstract Map getWidgetInfo(int widgetId);
}
