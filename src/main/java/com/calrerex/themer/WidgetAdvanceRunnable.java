/*
 * Advances one widget view through Advanceable.advance. The view is cast without a check, so the
 * caller must pass only Advanceable views.
 */
package com.calrerex.themer;

import android.view.View;
import android.widget.Advanceable;

class WidgetAdvanceRunnable implements Runnable {
	final WidgetAutoAdvanceHandler handler;
	final View view;

	WidgetAdvanceRunnable(WidgetAutoAdvanceHandler handler, View view) {
		this.handler = handler;
		this.view = view;
	}

	public void run() {
		((Advanceable) this.view).advance();
	}

}
