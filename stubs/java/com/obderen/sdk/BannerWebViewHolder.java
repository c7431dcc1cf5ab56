// Stand-in for a part of the ad SDK com.obderen.sdk that the sources lack (ads are a service that is not
// rebuilt): written from its callers, it does just what they need to run.
package com.obderen.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;
import android.widget.RelativeLayout;

/**
 * The layout an ad's WebView lives in; the WebView fills it.
 */
public class BannerWebViewHolder extends RelativeLayout {

	private final WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	public BannerWebViewHolder(Context context) {
		super(context);
		webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		addView(webView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public WebView getWebView() {
		return webView;
	}

	/**
	 * Shows the given ad markup.
	 */
	public void loadMarkup(String markup) {
		webView.loadDataWithBaseURL(null, markup, "text/html", "UTF-8", null);
	}
}
