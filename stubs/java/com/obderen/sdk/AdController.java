// Stand-in for a part of the ad SDK com.obderen.sdk that the sources lack (ads are a service that is not
// rebuilt): written from its callers, it does just what they need to run.
package com.obderen.sdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Lays out one banner: a transparent frame (id 1) holding the WebView holder (id 2) at the
 * banner's size.
 */
public class AdController {

	private final FrameLayout view;
	private final BannerWebViewHolder holder;
	private final BannerAdSize size;
	private final Context context;

	AdController(Context context, BannerWebViewHolder holder, BannerAdSize size, int frameColor) {
		this.context = context;
		this.holder = holder;
		this.size = size;
		// The holder is kept across rebuilds, so it leaves the frame of the previous controller.
		if (holder.getParent() != null) {
			((ViewGroup) holder.getParent()).removeView(holder);
		}
		view = new FrameLayout(context);
		view.setId(1);
		view.setBackgroundColor(Color.TRANSPARENT);
		view.setClipChildren(false);
		view.setClipToPadding(false);
		holder.setId(2);
		holder.setBackgroundDrawable(ObderenResources.getBackgroundDrawable(frameColor));
		holder.setPadding(1, 1, 1, 1);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		view.addView(holder, params);
		resize(0, 0d);
	}

	public View getView() {
		return view;
	}

	/**
	 * Sizes the holder to the given width in pixels (0: the banner's width) at the banner's
	 * aspect ratio; scale multiplies dp to pixels (0: the screen density).
	 */
	public void resize(int width, double scale) {
		if (scale <= 0d) {
			scale = context.getResources().getDisplayMetrics().density;
		}
		ViewGroup.LayoutParams params = holder.getLayoutParams();
		params.width = width > 0 ? width : (int) Math.round(size.getWidth() * scale);
		params.height = (int) Math.round((double) params.width * size.getHeight() / size.getWidth());
		holder.setLayoutParams(params);
	}
}
