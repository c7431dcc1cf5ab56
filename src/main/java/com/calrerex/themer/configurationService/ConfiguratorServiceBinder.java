/*
 * Binder-side handler that forwards each incoming save or restore call to the owning
 * ThemerConfiguratorService, passing the service's application context, and returns true once that
 * call returns.
 */
package com.calrerex.themer.configurationService;

import android.util.Log;

class ConfiguratorServiceBinder extends ThemerConfiguratorServiceStub {

    final ThemerConfiguratorService service;

    ConfiguratorServiceBinder(ThemerConfiguratorService service) {
        this.service = service;
    }

    @Override
    public boolean saveSettings(int widgetId, String settings) {
        Log.d("ThemerConfiguratorService", "save");
        // The result is true whatever the service did; only an exception thrown by the service
        // reaches the caller instead.
        service.saveSettings(service.getApplicationContext(), widgetId, settings);
        return true;
    }

    @Override
    public boolean restoreSettings(int widgetId, String settings) {
        Log.d("ThemerConfiguratorService", "restore");
        service.restoreSettings(service.getApplicationContext(), widgetId, settings);
        return true;
    }

}
