package com.calrerex.superwidget.location;

import android.util.Log;

/**
 * Timeout posted by enableLocationReceiver. Ending the request wakes the caller, who gets
 * whatever last-known location exists, possibly null.
 */
class DisableLocationTask implements Runnable {
    final AndroidLocationProvider provider;

    DisableLocationTask(AndroidLocationProvider provider) {
        this.provider = provider;
    }

    /**
     * Runs when no location fix arrived in time.
     */
    @Override
    public void run() {
        Log.d("SW:AndroidLocationProvider", "disabledLocationRunnable::run");
        provider.disableLocationReceiver();
    }

}
