/*
 * Shows the app wall in a title-less window, with no dimming and a close button inset from the
 * top-right corner. buildLayout creates a transparent root, a RelativeLayout with id 2 whose
 * background drawable uses the cache-indicator colour, and the close button; attachWebView then
 * finds that layout by id and places the content container view inside it.
 */
package com.obderen.sdk;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Displays the AppWall full screen with a close button.  This class
 * extends BaseAdActivity and gets the same functionality.
 * 
 */

@SuppressLint("SetJavaScriptEnabled")
public class DisplayFullscreenAppWallActivity extends BaseAdActivity {
	
	protected RelativeLayout wallContainer;
	private int cacheIndicatorColor;
	
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		buildLayout();
		attachWebView();
	}
	
	@Override
	protected void buildLayout() {
		super.buildLayout();
		
		// Must run before setContentView below, because window features cannot be requested once
		// content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		//Load the appropriate cacheIndicatorColor based on whether the cache indicator was requested.
		cacheIndicatorColor = getIntent().getBooleanExtra("com.obderen.sdk.APP_WALL_CACHE_INDICATOR_ENABLED", false) ? ObderenResources.CACHE_INDICATOR_COLOR : Color.BLACK;

		//Create assets.
		Bitmap closeImage = ObderenResources.getCloseButtonImage(this);	

		//Create background view
		FrameLayout contentView = new FrameLayout(this);
		contentView.setId(1);
		contentView.setBackgroundColor(Color.TRANSPARENT);

		//We create a custom view holder for the webview
		RelativeLayout wallLayout = new RelativeLayout(this);
		// Id 2 is how attachWebView finds this layout again.
		wallLayout.setId(2);
		wallLayout.setBackgroundDrawable(ObderenResources.getBackgroundDrawable(cacheIndicatorColor));
		// One pixel of padding leaves an edge of the background drawable showing around the wall's
		// content.
		wallLayout.setPadding(1, 1, 1, 1);

		final FrameLayout.LayoutParams contentContainerLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);				
		contentContainerLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		contentContainerLayoutParams.setMargins(0, 0, 0, 0);

		//Create close button
		ImageView closeButton = new ImageView(this);
		closeButton.setImageBitmap(closeImage);
		closeButton.setPadding(0, 0, 0, 0);
		closeButton.setOnClickListener(new FullscreenAppWallClickListener(this));

		final FrameLayout.LayoutParams closeButtonLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);				
		closeButtonLayoutParams.gravity = Gravity.RIGHT;
		// The button sits inside the content with a 5 px top and right inset, since the root has
		// no padding for it to hang into.
		closeButtonLayoutParams.setMargins(0, 5, 5, 0);

		//Set Layout!!!  Immersion begins
		setContentView(contentView);
		contentView.addView(wallLayout, contentContainerLayoutParams);
		contentView.addView(closeButton, closeButtonLayoutParams);
	}
	
	@Override
	protected void attachWebView() {

		wallContainer = (RelativeLayout) findViewById(2);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 0);
		
		// Adding a view that already has a parent throws, so a parented content container only
		// gets the new layout params.
		if (getContentContainerView().getParent() == null) {
			wallContainer.addView(getContentContainerView(), params);	
		} else {
			getContentContainerView().setLayoutParams(params);				
		}
	}

	@Override
	protected ViewGroup getContentContainer() {
		return wallContainer;
	}
}
