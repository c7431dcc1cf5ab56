/*
 * Popup menu for the custom canvas that keeps its SetupActivity so the click listener can reach
 * the widget list. Items come from a fixed array read through the activity's resources. An editor
 * created from the menu is closed first on dismiss and keeps the popup reporting as showing.
 */
package com.calrerex.superwidget.UI.popups;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.calrerex.superwidget.ProviderIds;
import com.calrerex.superwidget.MCSView.MCSViewAbstract;
import com.calrerex.superwidget.UI.Setup.SetupActivity;

public class CustomCanvasMenuPopup extends BasePopupMenu {
	private AdapterView.OnItemClickListener menuListener = new CustomCanvasClickListener(
			this);
	/**
	 * Package-private so CustomCanvasClickListener can read it; assigned only after super()
	 * returns.
	 */
	SetupActivity setupActivity;

	public CustomCanvasMenuPopup(Context context, Activity activity,
			View outsideContainer, RelativeLayout layout,
			MCSViewAbstract target, int menuX, int menuY,
			AdapterView.OnItemClickListener listener) {
		super(context, activity,
				activity.getResources().getStringArray(
						ProviderIds.provider_custom_canvas_menu),
				outsideContainer, layout, target, menuX, menuY, null);

		// activity must be a SetupActivity, otherwise this throws ClassCastException.
		this.setupActivity = (SetupActivity) activity;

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
