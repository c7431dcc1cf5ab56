package com.calrerex.themer.music;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.calrerex.themer.music.mediamanager.ServiceBinder;

/**
 * A single instance is shared by every bind made from MusicController.getInstance, and it writes
 * that class's static fields.
 */
final class MusicServiceConnection implements ServiceConnection {

	/**
	 * When the connection is established, set {@link MusicController#service}
	 * to the running instance of the media app service and set
	 * {@link MusicController#bound} to "true".
	 * 
	 * @param className
	 *            The {@link ComponentName} of the service
	 * @param service
	 *            The binder of the service we're connecting to. It will be
	 *            cast to the service binder for use.
	 */
	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		com.calrerex.themer.music.MusicController.service = ((ServiceBinder) service).getService();
		com.calrerex.themer.music.MusicController.bound = true;
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		// Only bound is cleared and service keeps its last reference. MusicController's getters
		// test service, not bound.
		com.calrerex.themer.music.MusicController.bound = false;

	}
}
