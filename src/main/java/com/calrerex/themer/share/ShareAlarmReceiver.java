package com.calrerex.themer.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * This broadcast receiver is used for showing the "Share your Themer" notification.
 */
public class ShareAlarmReceiver extends BroadcastReceiver {

    /**
     * Fired by the alarm from scheduleShareNotification; all conditions are checked in
     * showShareNotification.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        ShareActivity.showShareNotification(context);
    }


}
