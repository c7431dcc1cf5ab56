/*
 * Popup menu for styling a canvas background, built from one fixed item array. Unlike its sibling
 * popups it forwards the caller's listener to BasePopupMenu and then replaces it with a
 * CanvasStyleClickListener. While a color picker created from it is shown, dismissing closes the
 * picker and the popup reports itself as showing.
 */
package com.calrerex.superwidget.UI.popups;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.calrerex.superwidget.ProviderIds;
import com.calrerex.superwidget.MCSView.BackgroundView;
import com.calrerex.superwidget.MCSView.MCSViewAbstract;

public class CanvasStyleMenuPopup extends BasePopupMenu {
	private AdapterView.OnItemClickListener menuListener = new CanvasStyleClickListener(
			this);
	private BackgroundView styleTarget;

	public CanvasStyleMenuPopup(Context context, Activity activity,
			View outsideContainer, RelativeLayout layout,
			MCSViewAbstract target, int menuX, int menuY,
			AdapterView.OnItemClickListener listener) {
		super(context, activity, buildMenuItems(context, target),
				outsideContainer, layout, target, menuX, menuY, listener);

		// Throws ClassCastException unless target is a BackgroundView.
		this.styleTarget = (BackgroundView) target;

		setItemClickListener(menuListener, false);
	}

	/**
	 * The target argument has no effect on the items returned.
	 */
	private static String[] buildMenuItems(Context context,
			MCSViewAbstract target) {
		String[] menuItems = context.getResources().getStringArray(
				ProviderIds.provider_canvas_style_menu);

		return menuItems;
	}

	@Override
	public void dismissMenu() {
		if ((this.activeWidget != null) && (this.activeWidget.isShown()))
			this.activeWidget.removeView();
		else
			super.dismissMenu();
	}

	@Override
	public boolean isMenuShowing() {
		return ((this.activeWidget != null) && (this.activeWidget.isShown()))
				|| (super.isMenuShowing());
	}
}
