/*
 * Callback hooks a web API call reports to: start, progress, result, error, interception,
 * completion.
 */
package com.calrerex.themer.webapi;

public interface ApiCallback {
	public void onStart();
	public void onResult(Object result);
	public void onError(Object error);
	public boolean onIntercept(com.github.kevinsawicki.http.HttpRequest response);
	public void onProgress(Object result);
	public void onComplete();
}
