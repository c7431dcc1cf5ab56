package de.prinomex.rssWidget;

import com.c.a.a.d;
import com.c.a.a.e;
import com.c.a.a.l;

/**
 * Sets up the news pager on the UI thread once the background task has
 * finished
 *
 */
class NewsLoadTask extends l {

    final NewsView newsView;

    NewsLoadTask(final NewsView newsView) {
        this.newsView = newsView;
    }

    @Override
    protected void onPostExecute(final Object result) {
        // result must be a d. Any other type throws ClassCastException here.
        showFeed((d) result);
    }

    protected void showFeed(final d cache) {
        // The client is created first because the adapter below takes it as its image loader.
        newsView.client = new e(cache, newsView.context);
        newsView.pagerAdapter = new NewsPagerAdapter(
                newsView.getSupportFragmentManager(),
                newsView.toItemList(newsView.items), newsView.widgetId,
                newsView.client);
        newsView.pagerAdapter.notifyDataSetChanged();
        newsView.viewPager.setAdapter(newsView.pagerAdapter);
        // false jumps straight to the stored position without a scroll animation.
        newsView.viewPager.setCurrentItem(newsView.position, false);
    }
}
