package com.calrerex.themer.webapi;

/** Lets ThemerApiClient report to a ServerCallback through the ApiCallback hooks. */
public class ServerCallbackAdapter implements ApiCallback {
	private final ServerCallback callback;

	public ServerCallbackAdapter(ServerCallback callback) {
		this.callback = callback;
	}

	public void onStart() {
		callback.onTimeout();
	}

	public void onResult(Object result) {
		callback.onSuccess(result);
	}

	public void onError(Object error) {
		callback.onFailure(error);
	}

	public boolean onIntercept(com.github.kevinsawicki.http.HttpRequest response) {
		return callback.handleResponse(response);
	}

	public void onProgress(Object result) {
		callback.onUnauthorized(result);
	}

	public void onComplete() {
		callback.onOffline();
	}
}
