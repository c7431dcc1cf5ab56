package com.calrerex.superwidget.UI.widgets;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.calrerex.superwidget.MCSView.MCSViewAbstract;

/**
 * An editor bar for one element: inflates getLayoutId() into the editor's root layout, placed by
 * createLayoutParams(), and edits target.
 */
public abstract class BaseWidget {
	protected Activity activity;
	protected MCSViewAbstract target;
	protected View rootView;
	protected RelativeLayout parentLayout;

	public BaseWidget(Activity activity, MCSViewAbstract target, RelativeLayout parent) {
		this.activity = activity;
		this.target = target;
		this.parentLayout = parent;
		rootView = activity.getLayoutInflater().inflate(getLayoutId(), parent, false);
		parent.addView(rootView, createLayoutParams());
	}

	protected abstract int getLayoutId();

	/** Full width along the bottom of the editor. */
	public RelativeLayout.LayoutParams createLayoutParams() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		return params;
	}

	public boolean isShown() {
		return rootView.getParent() != null;
	}

	public void removeView() {
		if (rootView.getParent() != null) {
			parentLayout.removeView(rootView);
		}
	}

	/** The result of an activity this bar started through SetupActivity. */
	public void onIntent(Intent data) {
	}

	/** A locked bar stays open while the element is moved. */
	public boolean isLocked() {
		return false;
	}
}
