package com.calrerex.themer.music.mediamanager;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.calrerex.themer.logging.Logger;

class MediaIntentServiceConnection implements ServiceConnection {
	final MediaIntentService intentService;

	/*package*/ MediaIntentServiceConnection(MediaIntentService mediaIntentService) {
		super();
		intentService = mediaIntentService;
	}

	/** public void onServiceConnected(ComponentName className,
	 * IBinder service) Implements method 'onServiceConnected'.
	 * 
	 * @param className
	 * @param service
	 */
	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
    	Logger.logDebug("MediaIntentService", "onServiceConnected!!!!! ");	
		
		// We've bound to LocalService, cast the IBinder and get
		// LocalService instance
		ServiceBinder binder = (ServiceBinder) service;
		// Flag and service are set before the queue is drained, so intents handled in the loop see
		// a bound service.
		intentService.mediaAppService = binder.getService();
		intentService.mediaAppServiceBound = true;
		// Run any pending intents
		synchronized (MediaIntentService.pendingIntents) {
			if(MediaIntentService.pendingIntents.size() > 0) {
				for (Intent i : MediaIntentService.pendingIntents) {
	            	Logger.logDebug("MediaIntentService", "MediaIntentService " + i.getAction() + " : " + intentService.mediaAppServiceBound);
	
					intentService.onHandleIntent(i);
				}
	
				MediaIntentService.pendingIntents.clear();
			}
		}
	}

	/** public void onServiceDisconnected(ComponentName className)
	 * Implements method 'onServiceDisconnected'.
	 * 
	 * @param className
	 */
	@Override
	public void onServiceDisconnected(ComponentName className) {

		// Only the flag is cleared; the old service reference stays in mediaAppService.
		intentService.mediaAppServiceBound = false;
	}

}
