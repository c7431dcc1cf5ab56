package de.prinomex.dialerWidget;

import android.view.View;

import de.prinomex.rssWidget.OnColorChangeListener;

/**
 * Takes the colour chosen in the picker into the swatch that opened it: its background shows the
 * colour and its tag holds it for saving.
 */
class ColorChangeListener implements OnColorChangeListener {

	final WidgetConfig config;
	final View view;

	ColorChangeListener(final WidgetConfig config, final View view) {
		this.config = config;
		this.view = view;
	}

	@Override
	public void onColorChanged(final int which, final int color) {
		// -1 is DialogInterface.BUTTON_POSITIVE; cancel leaves the colour unchanged.
		if (which == -1) {
			view.setBackgroundColor(color);
			view.setTag(color);
		}
	}
}
