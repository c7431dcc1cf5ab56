/*
 * Processes remote control display messages for MediaAppService. Every message except a generation
 * change is first stored as a copy, keyed by client generation and type. A new generation switches
 * to the new player package, loads its stored Metadata and replays the messages cached for that
 * generation. State and metadata messages from any other generation are ignored. Artwork is parked
 * in MediaAppService's static cache and handled by a CoverArtTask a second later. processCoverArt
 * then gives usable art to the service or asks MediaCoverArtService for a replacement.
 */
package com.calrerex.themer.music.mediamanager;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RemoteControlClient;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.calrerex.superwidget.utils.music.MediaCoverArtService;
import com.calrerex.themer.logging.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * class: RemoteControlHandler
 * 
 * Handles remote control display messages for {@link MediaAppService}.
 */
class RemoteControlHandler extends Handler {
	/**
	 * Message codes that handleMessage switches on. MSG_SET_GENERATION_ID is the only one that
	 * cacheMessage skips.
	 */
	private static final int MSG_UPDATE_STATE = 100;
	private static final int MSG_SET_METADATA = 101;
	private static final int MSG_SET_TRANSPORT_CONTROLS = 102;
	private static final int MSG_SET_ARTWORK = 103;
	private static final int MSG_SET_GENERATION_ID = 104;
	private static final int MSG_SET_TRANSPORT_ID = 105;

	final MediaAppService service;
	/**
	 * Maps client generation (msg.arg1) to message type to the latest copy of that message.
	 * Emptied after each generation change that passes the duplicate check.
	 */
	Map<Integer, Map<Integer, Message>> pendingMessages = new HashMap<Integer, Map<Integer, Message>>();
	/**
	 * Package and IntentSender class name of the current client. They are used to unregister its
	 * media button receiver on the next change.
	 */
	private String clientPackage;
	private String componentClassName;

	RemoteControlHandler(MediaAppService service) {

		this.service = service; // Media app service generating this handler
	}

	private String getBundleString(Bundle data, int key) {
		return data.getString(Integer.toString(key));
	}

	private Long getBundleLong(Bundle data, int key) {
		// Bundle.getLong gives 0 for a missing key, so the result is never null.
		return data.getLong(Integer.toString(key));
	}

