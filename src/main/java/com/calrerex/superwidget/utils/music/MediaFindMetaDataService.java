/*
 * Fills in a missing artist or album for a track from the media store. startMetadataLookup counts
 * blank fields and starts this service with album, track, artist and package extras.
 * onHandleIntent then queries by the two known fields. It always sends a BROADCAST_FIX_METADATA
 * intent to MediaIntentService with the three values, whether or not the lookup found anything. A
 * missing track title is never looked up, so such intents come back with their values unchanged.
 */
package com.calrerex.superwidget.utils.music;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore.Audio.Media;

import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.music.mediamanager.MediaIntentService;
import com.calrerex.themer.music.mediamanager.Metadata;

/**
 * Looks up a missing artist or album of a track in the media store.
 */
public class MediaFindMetaDataService extends IntentService {

	public MediaFindMetaDataService() {
		super("MediaFindMetaDataService");
	}

	/**
	 * Starts a lookup when exactly one of artist, track and album is missing.
	 */
	public static void startMetadataLookup(Metadata metadata,
			Context context) {
		// Example: a blank artist with title and album set gives 3 - 1 = 2, the only count that
		// passes the check below. A count of 3 means nothing is missing, and 1 or 0 leaves only
		// one known field or none to search with.
		int presentFields = 3;
		if (isBlank(metadata.getArtist())) {
			presentFields--;
		}
		if (isBlank(metadata.getTrackTitle())) {
			presentFields--;
		}
		if (isBlank(metadata.getAlbumTitle())) {
			presentFields--;
		}
		if (presentFields < 2 || presentFields >= 3) {
			return;
		}
		// LOOK for a missing Metadata !!!
		Intent intent = new Intent(context,
				MediaFindMetaDataService.class);
		intent.setAction("com.mycolorscrenn.themer.MediaFindMetaDataService.LOOKUP_MISSING_METADATA");
		intent.putExtra("Album", metadata.getAlbumTitle());
		intent.putExtra("Track", metadata.getTrackTitle());
		intent.putExtra("Artist", metadata.getArtist());
		intent.putExtra("Package", metadata.getPackageName());
		context.startService(intent);
	}

	/**
	 * Whitespace-only strings count as blank, so an artist of "  " starts a lookup just as null
	 * does.
	 */
	private static boolean isBlank(String string) {
		if (string == null) {
			return true;
		}
		if (string.trim().length() > 0) {
			return false;
		}
		return true;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Logger.logDebug("MediaFindMetaDataService",
				"onHandleIntent : " + intent.getAction());
		String album = intent.getStringExtra("Album");
		String track = intent.getStringExtra("Track");
		String artist = intent.getStringExtra("Artist");
		// Only one of these branches runs for intents from startMetadataLookup, which sends
		// exactly one blank field. If the lookup finds nothing, that field becomes null.
		if (isBlank(artist) && !isBlank(track) && !isBlank(album)) {
			artist = findArtist(track, album);
		}
		if (isBlank(album) && !isBlank(track) && !isBlank(artist)) {
			album = findAlbum(track, artist);
		}
		// Sent even when nothing was found, carrying the original values and null for a field
		// whose lookup failed.
		Intent bintent = new Intent(this, MediaIntentService.class);
		bintent.setAction("com.calrerex.themer.music.mediamanager.MediaIntentService.BROADCAST_FIX_METADATA");
		bintent.putExtra("Album", album);
		bintent.putExtra("Track", track);
		bintent.putExtra("Artist", artist);
		startService(bintent);
	}

	/**
	 * Needs an exact match on album and title, and the first row by title wins. Returns null when
	 * no row matches or the query gives no cursor.
	 */
	private String findArtist(String track, String album) {
		Logger.logDebug("MediaFindMetaDataService", "findArtist ('"
				+ track + "','" + album + "')");
		Cursor mediaCursor = null;
		String[] colums = {
				Media.DATA, Media._ID, Media.TITLE,
				Media.DISPLAY_NAME, Media.MIME_TYPE,
				Media.ALBUM_ID, Media.ARTIST };
		String artist = null;
		try {
			String selectClause = Media.ALBUM + "=? AND "
					+ Media.TITLE + "=?";
			String[] selectionArgs = { album, track };
			String sortOrder = Media.TITLE;
			mediaCursor = getContentResolver().query(
					Media.EXTERNAL_CONTENT_URI, colums,
					selectClause, selectionArgs, sortOrder);
			// The ARTIST column can be read here because it is included in the projection above.
			if (mediaCursor != null && mediaCursor.moveToFirst()) {
				artist = mediaCursor.getString(mediaCursor
						.getColumnIndex(Media.ARTIST));
				Logger.logDebug("MediaFindMetaDataService",
						mediaCursor.getString(mediaCursor
								.getColumnIndex(Media.DISPLAY_NAME))
								+ " : "
								+ artist);
			} else {
				Logger.logDebug("MediaFindMetaDataService",
						"ALBUM_ID NOT FOUND");
			}
		} finally {
			if (mediaCursor != null) {
				try {
					mediaCursor.close();
				} catch (Exception e) {
					// Ignore
				}
			}
		}
		return artist;
	}

	/**
	 * Works like findArtist, with artist and title as the keys and the ALBUM column as the result.
	 * Returns null when no row matches or no cursor comes back, and when several rows match, the
	 * first row by title decides.
	 */
	private String findAlbum(String track, String artist) {
		Logger.logDebug("MediaFindMetaDataService", "findAlbum ('"
				+ track + "','" + artist + "')");
		Cursor mediaCursor = null;
		String[] colums = {
				Media.DATA, Media._ID, Media.TITLE,
				Media.DISPLAY_NAME, Media.MIME_TYPE,
				Media.ALBUM_ID, Media.ALBUM, Media.ARTIST };
		String album = null;
		try {
			// Both values are bound as selection arguments, so quotes in a title or artist need no
			// escaping.
			String selectClause = Media.ARTIST + "=? AND "
					+ Media.TITLE + "=?";
			String[] selectionArgs = { artist, track };
			String sortOrder = Media.TITLE;
			mediaCursor = getContentResolver().query(
					Media.EXTERNAL_CONTENT_URI, colums,
					selectClause, selectionArgs, sortOrder);
			if (mediaCursor != null && mediaCursor.moveToFirst()) {
				album = mediaCursor.getString(mediaCursor
						.getColumnIndex(Media.ALBUM));
				Logger.logDebug("MediaFindMetaDataService",
						mediaCursor.getString(mediaCursor
								.getColumnIndex(Media.DISPLAY_NAME))
								+ " : "
								+ album);
			} else {
				Logger.logDebug("MediaFindMetaDataService",
						"ALBUM NOT FOUND");
			}
		} finally {
			if (mediaCursor != null) {
				try {
					mediaCursor.close();
				} catch (Exception e) {
					// Ignore
				}
			}
		}
		return album;
	}

}
