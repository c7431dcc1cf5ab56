package de.prinomex.dialerWidget;

import android.content.DialogInterface;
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
		// Cancel leaves the colour unchanged.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			view.setBackgroundColor(color);
			view.setTag(color);
		}
	}
}
