/*
 * Once the cache load ends, onPostExecute passes the DiskImageCache to showFeed. showFeed wraps it
 * in an ImageManager, builds a NewsPagerAdapter over the NewsView's items, installs that adapter
 * and jumps to the stored position.
 */
package de.prinomex.rssWidget;

import com.c.a.a.CacheLoadTask;
import com.c.a.a.DiskImageCache;
import com.c.a.a.ImageManager;

/**
 * Sets up the news pager on the UI thread once the background task has
 * finished
 *
 */
class NewsLoadTask extends CacheLoadTask {

    final NewsView newsView;

    NewsLoadTask(final NewsView newsView) {
        this.newsView = newsView;
    }

    @Override
    protected void onPostExecute(final DiskImageCache result) {
        showFeed(result);
    }

    protected void showFeed(final DiskImageCache cache) {
        // client must be set first, because the adapter built next receives it as its image
        // loader.
        newsView.client = new ImageManager(cache, newsView.context);
        newsView.pagerAdapter = new NewsPagerAdapter(
                newsView.getSupportFragmentManager(),
                newsView.toItemList(newsView.items), newsView.widgetId,
                newsView.client);
        newsView.pagerAdapter.notifyDataSetChanged();
        newsView.viewPager.setAdapter(newsView.pagerAdapter);
        newsView.viewPager.setCurrentItem(newsView.position, false);
    }
}
