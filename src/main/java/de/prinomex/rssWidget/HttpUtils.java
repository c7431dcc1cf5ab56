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
	 * Open a HttpUrlConnection with useCache=false and chunked streaming mode
	 * 
	 * @param url
	 *            the address to connect to
	 * @return the connected connection
	 * @throws IOException
	 *             if the connection can not be opened
	 */
	static HttpURLConnection openConnection3(String url) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setUseCaches(false);
		c.setChunkedStreamingMode(0);
		c.setRequestProperty("User-Agent", "Simple RSS Widget");
		c.connect();
		return c;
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
