package de.prinomex.rssWidget;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Helper class
 */
public abstract class HttpUtils {

	/**
	 * Open a HttpUrlConnection with useCache=false (no chunked streaming mode: a GET sends no body,
	 * and a connection in streaming mode refuses to read without one)
	 * 
	 * @param url
	 *            the address to connect to
	 * @return the connected connection
	 * @throws IOException
	 *             if the connection can not be opened
	 */
	static HttpURLConnection openConnection(String url) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setUseCaches(false);
		c.setRequestProperty("User-Agent", "Simple RSS Widget");
		c.connect();
		return c;
	}

	/**
	 * The Feedly server: the "feedly_url" setting of the "rssReader" prefs, else the public one.
	 */
	static String feedlyUrl(Context c) {
		return c.getSharedPreferences("rssReader", Context.MODE_PRIVATE).getString("feedly_url",
				"https://cloud.feedly.com");
	}

	/**
	 * 
	 * @param c
	 *            the context to check
	 * @return true, if the package name of the given context is the one of
	 *         the mycolor.screen Themer
	 */
	static boolean isThemerInstalled(Context c) {
		return c.getPackageName().equals("com.calrerex.themer");
	}
}
