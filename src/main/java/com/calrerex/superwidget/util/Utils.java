/*
 * Holds helpers for logging intent extras, checking connectivity, fetching a URL over HTTP,
 * capitalizing words and formatting timestamps relative to today. fetchHttpData builds on
 * openConnection and returns the whole body as one string, or null on any failure. formatTimestamp
 * fills a static list of three formats on its first call, read through the three index fields, and
 * keeps using the formats built from that first call's context.
 */
package com.calrerex.superwidget.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.calrerex.superwidget.ResourceIds;
import com.calrerex.themer.logging.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class Utils {
	/**
	 * Filled once by formatTimestamp in the order time, weekday, date, which matches the index
	 * fields below.
	 */
	private static List<DateFormat> dateFormats;
	/**
	 * One day is 86,400,000 ms, which fits in an int.
	 */
	private static int dayMillis = (int) DateUtils.DAY_IN_MILLIS;
	private static int timeFormatIndex = 0;
	private static int weekdayFormatIndex = 1;
	private static int dateFormatIndex = 2;
	
	public static void printIntentExtras(Intent intent) {
		Logger.logDebug("utils", "printExtrasFromIntent()::"
				+ intent.getAction());
		Bundle extras = intent.getExtras();
		// An intent with no extras, or an empty bundle, logs a single line instead of key=value
		// pairs.
		if (extras == null || extras.isEmpty()) {
			Logger.logDebug("utils", "printExtrasInIntent()::extras are null");
		} else {
			Set<String> keys = extras.keySet();
			if (keys == null || keys.isEmpty()) {
				Logger.logDebug("utils",
						"printExtrasInIntent()::keys are null");
			} else {
				Iterator<String> iter = keys.iterator();
				while (iter.hasNext()) {
					String key = iter.next();
					Logger.logDebug("utils", "" + key + "=" + extras.get(key)
							+ "\n");
				}
			}
		}
	}
	
	/**
	 * Returns true when there is no active network, when that network is not connected, or when
	 * the lookup throws, since info then stays null.
	 */
	public static boolean isNetworkUnreachable(Context context) {
		NetworkInfo info = null;
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			info = cm.getActiveNetworkInfo();
		} catch (Exception e) {
			Log.e("utils", "isNetworkUnreachable()", e);
		}
		if (info == null || !info.isConnected()) {
			return true;
		}

		return false;
	}

	/**
	 * Connects before returning, with caching off and chunked streaming at the default chunk size
	 * (0), and the caller must disconnect. A malformed spec throws MalformedURLException, which is
	 * an IOException.
	 */
	public static HttpURLConnection openConnection(String spec) throws IOException {
		URL url = new URL(spec);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setUseCaches(false);
		connection.setChunkedStreamingMode(0);
		connection.setRequestProperty("User-Agent", "SW/0.0");
		connection.connect();
		return connection;
	}
	
	public static String fetchHttpData(String uri) {
		Logger.logDebug("utils", "getHTTPData()::uri=" + uri);
		StringBuilder builder = new StringBuilder();
		HttpURLConnection conn = null;
		BufferedReader stream = null;
		try {
			conn=openConnection(uri);
			// The stream is opened before the status check. For error statuses getInputStream
			// throws, so those responses take the IOException path rather than the non-200 return,
			// and both paths give null.
			stream = new BufferedReader(
					new InputStreamReader(conn .getInputStream() ));
			
			if(conn.getResponseCode()!=200){
				Logger.logDebug("utils",
						"getWeatherForLocation()::http response code="
								+ conn.getResponseCode());
				return null;
			}


			String line = null;
			// readLine strips line terminators, so the lines of a body are joined with no
			// separator: "a\nb" comes back as "ab".
			while ((line = stream.readLine()) != null) {
				builder.append(line);
			}
		} catch (IOException e) {
			Log.e("utils", "server read error=", e);
			return null;
		}finally{
			// the reader is closed if it was opened; the connection is always released
			if(stream!=null){
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(conn!=null){
				try{
					conn.disconnect();
				}catch(Exception ce){}
			}
		}
		return builder.toString();
	}
	
	/**
	 * convert the input string into a string with all words capitalized
	 */
	public static String capitalizeWords(String value){
		// Null and empty input are returned unchanged. Splitting on single spaces keeps the inner
		// spacing, because runs of spaces give empty tokens, but trailing spaces are dropped by
		// split: "hello  WORLD " becomes "Hello  World".
		if(!TextUtils.isEmpty(value)){

			String[] array = value.split(" ");

			// A string of only spaces splits to an empty array, so it is treated as one word and
			// comes back as it was.
			if(array==null || array.length==0)
				array = new String[] { value };
			StringBuilder builder = new StringBuilder("");
			{
				boolean first = true;
				for (String string : array){
					if(first)
						first = false;
					else 
						builder.append(" ");
					builder.append(capitalizeWord(string));
				}
			}

			value = builder.toString();
		}
		return value;
	}

	/**
	 * Uppercases the first character and lowercases the rest, so "hELLO" becomes "Hello". A null
	 * word throws NullPointerException.
	 */
	public static String capitalizeWord(String word){
		int len = word.length();
		if(len!=0){
			if(len==1){
				return word.toUpperCase();
			}else
				return word.substring(0,1).toUpperCase()+word.substring(1).toLowerCase();
		}
		return word;
	}

	/**
	 * Format timestamp for today will show the time like 12:00.
	 * For yesterday will show "Yesterday 12:00".
	 * For this week will show "Monday 12:00".
	 * For other time will show date like "01/01/2012 12:00".
	 *
	 * @return formatted string or null if there is an error
	 */
	public static String formatTimestamp(Context context,  long timestampMillis) {
		// The formats are built with the first caller's context, so later calls keep that locale
		// and 12- or 24-hour setting.
		if (dateFormats == null) {
			dateFormats = new ArrayList<DateFormat>();
			dateFormats.add(android.text.format.DateFormat
					.getTimeFormat(context));
			dateFormats.add(new SimpleDateFormat("EEEE"));
			dateFormats.add(android.text.format.DateFormat
					.getDateFormat(context));
		}

		String date = null;
		try {
			Calendar now = Calendar.getInstance();

			Calendar posted = Calendar.getInstance();
			posted.setTimeInMillis(timestampMillis);
			Logger.logDebug("utils", "DAY_OF_YEAR="
					+ now.get(Calendar.DAY_OF_YEAR) + "::"
					+ posted.get(Calendar.DAY_OF_YEAR));
			// Both calendars are cut to local midnight so the difference counts calendar days, not
			// 24-hour spans: 23:00 yesterday to 01:00 today counts as 1.
			for (Calendar c : new Calendar[] { now, posted }) {
				c.set(Calendar.HOUR_OF_DAY, 0);
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.SECOND, 0);
				c.set(Calendar.MILLISECOND, 0);
			}
			// Rounding absorbs 23- or 25-hour daylight-saving days: a 23-hour gap is 0.958, which
			// rounds to 1. A future timestamp gives a negative count and takes the weekday branch.
			long diffDays = Math.round((double) (now.getTimeInMillis()
					- posted.getTimeInMillis()) / dayMillis);

			// today show time only
			Date d = new Date(timestampMillis);
			if (diffDays == 0) {
				date = new String(dateFormats.get(timeFormatIndex).format(d));
			} else if (diffDays == 1) {
				date = new String(context.getResources().getString(ResourceIds.yesterday) + " "
						+ dateFormats.get(timeFormatIndex).format(d));
			} else if (diffDays < 7) {
				date = new String(dateFormats.get(weekdayFormatIndex).format(d)
						+ " " + dateFormats.get(timeFormatIndex).format(d));
			} else {
				date = new String(dateFormats.get(dateFormatIndex).format(d)
						+ " " + dateFormats.get(timeFormatIndex).format(d));
			}
		} catch (Exception e) {
		}
		return date;
	}
	
}
