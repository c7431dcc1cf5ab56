/*
 * Schedules the popup's resize task 250 ms after a press lands inside the popup and cancels it on
 * release. It never consumes the event.
 */
package com.calrerex.superwidget.UI.popups;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {
	final IcsListPopupWindow popupWindow;

	PopupTouchListener(final IcsListPopupWindow icsListPopupWindow) {
		this.popupWindow = icsListPopupWindow;
	}

	@Override
	@SuppressWarnings("boxing")
	public boolean onTouch(final View v, final MotionEvent event) {
		final int action = event.getAction();
		final int x = (int) event.getX();
		final int y = (int) event.getY();

		// The bounds are half-open: with a popup 300 px wide, x = 299 is inside and x = 300 is
		// not.
		if (action == MotionEvent.ACTION_DOWN && popupWindow.popup != null
				&& popupWindow.popup.isShowing() && x >= 0
				&& x < popupWindow.popup.getWidth() && y >= 0
				&& y < popupWindow.popup.getHeight()) {
			popupWindow.handler.postDelayed(popupWindow.resizePopupRunnable, 250L);
		} else if (action == MotionEvent.ACTION_UP) {
			popupWindow.handler.removeCallbacks(popupWindow.resizePopupRunnable);
		}

		return false;
	}
}
