/*
 * Fetches sponsored folder data from the web API on the service's worker thread and stores it in
 * SponsoredItemsCache. onHandleIntent starts the request with this service as the callback.
 * onResult first checks that the text parses as JSON, then saves it, records the time and clears
 * the cache's pending flag. A bad response, a failed save, onError or a thrown exception sets that
 * flag instead. startDownload is the static entry point.
 */
package com.calrerex.themer.categorization;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.webapi.ApiCallback;
import com.calrerex.themer.webapi.ThemerApiClient;
import com.github.kevinsawicki.http.HttpRequest;

public class SponsoredItemsDownloader extends IntentService implements
		ApiCallback {
	public static final String TAG = SponsoredItemsDownloader.class
			.getSimpleName();

	public SponsoredItemsDownloader() {
		super(TAG);
	}

	/**
	 * The name argument is ignored; both constructors pass TAG.
	 */
	public SponsoredItemsDownloader(String name) {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			SponsoredItemsCache.getInstance(this);
			ThemerApiClient.getInstance().loadSponsoredFolders(this, null);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception while starting the request marks the download pending.
			SponsoredItemsCache.getInstance(this).setPendingOps();
		}
	}

	/**
	 * If the check throws a JsonParseException, nothing is stored and false is returned.
	 */
	private boolean storeResponse(String result) {
		try {
			// The parsed tree is discarded; this only checks the syntax. For example, "{" fails
			// and nothing is stored.
			new com.google.gson.JsonParser().parse(result);
		} catch (com.google.gson.JsonParseException e) {
			Log.w(TAG, "Invalid response obtained : " + result);
			return false;
		}
		// The save result is returned, so a failed save also ends with the pending flag set.
		return SponsoredItemsCache.getInstance(this).saveItems(result);
	}

	@Override
	public void onResult(Object result) {
		Log.d(TAG, "Response String : " + (String) result);
		if (storeResponse((String) result)) {
			SponsoredItemsCache.getInstance(this).setLastUpdateTime(
					Long.toString(System.currentTimeMillis()));
			SponsoredItemsCache.getInstance(this).clearPendingOps();
		} else {
			SponsoredItemsCache.getInstance(this).setPendingOps();
		}
	}

	@Override
	public void onError(Object error) {
		Logger.logError(TAG,
				"RPC returned failure. Setting pending operations", null);
		SponsoredItemsCache.getInstance(this).setPendingOps();
	}

	@Override
	public void onProgress(Object waiting) {
	}

	@Override
	public boolean onIntercept(HttpRequest response) {
		if (response.code() == 200) {
			return true;
		} else {
			Logger.logError(TAG,
					"HttpResonse Error, Return code : "
							+ response.code(), null);
			return false;
		}
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onComplete() {
	}

	public static void startDownload(Context context) {
		context.startService(new Intent(context, SponsoredItemsDownloader.class));
	}
}
