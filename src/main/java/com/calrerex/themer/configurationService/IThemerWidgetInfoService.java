package com.calrerex.themer.configurationService;

import android.os.IInterface;

import java.util.Map;

/**
 * Interface for binding to Themer Launcher ThemerWidgetInfoService
 */
public interface IThemerWidgetInfoService extends IInterface {
    /**
     * Transaction code 1; the stub writes the result with Parcel.writeMap.
     */
    public Map getWidgetInfo(int widgetId);
}
