/*
 * When a touch scroll starts on the popup list, runs the popup's resize task at once instead of
 * waiting for a delayed post.
 */
package com.calrerex.superwidget.UI.popups;

import android.widget.AbsListView;

class PopupScrollListener implements AbsListView.OnScrollListener {
	final IcsListPopupWindow popupWindow;

	PopupScrollListener(final IcsListPopupWindow icsListPopupWindow) {
		this.popupWindow = icsListPopupWindow;
	}

	@Override
	public void onScroll(final AbsListView view, final int firstVisibleItem,
			final int visibleItemCount, final int totalItemCount) {
		// Nothing interesting happens on scroll
	}

	@Override
	public void onScrollStateChanged(final AbsListView view,
			final int scrollState) {
		if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
				&& !popupWindow.isInputMethodNeeded()
				&& popupWindow.popup.getContentView() != null) {
			// Removes pending posts first so the task does not run again later. Skipped when an
			// input method is needed or there is no content view.
			popupWindow.handler.removeCallbacks(popupWindow.resizePopupRunnable);
			popupWindow.resizePopupRunnable.run();
		}
	}
}
