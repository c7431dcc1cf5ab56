package com.obderen.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Displays the Banner as an interstitial in a dimmed panel window
 * with a close button.
 * 
 */

public class DisplayBannerActivity extends Activity {

	protected RelativeLayout container;
	protected BannerWebViewHolder bannerView;

	protected WebView webView;

	// Get AdSize from calling intent
	BannerAdSize size;

	// Whether to show cache indicator
	boolean cacheIndicatorEnabled;

	// Markup from the calling intent, cached markup if available, and the markup to load
	String markup, cachedMarkup, markupToLoad;

	BannerController bannerController;
	// Main Banner factory
	BannerLoader bannerFactory;
	// Wrapped Reference to Ad Controller
	AdController adController;

	private int bannerWidth, bannerHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate so the panel style applies to the window.
		this.setTheme(android.R.style.Theme_Panel);
		super.onCreate(savedInstanceState);
		
		// Are we online? Loading an interstitial without an internet connection
		// may fail even when cached markup is available
		if (!ConnectivityUtils.isOnline(this)) {
			ObderenLog.debug("obderen.DisplayBannerAct", "No internet connection for Banner display ... finishing()");
			this.finish();
			return;
		}

		// Get data required for loading Ad
		Intent startingIntent = this.getIntent();
		cachedMarkup = startingIntent.getStringExtra("com.obderen.sdk.BANNER_MARKUP_CACHED_EXTRA");
		markup = startingIntent.getStringExtra("com.obderen.sdk.BANNER_MARKUP_EXTRA");
		// The size is decoded by BannerAdSize's creator. loadBanner reads its width and height, so
		// the intent must carry it.
		size = startingIntent.getParcelableExtra("com.obderen.sdk.BANNER_INTERSTITIAL_SIZE_EXTRA");

		markupToLoad = markup; // defaults to markup
		if (cachedMarkup != null) { // check if cached markup is available first
			markupToLoad = cachedMarkup; // use cached markup
			ObderenLog.debug("obderen.DisplayBannerAct", "Loading interstitial using cached markup");
		}

		configureWindow();
		loadBanner();
	}

	protected void loadBanner() {

		// This runs again on every configuration change. A fresh controller is built each time,
		// but the loader created on the first call is reused.
		bannerController = new BannerController(true);
		bannerController.adSize = size;
		cacheIndicatorEnabled = getIntent().getBooleanExtra("com.obderen.sdk.BANNER_CACHE_INDICATOR_ENABLED", false);

		bannerWidth = bannerController.adSize.getWidth();
		bannerHeight = bannerController.adSize.getHeight();

		// Start Banner over interstitial loading process
		if (bannerFactory == null) {
			bannerFactory = new BannerLoader(this, bannerController, markupToLoad);
		}
		bannerController.setBannerLoader(bannerFactory);

		adController = bannerFactory.createAdController(bannerController.adSize, cacheIndicatorEnabled);

		// Start the ad
		bannerController.start();
		// The ad view is expected to be a FrameLayout. addCloseButton logs and returns when it is
		// null.
		final FrameLayout contentView = (FrameLayout) adController.getView();

		addCloseButton(contentView);

		setContentView(contentView);

		attachWebView();

	}

	// Add an ImageView offering close button to the supplied ViewGroup
	protected void addCloseButton(FrameLayout contentView) {

		if (contentView == null) {

			ObderenLog.error("obderen.DisplayBannerAct", "Couldn't add close button. No view provided.");

			return;
		}

		Bitmap closeImage = ObderenResources.getCloseButtonImage(this);

		int closeXOffset = closeImage != null ? closeImage.getWidth() : 0;
		int closeYOffset = closeImage != null ? closeImage.getHeight() : 0;

		// Padding is half the image size. For example, a 40x40 image gives 20 px on each side,
		// exactly what the negative margins below pull the button outward, so it stays within the
		// frame.
		contentView.setPadding(closeXOffset / 2, closeYOffset / 2, closeXOffset / 2, closeYOffset / 2);

		// Create close button
		ImageView closeButton = new ImageView(this);
		closeButton.setImageBitmap(closeImage);
		closeButton.setPadding(0, 0, 0, 0);

		// Let's do some final Preparation to the close button
		closeButton.setOnClickListener(new BannerCloseClickListener(this));
		final FrameLayout.LayoutParams closeButtonLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		closeButtonLayoutParams.gravity = Gravity.RIGHT;
		closeButtonLayoutParams.setMargins(0, -(closeYOffset / 2), -(closeXOffset / 2), 0);

		contentView.addView(closeButton, closeButtonLayoutParams);
	}

	protected void configureWindow() {
		// Set dim amount for AppWall
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.dimAmount = .625f;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		// The webview is detached from the old container first, because attachWebView only re-adds
		// it when it has no parent.
		if (this.webView != null) {
			container.removeView(this.webView);
		}
		ObderenLog.debug("obderen.DisplayBannerAct", "Reconfiguring .... ");
		super.onConfigurationChanged(newConfig);

		if (adController != null) {
			adController.resize(0, 0d);
		}

		ObderenLog.debug("obderen.DisplayBannerAct", "Configuration Change");

		loadBanner();

	}

	public void attachWebView() {
		// The view with id 2 inside the ad view must be a RelativeLayout or this cast fails. It is
		// looked up again after each rebuild.
		container = (RelativeLayout) findViewById(2); // Keep hold on changes

		// Center webview on the relative layout
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		params.setMargins(0, 0, 0, 0);

		// Take the webView from the factory if we don't already have one
		if (webView == null) {
			// The same webview is kept across configuration changes, so its loaded content
			// survives the rebuild.
			bannerView = bannerFactory.webViewHolder;
			webView = bannerView.getWebView();
		}

		// we want to ensure that we don't add a webView that's already set to a parent view
		if (webView.getParent() == null) {
			container.addView(webView, params);
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		ObderenLog.debug("obderen.DisplayBannerAct", "Saving WebView state");
		// This saves webview history and state so onRestoreInstanceState can reload it into the
		// recreated view.
		webView.saveState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		ObderenLog.debug("obderen.DisplayBannerAct", "Restoring WebView state");
		webView.restoreState(savedInstanceState);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

}
