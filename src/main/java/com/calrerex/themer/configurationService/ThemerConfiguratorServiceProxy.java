/*
 * Client-side proxy that packs save and restore calls into parcels and sends them over a remote
 * binder. Each call writes the interface token, the widget id and the settings string in that
 * order, then transacts with code 1 for save or 2 for restore. It rethrows any exception the
 * remote side recorded, then reads an int result in which nonzero means true. This layout must
 * match what ThemerConfiguratorServiceStub.onTransact reads.
 */
package com.calrerex.themer.configurationService;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Proxy object for binding to Themer Launcher ConfiguratorService
 */
class ThemerConfiguratorServiceProxy implements IThemerConfiguratorService {

    private IBinder remote;

    ThemerConfiguratorServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public boolean saveSettings(int widgetId, String settings) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        boolean _result;
        try {
            _data.writeInterfaceToken("com.calrerex.themer.configurationService.IThemerConfiguratorService");
            _data.writeInt(widgetId);
            _data.writeString(settings);
            // Flags 0 makes this a blocking two-way call, so the reply is filled by the time
            // transact returns.
            remote.transact(1, _data, _reply, 0);
            _reply.readException();
            _result = ((_reply.readInt() != 0));
        } finally {
            // Both parcels return to the pool even when transact or readException throws, so none
            // is leaked on failure.
            _reply.recycle();
            _data.recycle();
        }

        return _result;
    }

    @Override
    public boolean restoreSettings(int widgetId, String settings) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        boolean _result;
        try {
            _data.writeInterfaceToken("com.calrerex.themer.configurationService.IThemerConfiguratorService");
            _data.writeInt(widgetId);
            _data.writeString(settings);
            remote.transact(2, _data, _reply, 0);
            _reply.readException();
            _result = ((_reply.readInt() != 0));
        } finally {
            _reply.recycle();
            _data.recycle();
        }

        return _result;
    }

}