	/**
	 * Keeps the latest message of each type per client generation so it can
	 * be replayed once that generation becomes active.
	 */
	private void cacheMessage(Message msg) {
		// Message.obtain stores a copy, because the Looper recycles the original once
		// handleMessage returns. A newer message of the same type and generation replaces the
		// older copy.
		if (msg.what != MSG_SET_GENERATION_ID) {
			Integer id = msg.arg1;
			Map<Integer, Message> previousMessages = pendingMessages.get(id);
			if (previousMessages == null) {
				previousMessages = new HashMap<Integer, Message>();
				pendingMessages.put(id, previousMessages);
			}
			previousMessages.put(msg.what, Message.obtain(msg));
		}
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle data;

		Logger.logDebug("MediaAppService",
				"IRemoteControlDisplay what = " + msg.what);
		// Caching runs before the generation checks, so messages for a generation that is not yet
		// current are kept for replay.
		cacheMessage(msg);
		switch (msg.what) {
		case MSG_SET_ARTWORK:

			Logger.logDebug("MediaAppService",
					"IRemoteControlDisplay MSG_SET_ARTWORK  mClientGeneration = "
							+ msg.arg1);

			{
				Bitmap artwork = (Bitmap) msg.obj;

				// Each artwork message cancels the pending timer and schedules a fresh one, so
				// only the last of a burst is processed. Art at 0 ms and again at 400 ms leaves a
				// single task, which runs at 1400 ms.
				if (MediaAppService.pollTimer != null)
					MediaAppService.pollTimer.cancel();

				MediaAppService.pollTimer = new Timer("CoverArtTimerTask");// Timer

				// The previous cached bitmap is recycled unless it is the same object or already
				// recycled.
				if (MediaAppService.cachedCoverArt != null && MediaAppService.cachedCoverArt != artwork
						&& !MediaAppService.cachedCoverArt.isRecycled())
					MediaAppService.cachedCoverArt.recycle();
				MediaAppService.cachedCoverArt = artwork;
				// The key is built from the last metadata received. CoverArtTask compares it with
				// cachedPackage to skip art already handled for that key.
				MediaAppService.cachedKey = getDisplayTitle();
				MediaAppService.pollTimer.schedule(new CoverArtTask(this), 1000L);
			}
			break;
		case MSG_UPDATE_STATE:
			Logger.logDebug("MediaAppService",
					"IRemoteControlDisplay MSG_UPDATE_STATE"
							+ "  mClientGeneration = " + msg.arg1
							+ " , playPauseState = " + msg.arg2);

			if (service.clientGeneration == msg.arg1) {
				switch (msg.arg2) {
				case RemoteControlClient.PLAYSTATE_PLAYING:
					Logger.logDebug("MediaAppService",
							"IRemoteControlDisplay MSG_UPDATE_STATE : PLAYSTATE_PLAYING");
					service.setCurrentMediaStatus(msg.arg2);

					break;
				case RemoteControlClient.PLAYSTATE_STOPPED:
					service.setCurrentMediaStatus(msg.arg2);
					Logger.logDebug("MediaAppService",
							"IRemoteControlDisplay MSG_UPDATE_STATE : PLAYSTATE_STOPPED");
					break;
				case RemoteControlClient.PLAYSTATE_PAUSED:
					service.setCurrentMediaStatus(msg.arg2);
					Logger.logDebug("MediaAppService",
							"IRemoteControlDisplay MSG_UPDATE_STATE : PLAYSTATE_PAUSED");

					break;
				default:
					Logger.logDebug("MediaAppService",
							"IRemoteControlDisplay MSG_UPDATE_STATE : UNKNOWN ("
									+ msg.arg1 + ")");
					break;
				}
				service.checkMediaStatus(false, false);
			}
			break;
		case MSG_SET_TRANSPORT_CONTROLS:
			Logger.logDebug("MediaAppService",
					"IRemoteControlDisplay MSG_SET_TRANSPORT_CONTROLS"
							+ "  mClientGeneration = " + msg.arg1
							+ " , playPauseState = " + msg.arg2);
			break;

		case MSG_SET_METADATA:

			data = (Bundle) msg.obj;

			if (service.clientGeneration == msg.arg1) {
				// Bundle keys are the numeric metadata keys as strings
				String artist = getBundleString(data, 2);
				String title = getBundleString(data, 7);
				String album = getBundleString(data, 1);
				// When the artist is missing or empty, bundle key 13 is used instead.
				if (artist == null || artist.isEmpty()) {
					artist = getBundleString(data, 13);
				}
				Logger.logDebug("MediaAppService",
						"IRemoteControlDisplay MSG_SET_METADATA" + "  mClientGeneration = " + msg.arg1+ " , artist = " + artist + " , trackTitle = " + title + " , albumTitle = " + album + " , intentPackage = " + clientPackage);
				
				MediaAppService.cachedArtist = artist;
				MediaAppService.cachedTitle = title;
				MediaAppService.cachedAlbum = album;
				
				service.updateMetaData(artist, title, album, getBundleLong(data, 9), MediaApiMode.ADVANCED, false,false);
			
			}
			break;

		case MSG_SET_TRANSPORT_ID:
			Logger.logDebug("MediaAppService",
					"IRemoteControlDisplay MSG_SET_TRANSPORT_ID"
							+ "  mClientGeneration = " + msg.arg1
							+ " , playPauseState = " + msg.arg2);

			break;

		case MSG_SET_GENERATION_ID:
			// Hook the music source.
			{
				final PendingIntent mca = (PendingIntent) msg.obj;

				Logger.logDebug("MediaAppService",
						"IRemoteControlDisplay MSG_SET_GENERATION_ID "
								+ " mClientGeneration = [" + msg.arg1
								+ "] ,msg.arg2 " + msg.arg2
								+ " , mClientIntent = " + mca + " : msg.arg1.c "
								+ msg.arg2);

				// A repeat of the current generation leaves here, before pendingMessages is
				// cleared and before any status check.
				if (service.clientGeneration == msg.arg1) { // We already
					// got this one....
					break;
				}
				service.clientGeneration = msg.arg1;

				// Unregisters the previous client's receiver using the package and class name
				// recorded below.
				if (clientPackage != null && service.hasMediaButtonReceiver(clientPackage)) {
					service.audioManager.unregisterMediaButtonEventReceiver(new ComponentName(
							clientPackage, componentClassName));
				}

				if (mca != null) {

					MediaAppService.stickyMediaButton = mca;

					final String intentPackage;
					// getCreatorPackage exists from API 17. Earlier versions use getTargetPackage.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
						intentPackage = mca.getIntentSender()
								.getCreatorPackage();
					} else {
						intentPackage = mca.getIntentSender()
								.getTargetPackage();
					}
					Logger.logDebug("MediaAppService",
							"IRemoteControlDisplay class " + intentPackage);

					// A new generation from the package already associated keeps the current
					// metadata and replays nothing.
					if (intentPackage != null
							&& intentPackage.equals(clientPackage)) {
						// Ignore generation ID sent under the
						// covers of an application we already have
						// associated
						// with.
					} else {
						service.setCurrentMediaStatus(RemoteControlClient.PLAYSTATE_STOPPED);
						service.setCurrentMediaPackage(intentPackage);
						clientPackage = intentPackage;
						componentClassName = mca.getIntentSender().getClass()
								.getName();
						// Loads the new package's stored metadata and marks it ADVANCED, saving
						// only when that mode actually changed.
						service.metadata = service.configHelper.getMetadata(service, intentPackage);
						if (service.metadata.setSource(MediaApiMode.ADVANCED)) {
							service.configHelper.saveMetadata(service, service.metadata);
						}
						// Replay the messages cached for this generation
						if (pendingMessages.containsKey(service.clientGeneration)) {
							for (Message message : pendingMessages.get(service.clientGeneration)
									.values()) {
								handleMessage(message);
							}
						}
					}
				} else {
					// With no PendingIntent there is no client. A known previous package gets one
					// status check with the second flag set, then the fields are cleared and
					// playback is set to stopped.
					if (service.metadata.getPackageName() != null) {
						service.checkMediaStatus(false, true);
					}
					service.metadata.clearFields();
					clientPackage = null;
					service.setCurrentMediaStatus(RemoteControlClient.PLAYSTATE_STOPPED);
					service.checkMediaStatus(false, false);

					Logger.logDebug("MediaAppService",
							"IRemoteControlDisplay Clear ");

				}
				// Cached messages of all generations are discarded before the status check with
				// the first flag set.
				pendingMessages.clear();
				service.checkMediaStatus(true, false);
				service.clientGeneration = msg.arg1;
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Prefers the album. Without one it joins artist and title: artist "A" and title "T" give "A -
	 * T". A missing part prints as "null".
	 */
	protected String getDisplayTitle() {
		return MediaAppService.cachedAlbum != null ? MediaAppService.cachedAlbum : MediaAppService.cachedArtist + " - "
				+ MediaAppService.cachedTitle;
	}

	/**
	 * void processCoverArt(Bitmap bm) Hands the cover art to the service, or
	 * asks {@link MediaCoverArtService} for one when the bitmap is too small.
	 * 
	 * @param bm
	 */
	void processCoverArt(Bitmap bm) {
		Logger.logDebug("MediaAppService", "processCoverart");
		// Null or recycled bitmaps are skipped, such as one recycled by a newer artwork message.
		if (bm == null || bm.isRecycled()) {
			return;
		}

		// Art taller than 10 pixels goes to the service under the current album title.
		if (bm != null && bm.getHeight() > 10) {
			service.updateCoverArt(service.metadata.getAlbumTitle(), bm);
		} else {
			Log.d("MediaAppService", "covert art too small");

			Metadata m = service.getMetadata();
			if (m != null) {
				if (m.getAlbumTitle() != null
						&& m.getAlbumTitle().length() > 0) {
					Log.d("MediaAppService",
							"IRemoteControlDisplay MSG_SET_ARTWORK "
									+ " 004 album " + m.getAlbumTitle());
					// A lookup is started only for four listed player packages, and only when an
					// album title is known.
					if ("com.sec.android.app.music".equals(service.metadata.getPackageName())
							|| "com.google.android.music".equals(service.metadata.getPackageName())
							|| "com.htc.music".equals(service.metadata.getPackageName())
							|| "com.pandora.android".equals(service.metadata.getPackageName())) {
						Intent intent = new Intent(service,
								MediaCoverArtService.class);
						intent.putExtra("Album",
								m.getAlbumTitle());
						service.startService(intent);
					}
				}
			}
		}
	}

}
