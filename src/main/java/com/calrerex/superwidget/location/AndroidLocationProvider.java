package com.calrerex.superwidget.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.util.Log;

import com.calrerex.superwidget.SuperWidgetApp;
import com.calrerex.superwidget.util.TimeUnits;
import com.calrerex.superwidget.util.WorkerLooper;

/**
 * Singleton that gets a fix by requesting GPS and network updates on the worker looper. The caller
 * blocks until the first fix arrives, a provider is disabled, or the one-minute timeout fires.
 */
public class AndroidLocationProvider {
    private static final String TAG = "SW:AndroidLocationProvider";

    private static AndroidLocationProvider instance = null;
    private LocationManager locationManager = null;
    Handler handler = new Handler(WorkerLooper.getLooper());
    Object lock = new Object();
    private Runnable timeoutTask = new DisableLocationTask(this);
    LocationListener listener = null;
    private Context context;

    private AndroidLocationProvider(Context context) {
        this.context = context;
        locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The context from the first call is kept for the singleton's lifetime. Later contexts are
     * ignored.
     */
    public static synchronized AndroidLocationProvider getInstance(Context context) {
        if (instance == null) {
            instance = new AndroidLocationProvider(context);
        }
        return instance;
    }

    /**
     * Blocks until a location fix arrives or the request times out, so it
     * should be called from a worker thread, not from the main thread.
     */
    public synchronized Location getLocation() {
        Log.d(TAG, "getLocation()init");
        Location location = getBestLastKnownLocation(context);
        if (location != null) {
            Log.d(TAG, "getLocation()::last location is good enough");
            return location;
        }
        // Enabling runs on its own thread so this thread can wait on lock. It starts while this
        // thread holds lock, so its notify cannot come before the wait. Because this method is
        // synchronized, only one caller waits at a time, so a single notify is enough.
        synchronized (lock) {
            new Thread(new EnableLocationTask(this)).start();
            try {
                Log.d(TAG,
                        "getLocation()::inside sync block::abt to wait");
                lock.wait();
            } catch (InterruptedException e) {
                Log.e(TAG, "wait on myMonitorObject::Error", e);
            }
        }
        Log.d(TAG, "getLocation()::out of sync block");
        // The listener does not hand over its fix. The result is read back from the last-known
        // locations and can still be null.
        location = getBestLastKnownLocation(context);
        return location;
    }

    /**
     * Prefers a recent GPS fix, then a recent network fix, then any last
     * known fix.
     */
    public static Location getBestLastKnownLocation(Context context) {
        Log.d(TAG, "getLastSavedLocation()");
        LocationManager locMgr = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        Location lastLoc = null;
        long now = System.currentTimeMillis();
        Location lGPSLoc = locMgr.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location lNetworkLoc = locMgr
                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        // "Recent" means younger than SuperWidgetApp.maxLocationAge milliseconds by the wall
        // clock.
        if (lGPSLoc != null && (now - lGPSLoc.getTime()) < SuperWidgetApp.maxLocationAge) {
            lastLoc = lGPSLoc;
        }

        if (lastLoc == null && lNetworkLoc != null
                && (now - lNetworkLoc.getTime()) < SuperWidgetApp.maxLocationAge
                && (lastLoc == null || !(lastLoc.getAccuracy() < lNetworkLoc.getAccuracy()))) {
            lastLoc = lNetworkLoc;
        }

        // With no recent fix, a stale network fix is preferred over a stale GPS fix. Null only
        // when both providers have none.
        if (lastLoc == null) {
            if (lNetworkLoc == null) {
                if (lGPSLoc != null) {
                    lastLoc = lGPSLoc;
                }
            } else {
                lastLoc = lNetworkLoc;
            }
        }
        Log.d(TAG, "getLastSavedLocation()" + lastLoc);
        return lastLoc;
    }

    /**
     * Enables the two providers receiving GPS fix and Network based location
     * fixes. When a fix is received it is captured. Finally it disables the
     * Location receiver upon acquiring the location fix. If no fix is obtained
     * till the specified timeout, we invoke the timeout receiver to do the
     * necessary, in this case, it will invoke disable the location receiver.
     */
    final void enableLocationReceiver() {
        try {
            Log.d(TAG, "enableLocationReceiver()::init");

            listener = new LocationReceiver(this);
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0F, listener,
                    WorkerLooper.getLooper());
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0.0F, listener,
                    WorkerLooper.getLooper());
            // After one minute, DisableLocationTask ends the request and wakes the waiting caller.
            if (listener != null) {
                handler.postDelayed(timeoutTask, TimeUnits.minutesToMillis(1));
            }
        } catch (Exception e) {
            Log.e(TAG, "enableLocationReceiver()::error", e);
            // Disabling on failure still notifies lock, so getLocation does not stay blocked.
            disableLocationReceiver();
        }
    }

    /**
     * Stops the location updates and wakes up the thread waiting in
     * getLocation().
     */
    final void disableLocationReceiver() {
        Log.d(TAG, "disableLocationReceiver()");
        synchronized (lock) {
            try {
                // Removes the pending timeout so it does not fire after the request has already
                // ended.
                handler.removeCallbacks(timeoutTask);
                if (listener != null) {
                    locationManager.removeUpdates(listener);
                    listener = null;
                    Log.d(TAG, "disableLocationReceiver()::unlock");
                }
            } catch (Exception e) {
                Log.e(TAG, "disableLocationReceiver()::error", e);
            } finally {
                // Notify is in finally so the waiter wakes even if removeUpdates throws.
                lock.notify();
            }
        }
    }

    final void handleProviderDisabled() {
        Log.d(TAG, "sendLocationDisabled()");
        disableLocationReceiver();
    }

}
