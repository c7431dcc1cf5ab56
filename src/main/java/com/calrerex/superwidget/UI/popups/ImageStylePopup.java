/*
 * A style menu for an image target, with labels from a string array resource and clicks handled by
 * ImageStyleClickListener. While a widget opened from it is shown, the menu counts as showing.
 * Dismissing removes that widget before it closes the popup.
 */
package com.calrerex.superwidget.UI.popups;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.calrerex.superwidget.MCSView.MCSViewAbstract;
import com.calrerex.superwidget.ProviderIds;

public class ImageStylePopup extends BasePopupMenu {
	private AdapterView.OnItemClickListener styleListener = new ImageStyleClickListener(this);

	public ImageStylePopup(Context c, Activity a, View anchor, RelativeLayout l,
			MCSViewAbstract t, int primarySize, int secondarySize,
			AdapterView.OnItemClickListener itemClickListener) {
		super(c, a, loadStyleItems(c, t), anchor, l, t, primarySize,
				secondarySize, itemClickListener);
		// Replaces the dismissing wrapper that the base constructor installed. A second
		// dismissMenu after the click could remove the widget the listener has just opened.
		setItemClickListener(styleListener, false);
	}

	private static String[] loadStyleItems(final Context c, final MCSViewAbstract t) {
		return c.getResources().getStringArray(ProviderIds.provider_image_style_menu);
	}

	@Override
	public void dismissMenu() {
		// Closing takes two stages: one call removes a shown widget, and a later call dismisses
		// the popup.
		if (activeWidget != null && activeWidget.isShown()) {
			activeWidget.removeView();
		} else
			super.dismissMenu();
	}
	@Override
	public boolean isMenuShowing() {
		boolean widgetShowing = activeWidget != null && activeWidget.isShown();
		return widgetShowing ? true : super.isMenuShowing();
	}
}
