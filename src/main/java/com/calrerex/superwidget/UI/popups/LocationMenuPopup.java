/*
 * Popup menu for a location view with a fixed item array; the base class gets a null listener and
 * LocationClickListener is installed afterwards. dismissMenu and isMenuShowing treat a shown
 * editor created from the menu as the visible part, falling back to the base menu otherwise.
 */
package com.calrerex.superwidget.UI.popups;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.calrerex.superwidget.ProviderIds;
import com.calrerex.superwidget.MCSView.MCSViewAbstract;

public class LocationMenuPopup extends BasePopupMenu {
	private AdapterView.OnItemClickListener menuListener = new LocationClickListener(
			this);

	public LocationMenuPopup(Context context, Activity activity,
			View outsideContainer, RelativeLayout layout,
			MCSViewAbstract target, int menuX, int menuY,
			AdapterView.OnItemClickListener listener) {
		super(context, activity,
				context.getResources().getStringArray(
						ProviderIds.provider_custom_location_menu),
				outsideContainer, layout, target, menuX, menuY, null);

		// Must follow super(), since menuListener is assigned only once the base constructor has
		// returned.
		setItemClickListener(menuListener, false);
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
