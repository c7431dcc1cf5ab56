/*
 * Popup menu for the open-music-player view, built from a fixed item array with a null base
 * listener and then wired to OpenMusicPlayerClickListener. An editor created from it is treated as
 * part of the popup: dismissing removes a shown editor first, and the popup reports as showing
 * while that editor is up.
 */
package com.calrerex.superwidget.UI.popups;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.calrerex.superwidget.ProviderIds;
import com.calrerex.superwidget.MCSView.MCSViewAbstract;

public class OpenMusicPlayerMenuPopup extends BasePopupMenu {
	private AdapterView.OnItemClickListener menuListener = new OpenMusicPlayerClickListener(
			this);

	public OpenMusicPlayerMenuPopup(Context context, Activity activity,
			View outsideContainer, RelativeLayout layout,
			MCSViewAbstract target, int menuX, int menuY,
			AdapterView.OnItemClickListener listener) {
		super(
				context,
				activity,
				context.getResources().getStringArray(
						ProviderIds.provider_custom_openmusicplayer_menu),
				outsideContainer, layout, target, menuX, menuY, null);

		// menuListener is assigned only after super() returns, so it cannot be passed to the base
		// constructor.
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
