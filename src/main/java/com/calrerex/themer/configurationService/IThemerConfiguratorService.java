/*
 * Binder interface with two remote calls, each taking a widget id and a settings string and
 * returning a success flag.
 */
package com.calrerex.themer.configurationService;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Interface for binding to Themer Launcher ConfiguratorService
 */
public interface IThemerConfiguratorService extends IInterface {
    public boolean saveSettings(int widgetId, String settings) throws RemoteException;

    public boolean restoreSettings(int widgetId, String settings) throws RemoteException;
}
