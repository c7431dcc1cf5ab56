/*
 * Binds once to a widget's configurator service and asks it to save or restore one widget's
 * settings under a theme name. It then unbinds and reports the outcome through a ResultCallback.
 * bindWidgetService fills a fresh connection's fields before bindService, so onServiceConnected
 * finds them set. Mode 0 saves and mode 1 restores; any other mode makes no remote call but still
 * reports success. The name and key are never sent to the service; they are handed back unchanged
 * to the callback.
 */
package com.calrerex.themer.backup;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.calrerex.themer.configurationService.IThemerConfiguratorService;
import com.calrerex.themer.configurationService.ThemerConfiguratorServiceStub;
import com.calrerex.themer.logging.Logger;

public class WidgetServiceConnection implements ServiceConnection {
    /**
     * 0 asks the service to save settings and 1 to restore them.
     */
    private int mode;

    private Context context;

    private int widgetId;

    private String themeName;

    String name;

    String key;

    private ResultCallback callback;

    private IThemerConfiguratorService configService;

    public static WidgetServiceConnection newConnection(WidgetInfo info) {
        return new WidgetServiceConnection();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        configService = ThemerConfiguratorServiceStub.asInterface(service);
        try {
            if (mode == 0) {
                configService.saveSettings(widgetId, themeName);
            } else if (mode == 1) {
                configService.restoreSettings(widgetId, themeName);
            }
            // Unbinding and clearing the service and context make each connection single-use. The
            // callback still runs afterwards, because it is kept.
            context.unbindService(this);
            configService = null;
            context = null;
            this.callback.onResult(true, this.name, this.key);
        } catch (RemoteException e) {
            // Beyond releasing the binding, there is nothing special we need to do if the service
            // has crashed.
            e.printStackTrace();
            // Same cleanup as the success path, but the callback receives false.
            context.unbindService(this);
            configService = null;
            context = null;
            this.callback.onResult(false, this.name, this.key);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Logger.logDebug("WidgetServiceConnection",
                "onServiceDisconnected() disconnected");
        // Reports failure when the bound service's process goes away before this connection has
        // unbound.
        this.callback.onResult(false, this.name, this.key);
    }

    public static void bindWidgetService(Context context, int mode, ResultCallback callback,
            int widgetId, String themeName, String name, String key, WidgetInfo info) {
        WidgetServiceConnection connection = WidgetServiceConnection.newConnection(info);
        connection.context = context;
        connection.widgetId = widgetId;
        connection.themeName = themeName;
        connection.name = name;
        connection.key = key;
        connection.callback = callback;
        connection.mode = mode;
        // Targets the configurator explicitly by package and service class from the WidgetInfo, in
        // addition to the action string.
        Intent intent = new Intent("com.calrerex.themer.configurator_service");
        intent.setClassName(info.configPackage, info.configService);

        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }
}
