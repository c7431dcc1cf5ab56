package com.calrerex.superwidget.UI.popups;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.calrerex.superwidget.ProviderIds;
import com.calrerex.superwidget.MCSView.MCSViewAbstract;

/**
 * Menu for an unread SMS element. Items come from provider_custom_unread_sms_menu, and clicks go to
 * UnreadSmsMenuClickListener rather than the caller's listener.
 */
public class UnreadSmsMenu extends BasePopupMenu {
	private AdapterView.OnItemClickListener menuListener = new UnreadSmsMenuClickListener(
			this);

	public UnreadSmsMenu(Context context, Activity activity,
			View outsideContainer, RelativeLayout layout,
			MCSViewAbstract target, int menuX, int menuY,
			AdapterView.OnItemClickListener listener) {
		super(context, activity,
				context.getResources().getStringArray(
						ProviderIds.provider_custom_unread_sms_menu),
				outsideContainer, layout, target, menuX, menuY, null);

		// Must follow super(), since menuListener is only initialized once the base constructor
		// returns.
		setItemClickListener(menuListener, false);
	}

	/**
	 * A showing editor widget is closed before the menu itself.
	 */
	@Override
	public void dismissMenu() {
		if ((this.activeWidget != null) && (this.activeWidget.isShown()))
			this.activeWidget.removeView();
		else
			super.dismissMenu();
	}

	/**
	 * True while the editor widget or the menu is showing.
	 */
	@Override
	public boolean isMenuShowing() {
		return ((this.activeWidget != null) && (this.activeWidget.isShown()))
				|| (super.isMenuShowing());
	}
}
