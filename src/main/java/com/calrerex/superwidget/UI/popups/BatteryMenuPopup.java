/*
 * Popup menu for a battery view whose items depend on the view's battery style, and which treats
 * an editor created from the menu as part of the menu when dismissing and checking visibility. The
 * constructor builds the item array statically, hands it to BasePopupMenu with a null listener,
 * then installs its own BatteryClickListener.
 */
package com.calrerex.superwidget.UI.popups;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.calrerex.superwidget.ProviderIds;
import com.calrerex.superwidget.MCSView.BatteryView;
import com.calrerex.superwidget.MCSView.MCSViewAbstract;
import com.calrerex.superwidget.MCSView.properties.BatteryStyle;

public class BatteryMenuPopup extends BasePopupMenu {
	private AdapterView.OnItemClickListener menuListener = new BatteryClickListener(
			this);

	public BatteryMenuPopup(Context context, Activity activity,
			View outsideContainer, RelativeLayout layout,
			MCSViewAbstract target, int menuX, int menuY,
			AdapterView.OnItemClickListener listener) {
		super(context, activity, buildMenuItems(context, target),
				outsideContainer, layout, target, menuX, menuY, null);

		// menuListener is set by a field initializer, which runs only after super() returns, so it
		// is installed here rather than passed to the base constructor.
		setItemClickListener(menuListener, false);
	}

	/**
	 * Static because it is evaluated inside the super() call, before any instance field exists.
	 */
	private static String[] buildMenuItems(Context context,
			MCSViewAbstract target) {
		// Requires a non-null BatteryView target; any other type throws ClassCastException before
		// the popup is built.
		BatteryView t = (BatteryView) target;
		String[] menuItems;
		// LEVEL and STATUS styles get the shorter menu without the style entry
		if ((t.getBatteryStyle().equals(BatteryStyle.LEVEL))
				|| (t.getBatteryStyle().equals(BatteryStyle.STATUS)))
			menuItems = context.getResources().getStringArray(
					ProviderIds.provider_custom_hotspot_only_menu);
		else
			menuItems = context.getResources().getStringArray(
					ProviderIds.provider_custom_battery_menu);

		return menuItems;
	}

	@Override
	public void dismissMenu() {
		// Closing a shown editor takes priority; the base menu is dismissed only when no editor is
		// shown.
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
