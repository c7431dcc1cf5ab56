/*
 * Decides, for each broadcast, whether widgets need a redraw and whether the alarm scheduler keeps
 * running. With no registered widget ids it stops the scheduler and requests nothing. WiFi state
 * and signal changes force an update only when the root provider holds the matching entry, and a
 * timezone change always forces one. Any other action requests a non-forced update, and a time
 * tick while the screen is on also wakes the scheduler first.
 */
package org.qualevik.zwlib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

import org.qualevik.zwlib.UpdateService;
import org.qualevik.zwlib.status.RootProvider;
import org.qualevik.zwlib.util.Logger;

public class AwakeReceiver extends BroadcastReceiver {
    private static String TAG = "AwakeReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        RootProvider provider = RootProvider.getInstance(context);
        String action = intent.getAction();
        // The empty-widget check comes before any action test, so with no widgets even a timezone
        // change is ignored.
        if (UpdateService.getRegisteredWidgetIds(context).length == 0) {
            Logger.warn(TAG, "No widget detected, stopping");
            provider.getAlarmScheduler().stop();
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            if (provider.containsEntry("wifistatus")) {
                if (Logger.enabled) {
                    Logger.verbose(TAG, "WiFi status changed, forcing...");
                }
                UpdateService.requestUpdate(context, true);
            }
        } else if (WifiManager.RSSI_CHANGED_ACTION.equals(action)) {
            if (provider.containsEntry("wifisignal")) {
                if (Logger.enabled) {
                    Logger.verbose(TAG, "WiFi signal changed, forcing...");
                }
                UpdateService.requestUpdate(context, true);
            }
        } else if (Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
            if (Logger.enabled) {
                Logger.verbose(TAG, "Timezone changed, forcing");
            }
            UpdateService.requestUpdate(context, true);
        } else {
            if (Logger.enabled) {
                Logger.verbose(TAG, "Lazy action: " + intent.getAction());
            }
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // Only a time tick seen with the screen on wakes the scheduler; other lazy actions
            // just ask for a normal update.
            if (Intent.ACTION_TIME_TICK.equals(action) && powerManager.isScreenOn()) {
                provider.getAlarmScheduler().wake();
            }
            UpdateService.requestUpdate(context, false);
        }
    }

}
