/*
 * Shows the app wall as a floating panel over a dimmed activity, with a close button straddling
 * the wall's top-right corner. onCreate sets the panel theme, buildLayout creates the view tree,
 * and attachWebView places the content container view under the view with id 2.
 */
package com.obderen.sdk;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Displays the AppWall in a dimmed panel window with a close button.
 * This class extends BaseAdActivity and gets the same functionality.
 * 
 */

@SuppressLint("SetJavaScriptEnabled")
public class DisplayAppWallActivity extends BaseAdActivity {
	
	protected RelativeLayout wallContainer;
	private int cacheIndicatorColor;
	
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so the panel style applies when the window is set
		// up.
		this.setTheme(android.R.style.Theme_Panel);
		super.onCreate(savedInstanceState);
		
		buildLayout();
		attachWebView();
	}
	
	@Override
	protected void buildLayout() {
		super.buildLayout();
		//Load the appropriate cacheIndicatorColor based on whether the cache indicator was requested.
		cacheIndicatorColor = getIntent().getBooleanExtra("com.obderen.sdk.APP_WALL_CACHE_INDICATOR_ENABLED", false) ? ObderenResources.CACHE_INDICATOR_COLOR : Color.BLACK;

		//Set dim amount for AppWall
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Darkens what lies behind the window by 0.625 on a scale where 0 is none and 1 is black;
		// it only takes effect once FLAG_DIM_BEHIND is added.
		lp.dimAmount = .625f;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		//Create assets.
		Bitmap closeImage = ObderenResources.getCloseButtonImage(this);	
		int closeXOffset = closeImage != null ? closeImage.getWidth() : 0;
		int closeYOffset = closeImage != null ? closeImage.getHeight() : 0;

		//Create background view (dimmed background)
		FrameLayout contentView = new FrameLayout(this);
		contentView.setId(1);
		contentView.setBackgroundColor(Color.TRANSPARENT);
		// Clipping is off so the part of the close button pushed past the padding by its negative
		// margins still draws.
		contentView.setClipChildren(false);
		contentView.setClipToPadding(false);
		// Padding equals the close image size on every side, giving the button room to hang
		// outside the wall; a 40x40 image gives 40 px of padding, a null image none.
		contentView.setPadding(closeXOffset, closeYOffset, closeXOffset, closeYOffset);

		//We create a custom view holder for the webview
		BannerWebViewHolder contentContainerView = getContentContainerView();
		contentContainerView.setId(2);
		contentContainerView.setBackgroundColor(Color.WHITE);
		contentContainerView.setBackgroundDrawable(ObderenResources.getBackgroundDrawable(cacheIndicatorColor));
		contentContainerView.setPadding(1, 1, 1, 1);

		final FrameLayout.LayoutParams contentContainerLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);				
		contentContainerLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		contentContainerLayoutParams.setMargins(0, 0, 0, 0);

		//Create close button
		ImageView closeButton = new ImageView(this);
		closeButton.setImageBitmap(closeImage);
		closeButton.setPadding(0, 0, 0, 0);
		closeButton.setOnClickListener(new AppWallClickListener(this));

		final FrameLayout.LayoutParams closeButtonLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);				
		closeButtonLayoutParams.gravity = Gravity.RIGHT;
		// Negative margins of half the image size shift the button up and right; a 40x40 image
		// moves it 20 px each way, half over the wall and half in the padding.
		closeButtonLayoutParams.setMargins(0, -(closeYOffset / 2), -(closeXOffset / 2), 0);

		//Set Layout!!!  Immersion begins
		setContentView(contentView);
		contentView.addView(contentContainerView, contentContainerLayoutParams);
		contentView.addView(closeButton, closeButtonLayoutParams);
	}
	
	@Override
	protected void attachWebView() {

		// Only a content container view with no parent is added to the view with id 2, which is
		// also the only place wallContainer is set; otherwise just its layout params are replaced.
		if (getContentContainerView().getParent() == null) {
			wallContainer = (RelativeLayout) findViewById(2);
			getContentContainerView().setBackgroundColor(Color.WHITE);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 0, 0);
			
			wallContainer.addView(getContentContainerView(), params);	
		} else {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams ( FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			getContentContainerView().setLayoutParams(params);				
		}
	}

	@Override
	protected ViewGroup getContentContainer() {
		return wallContainer;
	}
}
