/*
 * Forwards a row click to the wrapped listener and then, when asked to, dismisses the owning menu.
 */
package com.calrerex.superwidget.UI.popups;

import android.view.View;
import android.widget.AdapterView;

class MenuItemClickWrapper implements AdapterView.OnItemClickListener {
	final BasePopupMenu owner;
	final AdapterView.OnItemClickListener delegate;
	final boolean dismissAfterClick;

	MenuItemClickWrapper(BasePopupMenu menuPopupWindow,
			AdapterView.OnItemClickListener itemClickListener,
			boolean dismissAfterClick) {
		this.owner = menuPopupWindow;
		this.delegate = itemClickListener;
		this.dismissAfterClick = dismissAfterClick;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The delegate runs first, while the menu is still open. Dismissal follows only when
		// dismissAfterClick is true.
		delegate.onItemClick(parent, view, position, id);
		if (dismissAfterClick)
			owner.dismissMenu();
	}
}
