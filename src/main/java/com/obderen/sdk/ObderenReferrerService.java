/*
 * Runs as a started service that hands the install referrer string from its start intent to a new
 * InstallReferrerThread and returns without waiting for it.
 */
package com.obderen.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Background service that is delivered an install referrer intent,
 * kicks off a worker thread and passes the referrer data to it.
 */

public class ObderenReferrerService extends Service {

	public ObderenReferrerService self = this;
	
	@Override
	public IBinder onBind(Intent intent) {
		
		// Returning null means clients cannot bind; the service is only started.
		return null;
	}
	
	@Override
	public void onCreate() {
		ObderenLog.verbose("obderen.ReferrerService", "ObderenReferrerService onCreate()");

		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		ObderenLog.verbose("obderen.ReferrerService", "ObderenReferrerService onDestroy()");
		
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		if (intent != null) {	
			String referrer = intent.getStringExtra("com.obderen.sdk.EXTRA_OBDEREN_REFERRER");
			// The referrer is null when the extra is missing; the thread gets it as is.
			new InstallReferrerThread(this, referrer).start();
		
		} else {
			
			ObderenLog.debug("obderen.ReferrerService", "Null intent passed to ObderenReferrerService.  Install tracking will not continue.");
			stopSelf();
		}
		
		// Not sticky, so a killed process does not get the service restarted with a null intent.
		return START_NOT_STICKY;
	}

}
