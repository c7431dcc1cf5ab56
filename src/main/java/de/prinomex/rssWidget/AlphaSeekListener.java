/*
 * Passes the slider position straight to the icon preview as it moves; starting and stopping a
 * touch need no action.
 */
package de.prinomex.rssWidget;

import android.widget.ImageView;
import android.widget.SeekBar;

/**
 * The icon transparency slider: shows the chosen alpha on the icon preview.
 */
class AlphaSeekListener implements SeekBar.OnSeekBarChangeListener {
	final AppearanceSettings settings;

	AlphaSeekListener(AppearanceSettings settings) {
		this.settings = settings;
	}

	/**
	 * ImageView.setAlpha(int) takes 0 (invisible) to 255 (opaque), so a progress of 128 shows the
	 * icon about half transparent.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		((ImageView) settings.findViewById(IdResources.iconpreview)).setAlpha(progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
