/*
 * Keeps the transparency dialog's preview in step with its seek bar and flags the UI as changed.
 * When a drag ends it saves the alpha, which is 255 minus the progress.
 */
package com.calrerex.themer.preferences;

import android.graphics.Color;
import android.widget.SeekBar;

class TransparencySeekListener implements
			SeekBar.OnSeekBarChangeListener {
		 final BgTransparencyDialog dialog;

		TransparencySeekListener(BgTransparencyDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Progress 55 gives alpha 200; moving the thumb only repaints the preview and sets
			// uiChanged.
			dialog.previewView.setBackgroundColor(Color.argb(255 - progress, 0,
					0, 0));
			dialog.setting.uiChanged = true;
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			int progress = dialog.seekBar.getProgress();
			dialog.previewView.setBackgroundColor(Color.argb(255 - progress, 0,
					0, 0));
			// Written only when the touch is released; commit writes synchronously.
			dialog.setting.prefsEditor.putInt("bg_alpha", 255 - progress)
					.commit();
		}

	}
