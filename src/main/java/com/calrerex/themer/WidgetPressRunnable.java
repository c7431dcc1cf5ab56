package com.calrerex.themer;

class WidgetPressRunnable implements Runnable {
	final PagedViewWidget widget;
	WidgetPressRunnable(final PagedViewWidget widget) {
		this.widget = widget;
	}
	public void run() {
		// Only one widget may be pressed at a time
		if (PagedViewWidget.instance == null) {
			// The instance is claimed only when a listener exists, but pressTriggered is set
			// either way.
			if (widget.shortPressListener != null) {
				widget.shortPressListener.onShortPress(widget);
				PagedViewWidget.instance = widget;
			}
			widget.pressTriggered = true;
		}
	}
}
