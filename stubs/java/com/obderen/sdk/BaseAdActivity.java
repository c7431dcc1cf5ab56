// Stand-in for a part of the ad SDK com.obderen.sdk that the sources lack (ads are a service that is not
// rebuilt): written from its callers, it does just what they need to run.
package com.obderen.sdk;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Base of the app wall activities: holds the WebView with the wall's markup, which the
 * subclasses place in their layout.
 */
public abstract class BaseAdActivity extends Activity {

	private BannerWebViewHolder contentContainerView;

	/**
	 * Creates the holder once and loads the markup the starting intent carries.
	 */
	protected void buildLayout() {
		if (contentContainerView == null) {
			contentContainerView = new BannerWebViewHolder(this);
			String markup = getIntent().getStringExtra("com.obderen.sdk.APP_WALL_MARKUP_EXTRA");
			if (markup != null) {
				contentContainerView.loadMarkup(markup);
			}
		}
	}

	protected abstract void attachWebView();

	protected abstract ViewGroup getContentContainer();

	protected BannerWebViewHolder getContentContainerView() {
		return contentContainerView;
	}
}
