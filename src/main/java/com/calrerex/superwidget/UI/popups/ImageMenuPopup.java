/*
 * Popup menu shared by image-type views, built from one fixed item array whatever the target's
 * type, with ImageClickListener installed after the base constructor runs. An editor created from
 * it takes precedence: dismissMenu closes it first, and isMenuShowing stays true while it is
 * shown.
 */
package com.calrerex.superwidget.UI.popups;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.calrerex.superwidget.ProviderIds;
import com.calrerex.superwidget.MCSView.MCSViewAbstract;

public class ImageMenuPopup extends BasePopupMenu {
	private AdapterView.OnItemClickListener menuListener = new ImageClickListener(
			this);

	public ImageMenuPopup(Context context, Activity activity,
			View outsideContainer, RelativeLayout layout,
			MCSViewAbstract target, int menuX, int menuY,
			AdapterView.OnItemClickListener listener) {
		super(context, activity,
				context.getResources().getStringArray(
						ProviderIds.provider_custom_image_menu),
				outsideContainer, layout, target, menuX, menuY, null);

		// Done after super() because the menuListener field initializer runs only then.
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
