/*
 * Listens for remote-controller client updates and forwards play state and track metadata to a
 * shared MediaAppService. Before handling a client change, state or metadata, it calls
 * checkCurrentMediaApp. That method asks the service for the current media package and falls back
 * to the service's own lookup when that package is null or has no media-button receiver. It calls
 * selectMediaApp only when the package differs from the one last seen. The service reference is
 * static and set only by the one-argument constructor, so the callbacks that use it need that
 * constructor to have run first. The notification, position and audio-focus callbacks only log.
 */
package com.calrerex.superwidget.utils.music;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.media.RemoteController;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.music.mediamanager.MediaApiMode;
import com.calrerex.themer.music.mediamanager.MediaAppService;
import com.calrerex.themer.music.mediamanager.ResolvedMediaApp;

public class MediaAppNotificationListenerService extends
		NotificationListenerService implements
		AudioManager.OnAudioFocusChangeListener,
		RemoteControlClient.OnPlaybackPositionUpdateListener,
		RemoteController.OnClientUpdateListener {

	/**
	 * Fixed package name that the clearing branch of onClientChange compares against.
	 */
	private final String targetPackage = "com.pandora.android";

	/**
	 * Package last passed to selectMediaApp; null until checkCurrentMediaApp first resolves one.
	 */
	private String currentMediaApp = null;

	/**
	 * Static, so a value set through one instance is shared with every instance the system creates
	 * through the no-argument constructor.
	 */
	private static MediaAppService mediaAppService = null;

	/**
	 * Public static flag, true between onBind and onUnbind, so it can be read without a reference
	 * to this service.
	 */
	public static boolean connected = false;

	public MediaAppNotificationListenerService(
			MediaAppService mediaAppService) {
		super();
		MediaAppNotificationListenerService.mediaAppService = mediaAppService;
	}

	public MediaAppNotificationListenerService() {
		super();
	}

	@Override
	public IBinder onBind(Intent intent) {
		Logger.logDebug("MediaAppService:MediaAppNotificationListenerService",
				"onBind");
		connected = true;
		return super.onBind(intent);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Logger.logDebug("MediaAppService:MediaAppNotificationListenerService",
				"onUnbind");
		connected = false;
		return super.onUnbind(intent);
	}

	@Override
	public void onClientChange(boolean clearing) {
		Log.d("MediaAppService:MediaAppNotificationListenerService",
				"onClientChange : " + clearing);
		// A clearing client is acted on only when the current app is the target package. The
		// current app is checked again, and if it is still the target, the service is told
		// playback is paused. Any other clearing is ignored.
		if (clearing) {
			if (currentMediaApp != null && currentMediaApp.equals(targetPackage)) {
				checkCurrentMediaApp();
				if (currentMediaApp.equals(targetPackage)) {
					mediaAppService.setCurrentMediaStatus(RemoteControlClient.PLAYSTATE_PAUSED);
					mediaAppService.checkMediaStatus(false, false);
				}
			}
		} else {
			// For a new client, the current app is resolved again and the state is reset to
			// stopped; later playback updates overwrite it through setCurrentMediaStatus.
			checkCurrentMediaApp();
			if (mediaAppService != null) {
				mediaAppService.setCurrentMediaStatus(RemoteControlClient.PLAYSTATE_STOPPED);
				mediaAppService.checkMediaStatus(false, false);
			}
		}
	}

	private void checkCurrentMediaApp() {
		String mediaApp = mediaAppService.getCurrentMediaPackage();
		Logger.logDebug("MediaAppService:MediaAppNotificationListenerService",
				"checkCurrentMediaApp : " + mediaApp);
		// The service's answer is used only if that package has a media-button receiver; otherwise
		// findCurrentMediaApp(true) is asked. When that also finds nothing, currentMediaApp is
		// left unchanged.
		if (mediaApp == null || !mediaAppService.hasMediaButtonReceiver(mediaApp)) {
			ResolvedMediaApp playappInfo = mediaAppService
					.findCurrentMediaApp(true);
			if (playappInfo == null) {
				return;
			}
			mediaApp = playappInfo.getPackageName();
		}
		// selectMediaApp is called only when the app changes, not on every update. Example:
		// updates from package A, then A, then B call selectMediaApp twice, once for A and once
		// for B.
		if (currentMediaApp == null || !currentMediaApp.equals(mediaApp)) {
			currentMediaApp = mediaApp;
			mediaAppService.selectMediaApp(mediaApp);
		}
	}

	@Override
	public void onClientMetadataUpdate(RemoteController.MetadataEditor metadataEditor) {
		checkCurrentMediaApp();
		String artist = metadataEditor.getString(
				MediaMetadataRetriever.METADATA_KEY_ARTIST, "");
		String albumArtist = metadataEditor.getString(
				MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, "");
		String title = metadataEditor.getString(
				MediaMetadataRetriever.METADATA_KEY_TITLE, "");
		String album = metadataEditor.getString(
				MediaMetadataRetriever.METADATA_KEY_ALBUM, "");
		// An empty or null artist falls back to the album artist, which may itself be the empty
		// default.
		if (artist == null || artist.isEmpty()) {
			artist = albumArtist;
		}
		Long duration = metadataEditor.getLong(
				MediaMetadataRetriever.METADATA_KEY_DURATION, -1L);
		Bitmap mKeyartworkBmp = null;
		// -1 means no duration was supplied.
		if (duration.longValue() == -1L) {
			duration = null;
		}

		// The bitmap defaults to null when the editor holds no artwork.
		mKeyartworkBmp = metadataEditor.getBitmap(
				RemoteController.MetadataEditor.BITMAP_KEY_ARTWORK, null);

		Logger.logDebug("MediaAppService:MediaAppNotificationListenerService",
				"onClientMetadataUpdate artist : " + artist);
		Logger.logDebug("MediaAppService:MediaAppNotificationListenerService",
				"onClientMetadataUpdate albumartist : " + albumArtist);
		Logger.logDebug("MediaAppService:MediaAppNotificationListenerService",
				"onClientMetadataUpdate album : " + album);
		Logger.logDebug("MediaAppService:MediaAppNotificationListenerService",
				"onClientMetadataUpdate title : " + title);
		Logger.logDebug("MediaAppService:MediaAppNotificationListenerService",
				"onClientMetadataUpdate duration : " + duration);
		if (mKeyartworkBmp == null) {
			Logger.logDebug("MediaAppService:MediaAppNotificationListenerService",
					"onClientMetadataUpdate bitmap : null");
		} else {
			Logger.logDebug("MediaAppService:MediaAppNotificationListenerService",
					"onClientMetadataUpdate bitmap : notnull");
		}
		Logger.logDebug("MediaAppService:MediaAppNotificationListenerService",
				"onClientMetadataUpdate :class : "
						+ metadataEditor.getClass()
								.getName());
		// The service gets the metadata first, then the cover art keyed by title, then
		// refreshMetadata, in that order.
		mediaAppService.updateMetaData(artist, title, album, duration,
				MediaApiMode.ADVANCED, false, false);
		// Recycled bitmaps are skipped because their pixels can no longer be read.
		if (mKeyartworkBmp != null && !mKeyartworkBmp.isRecycled()) {
			mediaAppService.updateCoverArt(title,
					mKeyartworkBmp);
		}
		mediaAppService.refreshMetadata();
		// The editor is cleared only after every value has been read and forwarded.
		metadataEditor.clear();
	}

	@Override
	public void onClientPlaybackStateUpdate(int state) {
		Logger.logDebug("MediaAppService:MediaAppNotificationListenerService",
				"onClientPlaybackStateUpdate : " + state);
		checkCurrentMediaApp();
		mediaAppService.setCurrentMediaStatus(state);
		mediaAppService.checkMediaStatus(false, false);
	}

	@Override
	public void onClientPlaybackStateUpdate(int state, long stateChangeTimeMs,
			long currentPosMs, float speed) {
		Logger.logDebug("MediaAppService:MediaAppNotificationListenerService",
				"onClientPlaybackStateUpdate : " + state
						+ " : " + stateChangeTimeMs + " : " + currentPosMs
						+ " : " + speed);
		// Does the same as the one-argument overload; time, position and speed are only logged.
		checkCurrentMediaApp();
		mediaAppService.setCurrentMediaStatus(state);
		mediaAppService.checkMediaStatus(false, false);

	}

	@Override
	public void onClientTransportControlUpdate(int transportControlFlags) {
		Logger.logDebug("MediaAppService:MediaAppNotificationListenerService",
				"onClientTransportControlUpdate : " + transportControlFlags);
	}

	@Override
	public void onNotificationPosted(StatusBarNotification notification) {
		Logger.logDebug("MediaAppService:MediaAppNotificationListenerService",
				"onNotificationPosted : " + notification.getPackageName());
	}

	@Override
	public void onNotificationRemoved(StatusBarNotification notification) {
		Logger.logDebug("MediaAppService:MediaAppNotificationListenerService",
				"onNotificationRemoved : " + notification.getPackageName());
	}

	@Override
	public void onPlaybackPositionUpdate(long newPositionMs) {
		Log.d("MediaAppService:MediaAppNotificationListenerService",
				"onPlaybackPositionUpdate : " + newPositionMs);
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		Logger.logDebug("MediaAppService:MediaAppNotificationListenerService",
				"onAudioFocusChange");
	}
}
