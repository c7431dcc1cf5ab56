/*
 * Repeating job on MediaIntentService's handler that checks media status and refreshes metadata
 * about once a second while the media service is bound. Only the first bound run passes
 * forceUpdate, while refreshArt is passed on every bound run. Each bound run uses up one repeat,
 * and each unbound run adds one failure.
 */
package com.calrerex.themer.music.mediamanager;

import android.content.Context;
import android.media.AudioManager;

import com.calrerex.themer.logging.Logger;

/**
 * future runnable which allows a delayed update
 */
class UpdaterRunnable implements Runnable {
	final MediaIntentService service;

	private int updateRepeat;

	private boolean forceUpdate = false;
	private boolean refreshArt = false;
	private int notBoundFailCount;
	private Context context;

	UpdaterRunnable(MediaIntentService mediaIntentService , Context context, int repeat,
			boolean forceUpdate, boolean refreshArt) {
		service = mediaIntentService;
		notBoundFailCount = 0;

		this.forceUpdate = forceUpdate;
		this.refreshArt = refreshArt;
		this.context = context;
		this.updateRepeat = repeat;
		@SuppressWarnings("unused")
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

	}

	@Override
	public void run() {
		Logger.logDebug("MediaIntentService", "UpdaterRunnable mediaAppServiceIsBound = " + service.mediaAppServiceBound + " , mUpdateRepeat = " + updateRepeat + " , mNotBoundFailCount = " + notBoundFailCount + " , mforceUpdate = " + forceUpdate);
		if (service.mediaAppServiceBound) {
			service.mediaAppService.checkMediaStatus(forceUpdate, refreshArt);
			forceUpdate = false;
	        updateRepeat--;

			service.mediaAppService.refreshMetadata();
		} else {
			notBoundFailCount++;
		}
		// After 61 unbound runs it stops posting. While the service stays unbound, updateRepeat
		// never drops, so only this limit ends the loop. With repeat 3 and the service always
		// bound, there are exactly three runs.
		if (notBoundFailCount > 60) {
			// Too many failed attempts, try not to create a zombie.
			Logger.logDebug("MediaIntentService", "UpdaterRunnable Failed to bind for 60 seconds giving up");
		} else if (updateRepeat > 0) {
			service.handler.postDelayed(this, 1000);
		}
	}
}
