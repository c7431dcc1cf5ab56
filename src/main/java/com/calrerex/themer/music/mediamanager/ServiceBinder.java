package com.calrerex.themer.music.mediamanager;

import android.os.Binder;

/**
 * class: ServiceBinder
 *
 * Gives bound clients access to the {@link MediaAppService} instance.
*/

public  class ServiceBinder extends Binder {
	
	/**
	 * Every client binding in this process gets this same service instance.
	 */
	final MediaAppService mediaAppService;
	
	public ServiceBinder(MediaAppService service) {
		super();
		mediaAppService = service;
	}
	
	public MediaAppService getService() {
		return mediaAppService;
	}
}
