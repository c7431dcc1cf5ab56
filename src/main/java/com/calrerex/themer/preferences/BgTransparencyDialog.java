/*
 * Dialog for choosing the background alpha with a seek bar, previewed on a black swatch. onCreate
 * tints the bar with the theme color and reads bg_alpha from the setting's preferences. It draws
 * the preview with that alpha and sets the bar to its inverse. It then hands itself to
 * TransparencySeekListener, which reads seekBar, previewView and setting from this dialog to
 * update and save the value.
 */
package com.calrerex.themer.preferences;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.calrerex.themer.R;

class BgTransparencyDialog extends Dialog {

		Context context;
		 final AppearanceSetting setting;
		SeekBar seekBar;

		ImageView previewView;

		public BgTransparencyDialog(AppearanceSetting setting, Context context) {
			super(context, R.style.ThemerAlertDialogTheme);
			this.setting = setting;
			// Must be requested before any content is set, which happens later in onCreate.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.context = context;
		}

		@Override
		protected void onCreate(Bundle savedInstanceStatet) {
			super.onCreate(savedInstanceStatet);
			setContentView(R.layout.bg_transparency_chooser);
			seekBar = (SeekBar) findViewById(R.id.transparency);
			seekBar.getThumb().setColorFilter(
					setting.getResources().getColor(
							R.color.themer_theme_color_1),
					PorterDuff.Mode.SRC_ATOP);
			seekBar.getProgressDrawable()
					.setColorFilter(
							setting.getResources().getColor(
									R.color.themer_theme_color_1),
							PorterDuff.Mode.SRC_ATOP);
			previewView = (ImageView) findViewById(R.id.bg_preview);
			int current_progress = setting.prefs.getInt("bg_alpha", 228);
			previewView.setBackgroundColor(Color.argb(current_progress, 0, 0, 0));
			// The bar shows transparency, not alpha: the default 228 gives progress 255 - 228 =
			// 27.
			seekBar.setProgress(255 - current_progress);
			seekBar.setOnSeekBarChangeListener(new TransparencySeekListener(this));
		}
	}
