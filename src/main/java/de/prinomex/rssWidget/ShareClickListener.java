/*
 * On click, starts the share intent that the fragment at the pager's current position builds; this
 * depends on pagerAdapter having been set by NewsLoadTask.
 */
package de.prinomex.rssWidget;

import android.view.View;

/**
 * OnClickListener to share the current item
 * 
 */
class ShareClickListener implements View.OnClickListener {

	final NewsView newsView;

	ShareClickListener(NewsView newsView) {
		this.newsView = newsView;
	}

	@Override
	public void onClick(View v) {
		ArticleFragment f = (ArticleFragment) newsView.pagerAdapter
				.getItem(newsView.viewPager.getCurrentItem());
		newsView.startActivity(f.createShareIntent());
	}
}
