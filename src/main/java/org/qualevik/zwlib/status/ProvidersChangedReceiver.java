package org.qualevik.zwlib.status;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Registered only while no network location could be requested. It waits for location providers to
 * change.
 */
class ProvidersChangedReceiver extends BroadcastReceiver {

	final ReceiverManager owner;

	ProvidersChangedReceiver(ReceiverManager owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String act = intent.getAction();
		if (LocationManager.PROVIDERS_CHANGED_ACTION.equalsIgnoreCase(act)) {
			if (owner.locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER) != null) {
				// A location is available now, so run an immediate update
				// and stop listening for provider changes
				owner.runUpdateTask();
				owner.unregisterLocationReceiver();
			} else if (owner.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && !owner.locationUpdatePending) {
				// The network provider is enabled and no update is pending
				// yet, so request a single update
				owner.locationUpdatePending = true;
				// A null looper delivers the callback on the calling thread's looper, here the one
				// running onReceive.
				owner.locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, new LocationListener() {
					@Override
					public void onLocationChanged(Location location) {
						owner.runUpdateTask();
						owner.unregisterLocationReceiver();
					}

					@Override
					public void onProviderDisabled(String provider) {
					}

					@Override
					public void onProviderEnabled(String provider) {
					}

					@Override
					public void onStatusChanged(String provider, int status, Bundle extras) {
					}
				}, null);
			}
		}

	}

}
