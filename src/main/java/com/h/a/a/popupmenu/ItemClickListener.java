/*
 * Handles a click on a popup row: it passes menu.items at the clicked position to the listener
 * when one is set, then always dismisses the popup.
 */
package com.h.a.a.popupmenu;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final PopupMenu menu;

	ItemClickListener(PopupMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (menu.listener != null)
			menu.listener.onItemSelected(menu.items.get(position));

		menu.popupWindow.dismiss();
	}
}
