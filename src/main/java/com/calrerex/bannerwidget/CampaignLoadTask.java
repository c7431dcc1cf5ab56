/*
 * Fetches a JSON document with HttpURLConnection on AsyncTask's background thread and parses it
 * with Gson into a campaigns object. onPostExecute then hands the result to the fragment on the
 * main thread. Any failure is logged and replaced by an empty campaigns object, so the fragment
 * never receives null.
 */
package com.calrerex.bannerwidget;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;

/**
 * Fetches the campaigns from the ad source's URL and hands them to the fragment; a failed
 * fetch gives an empty list.
 */
class CampaignLoadTask extends AsyncTask<String, Void, ObderenCampaigns> {

	private final WidgetFragment fragment;

	CampaignLoadTask(WidgetFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected ObderenCampaigns doInBackground(String... urls) {
		ObderenCampaigns campaigns = null;
		try {
			// Only the first URL passed to execute is read.
			HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
			// A 5 s connect timeout and a 10 s read timeout let a stalled server end in a timeout
			// exception, which the outer catch logs.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(10000);
			try {
				Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
				campaigns = new Gson().fromJson(reader, ObderenCampaigns.class);
				reader.close();
			} finally {
				// This runs even when reading or parsing throws, so the connection is always
				// released.
				connection.disconnect();
			}
		} catch (Exception e) {
			Log.e("BannerWidget", "Could not load campaigns from " + urls[0], e);
		}
		// Gson returns null for an empty body, and that case falls back to an empty object as
		// well.
		return campaigns != null ? campaigns : new ObderenCampaigns();
	}

	@Override
	protected void onPostExecute(ObderenCampaigns campaigns) {
		fragment.showCampaigns(campaigns);
	}
}
