package com.calrerex.superwidget.UI.popups;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.calrerex.superwidget.ProviderIds;
import com.calrerex.superwidget.MCSView.MCSViewAbstract;

/**
 * Style menu of a battery shown as a circle. Items come from provider_battery_circle_style_menu
 * and clicks go to CirclePopupClickListener; style and index bound its size slider.
 */
public class BatteryCircleStyleMenu extends BasePopupMenu {
	final int style;
	final int index;
	private AdapterView.OnItemClickListener menuListener = new CirclePopupClickListener(this);

	public BatteryCircleStyleMenu(Context context, Activity activity, View anchor, RelativeLayout layout, MCSViewAbstract target, int primarySize,
			int secondarySize, int style, int index, AdapterView.OnItemClickListener listener) {
		super(context, activity, context.getResources().getStringArray(ProviderIds.provider_battery_circle_style_menu), anchor, layout, target,
				primarySize, secondarySize, listener);
		this.style = style;
		this.index = index;
		setItemClickListener(menuListener, false);
	}

	@Override
	public void dismissMenu() {
		if (activeWidget != null && activeWidget.isShown()) {
			activeWidget.removeView();
		} else
			super.dismissMenu();
	}

	@Override
	public boolean isMenuShowing() {
		return (activeWidget != null && activeWidget.isShown()) || super.isMenuShowing();
	}
}
