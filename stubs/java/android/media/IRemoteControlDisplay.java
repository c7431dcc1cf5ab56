/*
 * Stand-in for android.media.IRemoteControlDisplay, the hidden AIDL interface of Android 4.2-4.3
 * through which AudioManager.registerRemoteControlDisplay (looked up by reflection) reports the
 * playing client's state, metadata and artwork. Later platforms have no such method, so there the
 * lookup fails and nothing calls into this interface.
 */
package android.media;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;

public interface IRemoteControlDisplay extends IInterface {

	void setCurrentClientId(int clientGeneration, PendingIntent clientMediaIntent, boolean clearing);

	void setPlaybackState(int generationId, int state, long stateChangeTimeMs, long currentPosMs, float speed);

	void setTransportControlFlags(int generationId, int transportControlFlags);

	void setMetadata(int generationId, Bundle metadata);

	void setArtwork(int generationId, Bitmap artwork);

	void setAllMetadata(int generationId, Bundle metadata, Bitmap artwork);

	abstract class Stub extends Binder implements IRemoteControlDisplay {
		private static final String DESCRIPTOR = "android.media.IRemoteControlDisplay";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}
	}
}
