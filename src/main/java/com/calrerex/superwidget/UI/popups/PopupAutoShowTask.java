/*
 * Re-shows an IcsListPopupWindow when its list has more items than child views, as long as the
 * child count stays within listItemExpandMaximum.
 */
package com.calrerex.superwidget.UI.popups;

import android.widget.PopupWindow;

class PopupAutoShowTask implements Runnable {
	final IcsListPopupWindow popupWindow;

	PopupAutoShowTask(final IcsListPopupWindow icsListPopupWindow) {
		this.popupWindow = icsListPopupWindow;
	}

	@Override
	public void run() {
		if (popupWindow.listView != null) {
			final int listContent = popupWindow.listView.getCount();
			// For example, 10 items with 6 children re-show only if listItemExpandMaximum is at
			// least 6.
			if (listContent > popupWindow.listView.getChildCount()
					&& popupWindow.listView.getChildCount() <= popupWindow.listItemExpandMaximum) {
				popupWindow.popup
						.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
				popupWindow.show();
			}
		}
	}
}
