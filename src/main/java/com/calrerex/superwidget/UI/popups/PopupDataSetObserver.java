/*
 * Keeps an IcsListPopupWindow in step with its adapter. A change re-shows it only while it is
 * showing, and invalidation dismisses it.
 */
package com.calrerex.superwidget.UI.popups;

import android.database.DataSetObserver;

public class PopupDataSetObserver extends DataSetObserver {
	final IcsListPopupWindow popupWindow;

	protected PopupDataSetObserver(final IcsListPopupWindow icsListPopupWindow) {
		this.popupWindow = icsListPopupWindow;
	}

	@Override
	public void onChanged() {
		if (popupWindow.isShowing())
			popupWindow.show();
	}

	@Override
	public void onInvalidated() {
		popupWindow.dismiss();
	}
}
