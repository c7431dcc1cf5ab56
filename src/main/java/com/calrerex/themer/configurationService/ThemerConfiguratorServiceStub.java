/*
 * Server-side binder base that registers itself under the configurator descriptor and unpacks
 * incoming transactions into saveSettings or restoreSettings calls on the subclass. asInterface is
 * the client entry point: it returns the object itself when the binder is local, otherwise it
 * wraps the binder in ThemerConfiguratorServiceProxy. Transaction codes and parcel order here must
 * stay in step with the proxy.
 */
package com.calrerex.themer.configurationService;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stub object for binding to Themer Launcher ConfiguratorService
 *
 * @see IThemerConfiguratorService
 */
public abstract class ThemerConfiguratorServiceStub extends Binder implements
        IThemerConfiguratorService {

    public ThemerConfiguratorServiceStub() {
        // Attaching the descriptor lets queryLocalInterface find this object, so callers in the
        // same process skip parceling.
        this.attachInterface(this, "com.calrerex.themer.configurationService.IThemerConfiguratorService");
    }

    /**
     * Cast an IBinder object into an IThemerConfiguratorService interface,
     * generating a proxy if needed.
     */
    public static IThemerConfiguratorService asInterface(IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        // This is non-null only when obj is a local binder attached under this exact descriptor.
        IInterface iin = obj.queryLocalInterface("com.calrerex.themer.configurationService.IThemerConfiguratorService");
        if (((iin != null) && (iin instanceof IThemerConfiguratorService))) {
            return ((IThemerConfiguratorService) iin);
        }
        return new ThemerConfiguratorServiceProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
        case INTERFACE_TRANSACTION: {
            reply.writeString("com.calrerex.themer.configurationService.IThemerConfiguratorService");
            return true;
        }
        case 1: {
            // enforceInterface throws SecurityException if the caller's token differs, before any
            // argument is read.
            data.enforceInterface("com.calrerex.themer.configurationService.IThemerConfiguratorService");
            int widgetId = data.readInt();
            String settings = data.readString();
            boolean _result = this.saveSettings(widgetId, settings);
            reply.writeNoException();
            // Booleans travel as ints, 1 for true and 0 for false, which matches the proxy's
            // nonzero test.
            reply.writeInt(((_result) ? (1) : (0)));
            return true;
        }
        case 2: {
            data.enforceInterface("com.calrerex.themer.configurationService.IThemerConfiguratorService");
            int widgetId = data.readInt();
            String settings = data.readString();
            boolean _result = this.restoreSettings(widgetId, settings);
            reply.writeNoException();
            reply.writeInt(((_result) ? (1) : (0)));
            return true;
        }
        }
        // Unknown codes fall through to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }

}
