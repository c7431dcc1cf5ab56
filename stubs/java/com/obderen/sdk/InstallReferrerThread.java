// Stand-in for a part of the ad SDK com.obderen.sdk that the sources lack (ads are a service that is not
// rebuilt): written from its callers, it does just what they need to run.
package com.obderen.sdk;

import android.app.Service;
import android.content.Context;

/**
 * Records an install referrer off the main thread, then stops the service that started it.
 */
class InstallReferrerThread extends Thread {

	private final Service service;
	private final String referrer;

	InstallReferrerThread(Service service, String referrer) {
		this.service = service;
		this.referrer = referrer;
	}

	@Override
	public void run() {
		ObderenLog.debug("obderen.InstallReferrer", "Recording install referrer: " + referrer);
		service.getSharedPreferences("com.obderen.sdk", Context.MODE_PRIVATE).edit()
				.putString("install_referrer", referrer).commit();
		service.stopSelf();
	}
}
