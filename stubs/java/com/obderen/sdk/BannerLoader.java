// Stand-in for a part of the ad SDK com.obderen.sdk that the sources lack (ads are a service that is not
// rebuilt): written from its callers, it does just what they need to run.
package com.obderen.sdk;

import android.content.Context;
import android.graphics.Color;

/**
 * Makes the WebView holder for a banner's markup and the ad controllers that frame it.
 */
public class BannerLoader {

	public final BannerWebViewHolder webViewHolder;

	private final Context context;
	private final BannerController bannerController;
	private final String markup;
	private boolean loaded;

	public BannerLoader(Context context, BannerController bannerController, String markup) {
		this.context = context;
		this.bannerController = bannerController;
		this.markup = markup;
		this.webViewHolder = new BannerWebViewHolder(context);
	}

	/**
	 * A controller showing this loader's holder at the given size, framed in the cache
	 * indicator colour when asked for.
	 */
	public AdController createAdController(BannerAdSize size, boolean cacheIndicatorEnabled) {
		int frameColor = cacheIndicatorEnabled ? ObderenResources.CACHE_INDICATOR_COLOR : Color.BLACK;
		return new AdController(context, webViewHolder, size, frameColor);
	}

	void load() {
		if (!loaded && markup != null) {
			ObderenLog.debug("obderen.BannerLoader", "Loading markup, interstitial=" + bannerController.interstitial);
			webViewHolder.loadMarkup(markup);
			loaded = true;
		}
	}
}
