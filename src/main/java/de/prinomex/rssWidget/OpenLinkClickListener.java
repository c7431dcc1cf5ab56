/*
 * On click, takes the item of the fragment at the pager's current position and opens its link with
 * an ACTION_VIEW intent in a new task; pagerAdapter must already have been set by NewsLoadTask.
 */
package de.prinomex.rssWidget;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * OnClickListener to open the link of the current item
 * 
 */
class OpenLinkClickListener implements View.OnClickListener {

	final NewsView newsView;

	OpenLinkClickListener(NewsView newsView) {
		this.newsView = newsView;
	}

	@Override
	public void onClick(View v) {
		ArticleFragment f = (ArticleFragment) newsView.pagerAdapter
				.getItem(newsView.viewPager.getCurrentItem());
		newsView.startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse(f.item.link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

}
