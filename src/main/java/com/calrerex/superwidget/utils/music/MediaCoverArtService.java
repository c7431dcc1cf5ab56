/*
 * Handles each intent on the IntentService worker thread by reading the "Album" extra and finding
 * that album's art in the media store with two queries. The first query finds tracks whose album
 * equals the name and takes the album id of the first one by title. The second query reads that
 * album's art path. When an album row is found, a BROADCAST_UPDATE_COVERART intent naming the
 * album is sent to MediaIntentService, with the art file as its data when a path exists.
 */
package com.calrerex.superwidget.utils.music;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore.Audio.Albums;
import android.provider.MediaStore.Audio.Media;

import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.music.mediamanager.MediaIntentService;

import java.io.File;

/**
 * Looks up the album art of an album in the media store and passes it on to
 * MediaIntentService.
 */
public class MediaCoverArtService extends IntentService {

	@Override
	protected void onHandleIntent(Intent intent) {
		Logger.logDebug("MediaAppService.MediaCoverArtService",
				"onHandleIntent : " + intent.getAction());
		// A null or empty album name makes loadCoverArt skip both queries and send nothing.
		loadCoverArt(intent.getExtras().getString("Album"));
	}

	public MediaCoverArtService() {
		super("MediaCoverArtService");
	}

	private void loadCoverArt(String albumName) {
		Logger.logDebug("MediaAppService.MediaCoverArtService",
				"getCoverArt for album:" + albumName);
		Cursor mediaCursor = null;
		Cursor artCursor = null;
		String[] colums = {
				Media.DATA, Media._ID, Media.TITLE,
				Media.DISPLAY_NAME, Media.MIME_TYPE,
				Media.ALBUM_ID };
		try {
			String album = null;
			if (albumName != null && albumName.length() > 0) {
				// Query for only the album name
				String selectClause = Media.ALBUM + "=?";
				String[] selectionArgs = { albumName };
				String sortOrder = Media.TITLE;
				mediaCursor = getContentResolver().query(
						Media.EXTERNAL_CONTENT_URI, colums,
						selectClause, selectionArgs, sortOrder);
				// Only the first track sorted by title decides the album id. If two albums share a
				// name, the album of the alphabetically first track supplies the art.
				if (mediaCursor.moveToFirst()) {
					album = mediaCursor.getString(mediaCursor
							.getColumnIndex(Media.ALBUM_ID));
					Logger.logDebug("MediaAppService.MediaCoverArtService",
							mediaCursor.getString(mediaCursor
									.getColumnIndex(Media.DISPLAY_NAME))
											+ " : " + album);
				} else {
					Logger.logDebug("MediaAppService.MediaCoverArtService",
							"ALBUM_ID NOT FOUND");
				}
				if (album != null) {
					String[] art = { Albums.ALBUM_ART };
					String selectClauseArt = BaseColumns._ID
							+ "=?";
					// The album id read as a string is matched against the _ID column of the
					// albums table.
					String[] selectionArgsArt = { album };
					artCursor = getContentResolver()
							.query(Albums.EXTERNAL_CONTENT_URI,
									art, selectClauseArt,
									selectionArgsArt, null);
					if (artCursor.moveToFirst()) {
						String albumArt = artCursor
								.getString(artCursor
										.getColumnIndex(Albums.ALBUM_ART));
						Logger.logDebug("MediaAppService.MediaCoverArtService",
								"ART = " + albumArt);
						Intent bintent = new Intent(
								this,
								MediaIntentService.class);
						bintent.setAction("com.calrerex.themer.music.mediamanager.MediaIntentService.BROADCAST_UPDATE_COVERART");
						bintent.putExtra("Album", albumName);
						// Without an art path the intent is still sent, only without a data URI.
						if (albumArt != null) {
							bintent.setData(Uri.fromFile(new File(
									albumArt)));
						}
						startService(bintent);
					} else {
						Logger.logDebug("MediaAppService.MediaCoverArtService",
								"ALBUM_ART NOT FOUND");
					}
				}
			}
		} finally {
			// The cursors are closed one at a time and errors from close are swallowed, so a
			// failing close does not stop the other cursor from closing.
			if (mediaCursor != null) {
				try {
					mediaCursor.close();
				} catch (Exception e) {
					// Ignore
				}
			}
			if (artCursor != null) {
				try {
					artCursor.close();
				} catch (Exception e) {
					// Ignore
				}
			}
		}

	}

}
