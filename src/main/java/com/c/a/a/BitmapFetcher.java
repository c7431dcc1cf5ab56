package com.c.a.a;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A Bitmap fetcher.<p/>
 *
 * Use {@link BitmapFetcher#fetch(String, StreamParser)} passing an instance of Bitmap {@link StreamParser} for Bitmap to fetch with an {@link java.net.HttpURLConnection}.
 */
class BitmapFetcher {

	/**
	 * Converts the stream obtained to the type <T>
	 * @param <T> The type with which the caller works, usually Bitmap
	 * @param url The url to fetch content from
	 * @param parser A {@link StreamParser} implementation that converts the stream to <T>
	 * @return An instance of <T> if it was fetched successfully. Otherwise, null.
	 */
	@SuppressWarnings("finally")
	public <T> T fetch(String url, StreamParser<T> parser) {

		HttpURLConnection urlConnection = null;
		InputStream in = null;

		try {

			urlConnection = (HttpURLConnection) new URL(url).openConnection();
			urlConnection.setUseCaches(true);

			in = new SkipSafeInputStream(urlConnection.getInputStream());
			return parser.parse(in);

		} catch (IOException e) {
			Log.e("BitmapConnection", "", e);
			return null;
		} finally {
			if (in != null) {
				try { in.close(); } catch (IOException ignored) {}
			}

			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
	}
}
