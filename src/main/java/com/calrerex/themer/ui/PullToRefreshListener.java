package com.calrerex.themer.ui;

import android.view.View;

/**
 * A list that reloads when pulled down at its top; onLoadFinished ends the refresh.
 */
public interface PullToRefreshListener extends LoadingListener {
	void onRefresh(View view);
}
