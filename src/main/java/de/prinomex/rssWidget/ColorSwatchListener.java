/*
 * Applies a picked colour only when the change arrives with id -1: it becomes the tag of the
 * settings view with the preview's id, and the preview's background and tag.
 */
package de.prinomex.rssWidget;

import android.view.View;

class ColorSwatchListener implements OnColorChangeListener  {

	final View view;
	final AppearanceSettings settings;

	ColorSwatchListener(AppearanceSettings settings, View preview) {
		this.settings = settings;
		this.view = preview;
	}

	@Override
	public void onColorChanged(int id, int color) {
		if (id == -1) {
			View tmp = settings.findViewById(view.getId());
			tmp.setTag(color);
			view.setBackgroundColor(color);
			view.setTag(color);
		}
	}
};
