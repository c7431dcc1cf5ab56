/*
 * Server-side binder base for the widget-info interface. It attaches itself under its descriptor
 * and answers transaction code 1 by reading a widget id, calling the subclass's getWidgetInfo and
 * writing the returned map into the reply.
 */
package com.calrerex.themer.configurationService;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Stub object for binding to Themer Launcher ThemerWidgetInfoService
 *
 * @see IThemerWidgetInfoService
 */
public abstract class ThemerWidgetInfoServiceStub extends Binder implements IThemerWidgetInfoService {

    public ThemerWidgetInfoServiceStub() {
        this.attachInterface(this, "com.calrerex.themer.configurationService.IThemerWidgetInfoService");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
        case INTERFACE_TRANSACTION: {
            reply.writeString("com.calrerex.themer.configurationService.IThemerWidgetInfoService");
            return true;
        }
        case 1: {
            data.enforceInterface("com.calrerex.themer.configurationService.IThemerWidgetInfoService");
            int widgetId = data.readInt();
            Map _result = this.getWidgetInfo(widgetId);
            reply.writeNoException();
            // Every map value must be a type Parcel can write; otherwise writeMap throws a
            // RuntimeException here, after the no-exception header is already written.
            reply.writeMap(_result);
            return true;
        }
        }
        // Other codes, including unknown ones, go to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }

}
