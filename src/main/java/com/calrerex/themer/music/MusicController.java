/*
 * Gives views one place to read the current track's title, artist, album, cover art, active media
 * app and playing state from a MediaAppService. The first getInstance call creates the shared
 * instance and binds the service with BIND_AUTO_CREATE. MusicServiceConnection then fills the
 * static service and bound fields once the connection is made. Until that happens, every getter
 * sees a null service and returns a fallback: resource strings for title, artist and album, empty
 * strings for subtitle and secondary text, null for bitmaps, package and label, and false for
 * isPlaying.
 */
package com.calrerex.themer.music;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.music.mediamanager.CachedIcon;
import com.calrerex.themer.music.mediamanager.MediaAppService;
import com.calrerex.themer.music.mediamanager.ResolvedMediaApp;

/**
 * Class to control the music service thingies.
 * 
 * @see MediaAppService
 * @see MusicServiceConnection
 */
public class MusicController {
	/**
	 * Created once by getInstance and never replaced, so it keeps the context from the first call.
	 */
	private static MusicController instance;

	/** Reference to the {@link MediaAppService}. */
	static MediaAppService service = null;
	/**
	 * Boolean to sign if the {@link MediaAppService} is up and bound.
	 */
	static boolean bound = false;
	/** The connection to the service. */
	private static ServiceConnection connection = new MusicServiceConnection();

	/**
	 * Per-instance lock that keeps getCoverArt calls from running concurrently.
	 */
	Object coverLock;

	private Context context;

	/**
	 * The program-local connection C'tor.
	 * 
	 * @param context
	 */
	public MusicController(Context context) {
		coverLock = new Object();
		this.context = context;
	}

	/**
	 * Returns the shared instance, binding with the {@link MediaAppService}
	 * when it is first created.
	 */
	public synchronized static MusicController getInstance(Context context) {

		// Later calls return the existing instance and ignore their context; the bind below
		// happens only at creation and only while bound is false.
		if (instance == null) {
			instance = new MusicController(context);
			
			if(!bound){
				context.bindService(new Intent(context, MediaAppService.class), connection, Context.BIND_AUTO_CREATE);
			}
			
		}

		return instance;

	}


	

	public String getTitle() {
		// The placeholder is applied twice: up front for a null service, and again when the
		// service returns null or "" (TextUtils.isEmpty covers both).
		String returnThing = context.getString(com.calrerex.resources.String.empty_song_title);

		if (service != null) {
			returnThing = service.getTrackTitle();
		}

		if (TextUtils.isEmpty(returnThing)) {
			returnThing = context.getString(com.calrerex.resources.String.empty_song_title);
		}

		return returnThing;
	}

	public String getArtist() {
		String returnThing = context.getString(com.calrerex.resources.String.empty_artist);

		if (service != null) {
			returnThing = service.getArtist();
		}

		if (TextUtils.isEmpty(returnThing)) {
			returnThing = context.getString(com.calrerex.resources.String.empty_artist);
		}

		return returnThing;
	}

	public String getAlbum() {
		String returnThing = context.getString(com.calrerex.resources.String.empty_album);

		if (service != null) {
			returnThing = service.getAlbumTitle();
		}

		if (TextUtils.isEmpty(returnThing)) {
			returnThing = context.getString(com.calrerex.resources.String.empty_album);
		}

		return returnThing;
	}

	public Bitmap getCoverArt(int size) {

		Bitmap returnThing = null;

		synchronized (coverLock) {
			Logger.logDebug("MCSMusicCoverView", "getCoverArt with id=" + size);
			if (service != null) {

				CachedIcon coverCache = service.getArtwork();

				// A recycled bitmap cannot be drawn, so a cover whose bitmap was recycled yields
				// null, just as a missing cover does.
				if (coverCache != null && coverCache.bitmap != null && !coverCache.bitmap.isRecycled()) {

					// A negative timestamp returns the cached bitmap unchanged. Any other
					// timestamp, together with the requested size, goes through getWidgetCoverArt,
					// and its bitmap is returned.
					if (coverCache.timestamp < 0) {
						returnThing = coverCache.bitmap;
					} else {
						returnThing = MediaAppService.getWidgetCoverArt(size, coverCache.timestamp, coverCache.bitmap).bitmap;
					}
				}
			}
			return returnThing;
		}
	}

	/**
	 * Unlike getArtist, no placeholder is substituted here, so the service's value is passed
	 * through even if it is null or empty.
	 */
	public String getSubtitle() {

		String returnThing = "";

		if (service != null) {
			returnThing = service.getArtist();
		}

		return returnThing;
	}
	
	public String getSecondaryText() {

		String returnThing = "";

		if (service != null) {
			returnThing = service.getAlbumTitle();
		}

		return returnThing;
	}

	/**
	 * Returns the active media app's icon from the service, not the track's cover art.
	 */
	public Bitmap getCoverBitmap() {

		Bitmap returnThing = null;

		if (service != null) {
			returnThing = service.getActiveAppIcon();
		}

		return returnThing;
	}

	public String getPlayingPackage() {

		String returnThing = null;

		if (service != null) {
			ResolvedMediaApp thing = service.getActiveMediaApp();
			if(thing != null){
				returnThing = thing.getPackageName();
			}
		}

		return returnThing;
	}
	public String getAppLabel() {

		String returnThing = null;

		if (service != null) {
			ResolvedMediaApp thing = service.getActiveMediaApp();
			if(thing != null){
				PackageManager packageManager = context.getPackageManager();
				// The label is loaded through the package manager from the active app's
				// ApplicationInfo.
				returnThing =  thing.getAppInfo().loadLabel(packageManager).toString();
				
			}
		}

		return returnThing;
	}


	public boolean isPlaying() {

		boolean returnThing = false;
		
		
		if(service != null){
			returnThing = service.isPlaying();
		}

		return returnThing;

	}
}
