/*
 * Closes the NewsView activity it was given, by calling finish on it whenever the view it listens
 * to is clicked.
 */
package de.prinomex.rssWidget;

import android.view.View;

/**
 * OnClickListener to finish the NewsView activity
 * 
 */
class FinishClickListener implements View.OnClickListener {

	final NewsView newsView;

	FinishClickListener(NewsView newsView) {
		this.newsView = newsView;
	}

	@Override
	public void onClick(View v) {
		newsView.finish();
	}

}
