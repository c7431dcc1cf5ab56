/*
 * Timer task that passes the cached cover art to RemoteControlHandler about a second after the
 * last artwork message, and only when MediaAppService.cachedKey differs from cachedPackage.
 */
package com.calrerex.themer.music.mediamanager;

import com.calrerex.themer.logging.Logger;

import java.util.TimerTask;

/** class: CoverArtTask 
 * Schedule a decode of artwork if necessary
*/
class CoverArtTask extends TimerTask {
	
	final RemoteControlHandler handler;
	
	CoverArtTask(RemoteControlHandler handler) {
		super();
		this.handler = handler;
	}

	@Override
	public void run() {
			if (!MediaAppHelper.objectsEqual(MediaAppService.cachedKey, MediaAppService.cachedPackage))
			{
				Logger.logDebugWithTag("MediaAppService","lastBitmapAlbum=" + MediaAppService.cachedKey, "; savedBitmapAlbum=" + MediaAppService.cachedPackage);
				handler.processCoverArt(MediaAppService.cachedCoverArt);
				// Recording the key means a later run with the same key does nothing.
				MediaAppService.cachedPackage = MediaAppService.cachedKey;
			}
	}

}
