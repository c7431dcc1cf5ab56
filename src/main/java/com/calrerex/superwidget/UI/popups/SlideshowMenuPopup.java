/*
 * Popup menu for a slideshow view, built from a fixed item array and handled by a
 * PopupItemClickListener constructed with this popup. A shown editor stored in activeWidget takes
 * precedence: dismissMenu removes it before touching the base menu, and isMenuShowing stays true
 * while it is shown.
 */
package com.calrerex.superwidget.UI.popups;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.calrerex.superwidget.ProviderIds;
import com.calrerex.superwidget.MCSView.MCSViewAbstract;

public class SlideshowMenuPopup extends BasePopupMenu {
	private AdapterView.OnItemClickListener menuListener = new PopupItemClickListener(
			this);

	public SlideshowMenuPopup(Context context, Activity activity,
			View outsideContainer, RelativeLayout layout,
			MCSViewAbstract target, int menuX, int menuY,
			AdapterView.OnItemClickListener listener) {
		super(context, activity,
				context.getResources().getStringArray(
						ProviderIds.provider_custom_slideshow_menu),
				outsideContainer, layout, target, menuX, menuY, null);

		// menuListener is assigned after the base constructor returns, so it is installed here,
		// not through super().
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
