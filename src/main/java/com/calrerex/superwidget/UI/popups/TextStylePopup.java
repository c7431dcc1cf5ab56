/*
 * A style menu for a text target, which must be a TextStyle. Its labels come from a string array
 * resource, with the caps row relabeled and, for battery and shape views, the color row too.
 * Clicks go to TextMenuClickListener. A shown widget opened from it counts as the menu showing,
 * and dismissing removes that widget before the popup.
 */
package com.calrerex.superwidget.UI.popups;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.calrerex.superwidget.MCSView.MCSViewAbstract;
import com.calrerex.superwidget.MCSView.TextStyle;
import com.calrerex.superwidget.ProviderIds;
import com.calrerex.superwidget.ResourceIds;
import com.calrerex.superwidget.UI.ViewType;

public class TextStylePopup extends BasePopupMenu {
	private AdapterView.OnItemClickListener textListener = new TextMenuClickListener(this);
	TextStyle textTarget;
	public TextStylePopup(Context c, Activity a, View anchor, RelativeLayout l,
			MCSViewAbstract t, int primarySize, int secondarySize,
			AdapterView.OnItemClickListener itemClickListener) {
		super(c, a, loadTextItems(c, t), anchor, l, t, primarySize,
				secondarySize, itemClickListener);
		// The same object as target, kept with its TextStyle type for the click listener.
		this.textTarget = (TextStyle) t;
		setItemClickListener(textListener, false);
	}

	private static String[] loadTextItems(final Context c, final MCSViewAbstract t) {
		String[] textItems = c.getResources().getStringArray(ProviderIds.provider_text_style_menu);
		// The caps row offers the opposite of the current state, so all-caps text gets the
		// lower-case label.
		if (((TextStyle)t).isAllCaps()) {
    		textItems[3] = c.getString(ResourceIds.set_lower_case);
    	} else textItems[3] = c.getString(ResourceIds.set_upper_case);
		
		ViewType t2 = ((TextStyle)t).getViewType();
		if (t2.equals(ViewType.BATTERYVIEW) || t2.equals(ViewType.SHAPE)) {
			textItems[1] = c.getString(ResourceIds.color);
		}
		return textItems;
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
		boolean widgetShowing = activeWidget != null && activeWidget.isShown();
		return widgetShowing ? true : super.isMenuShowing();
	}
}
