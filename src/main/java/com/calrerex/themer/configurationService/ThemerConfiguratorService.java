/*
 * Abstract base service that builds one binder wrapping itself and hands it only to bind requests
 * carrying the configurator action. Subclasses supply the save and restore logic, which that
 * binder invokes with the application context.
 */
package com.calrerex.themer.configurationService;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class ThemerConfiguratorService extends Service {
    private final ThemerConfiguratorServiceStub binder = new ConfiguratorServiceBinder(this);

    public ThemerConfiguratorService() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        if ("com.calrerex.themer.configurator_service".equals(intent.getAction())) {
            return binder;
        }

        // Any other action gets null, so that bind is refused.
        return null;
    };

    protected abstract void saveSettings(Context context, int widgetId, String settings);

    protected abstract void restoreSettings(Context context, int widgetId, String settings);
}
