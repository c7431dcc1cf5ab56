/*
 * Acts as the popup's touch interceptor: an ACTION_OUTSIDE event dismisses the popup and is
 * consumed, while every other event returns false and is handled normally.
 */
package com.h.a.a.popupmenu;

import android.view.MotionEvent;
import android.view.View;

class OutsideTouchListener implements View.OnTouchListener {
	final PopupMenu menu;

	OutsideTouchListener(PopupMenu menu) {
		this.menu = menu;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean outsidePressed = event.getAction() == MotionEvent.ACTION_OUTSIDE;

		if (outsidePressed) {
			menu.popupWindow.dismiss();
		}

		return outsidePressed;
	}
}
