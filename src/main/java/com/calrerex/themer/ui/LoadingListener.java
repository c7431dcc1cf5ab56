package com.calrerex.themer.ui;

/**
 * Told when a list has finished loading.
 */
public interface LoadingListener {
	void onLoadFinished();
}
