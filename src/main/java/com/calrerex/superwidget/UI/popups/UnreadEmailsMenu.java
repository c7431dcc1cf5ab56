/*
 * Menu for an unread e-mail element, built from the provider_custom_unread_emails_menu item array.
 * Its first item opens an UnreadLabelBarWidget on the target.
 */
package com.calrerex.superwidget.UI.popups;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.calrerex.superwidget.ProviderIds;
import com.calrerex.superwidget.MCSView.MCSViewAbstract;
import com.calrerex.superwidget.UI.widgets.BaseWidget;
import com.calrerex.superwidget.UI.widgets.UnreadLabelBarWidget;

/**
 * Menu for an unread e-mail element. Items come from provider_custom_unread_emails_menu.
 */
public class UnreadEmailsMenu extends EditorMenu {

	public UnreadEmailsMenu(Context context, Activity activity,
			View outsideContainer, RelativeLayout layout,
			MCSViewAbstract target, int menuX, int menuY,
			AdapterView.OnItemClickListener listener) {
		// The listener argument is not passed on, because EditorMenu handles the item clicks
		// itself.
		super(context, activity, ProviderIds.provider_custom_unread_emails_menu, outsideContainer, layout, target, menuX, menuY);
	}

	@Override
	BaseWidget createEditor() {
		// A new bar is created on each click of the first item.
		return new UnreadLabelBarWidget(activity, target, layout);
	}
}
