/*
 * Shows a colour picker made of a swatch and four seek bars for alpha, red, green and blue, each
 * running from 0 to 255 and starting at the given colour's channels. Any slider move rebuilds
 * mColor from all four bars and repaints the swatch; getColor returns that value. The alpha bar is
 * hidden by default but still holds the starting alpha, so hidden alpha is kept. OK calls the
 * given listener and Cancel only closes the dialog.
 */
package com.calrerex.calendar.prefs.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.calrerex.calendar.Strings;
import com.calrerex.themer.R;

/**
 * Picks an ARGB colour with one slider per channel (the alpha slider only when asked) and a
 * swatch of the result; OK hands this dialog to the listener, which reads getColor().
 */
public class CalendarColorPickerDialog extends AlertDialog implements SeekBar.OnSeekBarChangeListener {
	private final View mSwatch;
	/**
	 * Index 0 is alpha, then red, green and blue, which is the argument order of Color.argb.
	 */
	private final SeekBar[] mBars = new SeekBar[4];
	private int mColor;

	public CalendarColorPickerDialog(Context context, int color, DialogInterface.OnClickListener onOk) {
		super(context);
		mColor = color;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(24, 24, 24, 24);
		mSwatch = new View(context);
		layout.addView(mSwatch, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 96));
		int[] channels = { Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color) };
		for (int i = 0; i < 4; i++) {
			mBars[i] = new SeekBar(context);
			mBars[i].setMax(255);
			// The progress is set before the listener is attached, so building the bars does not
			// recompute the colour.
			mBars[i].setProgress(channels[i]);
			mBars[i].setOnSeekBarChangeListener(this);
			layout.addView(mBars[i]);
		}
		mBars[0].setVisibility(View.GONE);
		mSwatch.setBackgroundColor(color);
		setView(layout);
		setButton(BUTTON_POSITIVE, context.getString(Strings.color_dialog_button_ok), onOk);
		// A null listener makes Cancel only dismiss the dialog, leaving the caller's colour
		// untouched.
		setButton(BUTTON_NEGATIVE, context.getString(R.string.backup_cancel), (DialogInterface.OnClickListener) null);
	}

	public int getColor() {
		return mColor;
	}

	/** Without the alpha slider the colour keeps the alpha it came with. */
	public void setAlphaSliderVisible(boolean visible) {
		mBars[0].setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// All four bars are read, whichever one moved: from 0x80FF0000 with alpha hidden, dragging
		// green to 255 gives argb(128, 255, 255, 0) = 0x80FFFF00.
		mColor = Color.argb(mBars[0].getProgress(), mBars[1].getProgress(), mBars[2].getProgress(),
				mBars[3].getProgress());
		mSwatch.setBackgroundColor(mColor);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
