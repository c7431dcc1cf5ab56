// Stand-in for a part of the ad SDK com.obderen.sdk that the sources lack (ads are a service that is not
// rebuilt): written from its callers, it does just what they need to run.
package com.obderen.sdk;

/**
 * Drives one banner: which size it has, whether it shows as an interstitial, and the loader
 * that puts its markup into the WebView.
 */
public class BannerController {

	public BannerAdSize adSize;

	final boolean interstitial;

	private BannerLoader bannerLoader;

	public BannerController(boolean interstitial) {
		this.interstitial = interstitial;
	}

	public void setBannerLoader(BannerLoader bannerLoader) {
		this.bannerLoader = bannerLoader;
	}

	/**
	 * Starts the ad: the loader shows its markup (once; later starts keep the loaded page).
	 */
	public void start() {
		if (bannerLoader != null) {
			bannerLoader.load();
		}
	}
}
