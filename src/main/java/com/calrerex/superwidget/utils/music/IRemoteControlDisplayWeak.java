/*
 * Receives remote-control display callbacks as a binder stub and forwards each one as a message to
 * a Handler held only through a weak reference. Every callback logs first and then looks the
 * handler up, and the callback is dropped once the handler has been collected. Each message
 * carries the generation id in arg1 and one of six what codes. The receiving handler must
 * therefore switch on those codes and read arg2 and obj the way each method packs them.
 */
package com.calrerex.superwidget.utils.music;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.media.IRemoteControlDisplay;
import android.os.Bundle;
import android.os.Handler;

import com.calrerex.themer.logging.Logger;

import java.lang.ref.WeakReference;

/**
 * Weakly linked interface to the RemoteControl Service
 */
public class IRemoteControlDisplayWeak extends
		IRemoteControlDisplay.Stub {

	private static final int MSG_UPDATE_STATE = 100;

	private static final int MSG_SET_METADATA = 101;

	private static final int MSG_SET_TRANSPORT_CONTROLS = 102;

	private static final int MSG_SET_ARTWORK = 103;

	private static final int MSG_SET_GENERATION_ID = 104;

	private static final int MSG_SET_TRANSPORT_ID = 105;

	/**
	 * A weak reference lets the handler be garbage-collected while this stub is still registered;
	 * after that, every callback finds null and sends nothing.
	 */
	private WeakReference<Handler> mLocalHandler;

	public IRemoteControlDisplayWeak(Handler localHandler) {
		mLocalHandler = new WeakReference<Handler>(
				localHandler);

	}

	private static final String TAG = "IRemoteControlDisplayWeak";

	/**
	 * arg1 carries the generation id and arg2 the play state; stateChangeTimeMs is not forwarded.
	 */
	public void setPlaybackState(int generationId, int state,
			long stateChangeTimeMs) {
		Logger.logDebug(TAG,
				"setPlaybackState ");
		final Handler handler = mLocalHandler.get();
		if (handler != null) {
			handler.obtainMessage(MSG_UPDATE_STATE, generationId,
					state).sendToTarget();
		}
	}

	/**
	 * Position and speed are dropped, so the handler gets the same MSG_UPDATE_STATE message as
	 * from the three-argument form.
	 */
	@Override
	public void setPlaybackState(int generationId, int state,
			long stateChangeTimeMs, long currentPosMs, float speed)
			{
		Logger.logDebug(TAG,
				"setPlaybackState2 ");
		final Handler handler = mLocalHandler.get();
		if (handler != null) {
			handler.obtainMessage(MSG_UPDATE_STATE, generationId,
					state).sendToTarget();
		}
	}

	@Override
	public void setMetadata(int generationId, Bundle metadata) {
		Logger.logDebug(TAG,
				"setMetadata ");
		final Handler handler = mLocalHandler.get();
		if (handler != null) {
			handler.obtainMessage(MSG_SET_METADATA, generationId, 0,
					metadata).sendToTarget();
		}
	}

	@Override
	public void setTransportControlFlags(int generationId, int flags) {
		Logger.logDebug(TAG,
				"setTransportControlFlags ");
		final Handler handler = mLocalHandler.get();
		if (handler != null) {
			handler.obtainMessage(MSG_SET_TRANSPORT_CONTROLS,
					generationId, flags).sendToTarget();
		}
	}

	@Override
	public void setArtwork(int generationId, Bitmap artwork) {
		Logger.logDebug(TAG,
				"setArtwork ");
		final Handler handler = mLocalHandler.get();
		// Artwork that is null or has zero height is not forwarded. Both artwork paths in this
		// class apply this check, so the handler never gets a null or empty bitmap under
		// MSG_SET_ARTWORK.
		if (handler != null && artwork != null
				&& artwork.getHeight() > 0) {
			handler.obtainMessage(MSG_SET_ARTWORK, generationId, 0,
					artwork).sendToTarget();
		}
	}

	@Override
	public void setAllMetadata(int generationId, Bundle metadata,
			Bitmap artwork) {
		Logger.logDebug(TAG,
				"setAllMetadata ");
		final Handler handler = mLocalHandler.get();
		// Metadata and artwork go out as two messages on the same handler, so they are handled in
		// that order. The artwork message is skipped under the same null and height checks as
		// setArtwork.
		if (handler != null) {
			handler.obtainMessage(MSG_SET_METADATA, generationId,
					0, metadata).sendToTarget();
			if (artwork != null && artwork.getHeight() > 0) {
				handler.obtainMessage(MSG_SET_ARTWORK, generationId,
						0, artwork).sendToTarget();
			}
		}
	}

	@Override
	public void setCurrentClientId(int clientGeneration,
			PendingIntent mediaIntent, boolean clearing)
			{
		Logger.logDebug(TAG,
				"setCurrentClientId clientGeneration=" + clientGeneration
								+ "; mediaIntent="
								+ (mediaIntent == null ? null : mediaIntent.getClass()) + ";clearing="
								+ clearing);
		final Handler handler = mLocalHandler.get();
		if (handler != null) {
			// The clearing flag is packed into arg2 as 1 or 0, and the PendingIntent, which may be
			// null, goes in obj.
			handler.obtainMessage(MSG_SET_GENERATION_ID,
					clientGeneration, clearing ? 1 : 0, mediaIntent)
					.sendToTarget();
		}
	}

	public void setTransportControlInfo(int generationId, int posCapabilities,
			int extra) {
		Logger.logDebug(TAG,
				"setTransportControlInfo ");
		final Handler handler = mLocalHandler.get();
		if (handler != null) {
			// extra is boxed into an Integer and sent in obj, because both int args already hold
			// the generation id and posCapabilities.
			handler.obtainMessage(MSG_SET_TRANSPORT_ID, generationId,
					posCapabilities, Integer.valueOf(extra)).sendToTarget();
		}
	}

}
