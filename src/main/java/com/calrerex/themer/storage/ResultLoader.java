package com.calrerex.themer.storage;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

/**
 * A loader that computes one result in the background (loadInBackground), keeps it, and hands the
 * kept result to a client that starts again instead of loading anew; a content change or reset
 * drops it.
 */
public abstract class ResultLoader extends AsyncTaskLoader<Object> {
	private Object result;

	public ResultLoader(Context context) {
		super(context);
	}

	@Override
	public void deliverResult(Object data) {
		if (isReset()) {
			return;
		}
		result = data;
		if (isStarted()) {
			super.deliverResult(data);
		}
	}

	@Override
	protected void onStartLoading() {
		if (result != null) {
			deliverResult(result);
		}
		if (takeContentChanged() || result == null) {
			forceLoad();
		}
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

	@Override
	protected void onReset() {
		super.onReset();
		onStopLoading();
		result = null;
	}
}
