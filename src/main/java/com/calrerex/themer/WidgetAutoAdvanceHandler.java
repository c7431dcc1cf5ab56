/*
 * On message 1, schedules an advance for every tracked widget whose auto-advance view implements
 * Advanceable, spaced 250 ms apart, then asks the launcher to send the next advance message in 20
 * seconds.
 */
package com.calrerex.themer;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Advanceable;

import java.util.Iterator;

class WidgetAutoAdvanceHandler extends Handler {
	final Launcher launcher;

	WidgetAutoAdvanceHandler(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			int timeOffset = 0;
			Iterator iterator = this.launcher.widgetsToAdvance.keySet().iterator();
			while (iterator.hasNext()) {
				View view = (View) iterator.next();
				View viewToAdvance = view
						.findViewById((this.launcher.widgetsToAdvance.get(view)).autoAdvanceViewId);
				// timeOffset counts every widget, skipped ones included, so the third widget waits
				// 500 ms.
				final int delay = timeOffset * 250;
				if (viewToAdvance instanceof Advanceable) {
					this.postDelayed(new WidgetAdvanceRunnable(this,
							viewToAdvance), delay);
				}
				timeOffset++;
			}
			this.launcher.sendAdvanceMessage(20000L);
		}
	}
}
