package com.calrerex.themer.webapi;

/**
 * ApiCallback's hooks under the names the account screens use (they are Activities, whose own
 * onStart() rules out ApiCallback's names): handleResponse = onIntercept, onSuccess = onResult,
 * onFailure = onError, onUnauthorized = onProgress, onTimeout = onStart, onOffline = onComplete.
 * ServerCallbackAdapter hands one to ThemerApiClient.
 */
public interface ServerCallback {
	public boolean handleResponse(com.github.kevinsawicki.http.HttpRequest response);
	public void onSuccess(Object data);
	public void onFailure(Object data);
	public void onUnauthorized(Object data);
	public void onTimeout();
	public void onOffline();
}
