package com.calrerex.themer.ui;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Pull to refresh for a list: dragging down while the list is at its top shows the header with its
 * title; letting go past the threshold shows the progress and asks the listener to refresh, and
 * finishRefresh hides the header again.
 */
public class PullToRefreshHelper implements View.OnTouchListener {
	private final float threshold;
	private AbsListView list;
	private PullToRefreshListener listener;
	private View header;
	private TextView title;
	private ProgressBar progress;
	private float startY = -1;
	private boolean refreshing;

	public PullToRefreshHelper(Activity activity) {
		threshold = 80 * activity.getResources().getDisplayMetrics().density;
	}

	public void attach(Activity activity, AbsListView list, PullToRefreshListener listener, View header,
			TextView title, ProgressBar progress) {
		this.list = list;
		this.listener = listener;
		this.header = header;
		this.title = title;
		this.progress = progress;
		list.setOnTouchListener(this);
	}

	private boolean atTop() {
		return list.getChildCount() == 0
				|| (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (refreshing) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startY = atTop() ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (startY < 0 && atTop()) {
				startY = event.getY();
			}
			if (startY >= 0 && event.getY() - startY > 0) {
				header.setVisibility(View.VISIBLE);
				title.setVisibility(View.VISIBLE);
				progress.setVisibility(View.GONE);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (startY >= 0 && event.getY() - startY > threshold && event.getActionMasked() == MotionEvent.ACTION_UP) {
				refreshing = true;
				title.setVisibility(View.GONE);
				progress.setIndeterminate(true);
				progress.setVisibility(View.VISIBLE);
				listener.onRefresh(header);
			} else {
				header.setVisibility(View.GONE);
			}
			startY = -1;
			break;
		}
		return false;
	}

	public void finishRefresh() {
		refreshing = false;
		progress.setVisibility(View.GONE);
		header.setVisibility(View.GONE);
	}
}
