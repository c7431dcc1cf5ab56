/*
 * Receiver that CalWidgetProvider switches on and off; each broadcast refreshes widgets, and the
 * third argument is true only for the time-changed action.
 */
package com.calrerex.calendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calrerex.calendar.util.AppLog;

public class TimeChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        AppLog.log("Received time changed action=" + intent.getAction());
        AppWidgetHelper.updateWidgets(context, null, Intent.ACTION_TIME_CHANGED.equals(intent.getAction()), -1);
    }

}
