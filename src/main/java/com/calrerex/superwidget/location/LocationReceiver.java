/*
 * Receives fixes and provider changes for AndroidLocationProvider; only fixes and disabled
 * providers affect the pending request.
 */
package com.calrerex.superwidget.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

/**
 * Any single fix from either provider ends the whole request. The fix itself is not stored, and
 * getLocation reads it back from the last-known locations.
 */
class LocationReceiver implements LocationListener {
    final AndroidLocationProvider provider;

    LocationReceiver(AndroidLocationProvider provider) {
        this.provider = provider;
    }

    /**
     * The fix is only logged; ending the request is what lets getLocation continue.
     */
    @Override
    public void onLocationChanged(Location location) {
        Log.d("SW:AndroidLocationProvider",
                "onLocationChanged()::lat=" + location.getLatitude() + "::lon="
                        + location.getLongitude() + "::Accuracy="
                        + location.getAccuracy());
        Log.d("SW:AndroidLocationProvider", "onLocationChanged()");
        provider.disableLocationReceiver();
    }

    /**
     * Both calls end in disableLocationReceiver: the second finds listener already null, so it
     * just clears the timeout and notifies lock again. The waiting caller then gets any last-known
     * location, possibly null.
     */
    @Override
    public void onProviderDisabled(String provider) {
        Log.d("SW:AndroidLocationProvider", "onProviderDisabled()" + provider);
        this.provider.disableLocationReceiver();
        this.provider.handleProviderDisabled();
    }

    /**
     * Logged only; the pending request is not affected.
     */
    @Override
    public void onProviderEnabled(String provider) {
        Log.d("SW:AndroidLocationProvider", "onProviderEnabled");
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Log.d("SW:AndroidLocationProvider", "onStatusChanged");
    }
}
