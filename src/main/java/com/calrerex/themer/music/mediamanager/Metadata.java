/*
 * Holds the current media source's track details and art, and tracks whether they have changed.
 * Each setter compares the old and new values with a null-tolerant equality. Only when the value
 * changes does it store the value, set the dirty flag and return true, so a caller can tell
 * whether anything changed. Album art is copied on change and raises a generation counter, which
 * toArtwork pairs with the bitmap. equals compares the displayed fields, package, source and art
 * pixels.
 */
package com.calrerex.themer.music.mediamanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.calrerex.themer.logging.Logger;

/**
 * class: Metadata
 *
 * Track information of the current media source.
*/

public class Metadata {
	Uri albumArtUri = null;

	private String artist = null;

	private String trackTitle = null;

	private String albumTitle = null;

	private MediaApiMode source = MediaApiMode.LEGACY;

	private Bitmap albumArt = null;
	/**
	 * Starts at the creation time in milliseconds and is incremented once for each real album art
	 * change.
	 */
	private long generation = System.currentTimeMillis();

	private String packageName = null;
	private String sourceLabel = null;
	/**
	 * Set by every setter that changes a value, except setSource. Cleared only by clearDirty or
	 * setDirty(false).
	 */
	private boolean dirty = false;

	private Long duration = null;

	@Override
	public String toString() {
		return "Metadata[artist=" + artist + " trackTitle=" + trackTitle
				+ " albumTitle=" + albumTitle + "]";
	}

	public boolean isDirty() {
		return dirty;
	}

	public void clearDirty() {
		this.dirty = false;
	}

	/**
	 * Resets only artist, titles, art and package. Duration, label, source, generation and the
	 * dirty flag keep their values.
	 */
	public void clearFields() {
		artist = null;
		trackTitle = null;
		albumTitle = null;
		albumArt = null;
		packageName = null;
	}

	/**
	 * Returns true only on a change: setting "A" twice returns true, then false. Null is an
	 * accepted value.
	 */
	public boolean setArtist(String artist) {
		boolean result =false;
		if (!objectsEqual(this.artist, artist)) {
        	Logger.logDebug("MediaAppService.Metadata", "updateArtist  : " + this.artist + " : " + artist);

			this.artist = artist;
			dirty = true;
			result = true;
		}
		return result;
	}

	public String getArtist() {
		return artist;
	}

	public boolean setDuration(Long duration) {
		boolean result =false;
		if (!objectsEqual(this.duration, duration)) {
			Log.d("MediaAppService.Metadata", "updatetrackDuration  : " + this.duration + " : " + duration);	
			this.duration = duration;
			dirty = true;
			result = true;
		}
		return result;
	}

	public boolean setTrackTitle(String trackTitle) {
		boolean result =false;
		if (!objectsEqual(this.trackTitle, trackTitle)) {
        	Logger.logDebug("MediaAppService.Metadata", "updateTrackTitle  : " + this.trackTitle + " : " + trackTitle);

			this.trackTitle = trackTitle;
			dirty = true;
			result = true;
	
		}
		return result;
	}

	public String getTrackTitle() {
		return trackTitle;
	}

	public boolean setAlbumTitle(String title) {
		boolean result =false;
		if (!objectsEqual(this.albumTitle, title)) {
        	Logger.logDebug("MediaAppService.Metadata", "albumTitle  : " + this.albumTitle + " : " + title);

			this.albumTitle = title;
			dirty = true;
			result = true;
		}
		return result;
	}

	public String getAlbumTitle() {
		return albumTitle;
	}

	public boolean setPackageName(String packageName) {
		boolean result =false;
		if (!objectsEqual(this.packageName, packageName)) {
        	Logger.logDebug("MediaAppService.Metadata", "updatePackageName  : " + this.packageName + " : " + packageName);

			this.packageName = packageName;
			dirty = true;
			result = true;
		}
		return result;
	}

	public boolean setSourceLabel(String label) {
		boolean result =false;
		if (!objectsEqual(this.sourceLabel, label)) {
			this.sourceLabel = label;
			dirty = true;
			result = true;
		}
		return result;
	}

	public String getSourceLabel() {
		return sourceLabel;
	}

	public String getPackageName() {
		return packageName;
	}


	/**
	 * Pixels are compared with sameAs, so an identical image in a new Bitmap changes nothing. On a
	 * change the old bitmap is recycled, and a non-null artwork is stored as an immutable
	 * ARGB_8888 copy, so the caller keeps its own bitmap.
	 */
	public void updateAlbumArt(Context context, String packageName,	Bitmap artwork) {
		Logger.logDebug("MediaAppService.Metadata", "updateBitmap");
		if(!bitmapsEqual(albumArt, artwork))
		{
			Logger.logDebug("MediaAppService.Metadata", "updateBitmap not the same");
			if(albumArt != null)
			{
				albumArt.recycle();
				albumArt = null;
			}
			if(artwork == null)
			{
				albumArt = null;
			}
			else
			{
				albumArt =	artwork.copy(Bitmap.Config.ARGB_8888, false);
			}
			dirty = true;
			// This also counts a change from some art to no art.
			generation++;
		}
	}

	public long getGeneration() {
		return generation;
	}

	public Bitmap getAlbumArt() {
		return albumArt;
	}

	/**
	 * Returns null when there is no art; otherwise returns the bitmap with the current generation.
	 */
	public CachedIcon toArtwork() {
		return (getAlbumArt() == null) ? null : new CachedIcon(getAlbumArt(),
				getGeneration());
	}

	/**
	 * Duration, sourceLabel, generation and the dirty flag are not part of the comparison.
	 */
	@Override
	public boolean equals(Object object) {
		boolean result=false;
		if(object==null || !(object instanceof Metadata))
		{	
			result= super.equals(object);
		}
		else
		{
			Metadata data = (Metadata)object;
			if (objectsEqual(this.artist, data.artist) &&
				objectsEqual(this.trackTitle, data.trackTitle) &&
				objectsEqual(this.albumTitle, data.albumTitle) &&
				objectsEqual(this.packageName, data.packageName) &&
				bitmapsEqual(this.albumArt, data.albumArt) &&
				objectsEqual(this.source, data.source)) {
					result = true;
			}
		}
		return result;
	}

	/**
	 * Two nulls are equal and a single null is not. Otherwise Bitmap.sameAs checks dimensions,
	 * config and pixel data.
	 */
	private boolean bitmapsEqual(Bitmap a1, Bitmap a2) {
		boolean result = false;
		if ((a1 == null) && (a2 == null)) {
			result = true;
		}else if (((a1 == null) && (a2 != null)) || ((a1 != null) && (a2 == null))) {
			result = false;
		}else{
            result = a1.sameAs(a2);
		}
		
        return result;
	}

	private boolean objectsEqual(Object a1, Object a2) {
		boolean result = false;
		if ((a1 == null) && (a2 == null)) {
			result =  true;
		}else if (((a1 == null) && (a2 != null)) || ((a1 != null) && (a2 == null))) {
			result = false;
		}else{
            result = a1.equals(a2);
		}
		
        return result;
	}

	public MediaApiMode getSource() {
		return source;
	}

	/**
	 * Unlike the other setters, this one leaves the dirty flag alone and only reports whether the
	 * mode changed.
	 */
	public boolean setSource(MediaApiMode mode) {
		boolean result = false;
		if (!objectsEqual(this.source, mode)) {
			this.source = mode;
			result = true;
		}
		return result;
	}

	public void setDirty(boolean b) {
		dirty = b;
	}
}
