/*
 * Dismisses the owning popup on an ACTION_OUTSIDE touch and consumes the event; any other event
 * returns false so the window handles it normally.
 */
package com.calrerex.themer;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener
{

	final PopupMenuBase popup;

	PopupTouchListener(PopupMenuBase popup)
	{
		this.popup = popup;
	}

	public boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
		{
			popup.popupWindow.dismiss();
			return true;
		}
		return false;
	}

}
