/*
 * Runnable that loads theme metadata from the given url through the API client and passes along
 * the callback that receives the results. The launcher field is only stored.
 */
package com.calrerex.themer;

import com.calrerex.themer.webapi.ApiCallback;
import com.calrerex.themer.webapi.ThemerApiClient;

class WebApiRequestTask implements Runnable {
	final Launcher launcher;
	final ThemerApiClient api;
	final String url;
	final ApiCallback callback;

	WebApiRequestTask(Launcher launcher, ThemerApiClient api,
			String url, ApiCallback callback) {
		this.launcher = launcher;
		this.api = api;
		this.url = url;
		this.callback = callback;
	}

	@Override
	public void run() {
		api.loadThemeMeta(url, callback);
	}
}
