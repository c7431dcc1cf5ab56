/*
 * A ProgressBarWidget that writes each slider change to a text element's size.
 */
package com.calrerex.superwidget.UI.widgets;

import android.app.Activity;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.calrerex.superwidget.MCSView.MCSViewAbstract;
import com.calrerex.superwidget.MCSView.TextStyle;
import com.calrerex.superwidget.R;

/**
 * Slider for a text element's size in pixels.
 */
public class TextSizeSlider extends ProgressBarWidget {
	/**
	 * The same object as target, kept as a TextStyle for setTextSize.
	 */
	private final TextStyle textTarget;

	public TextSizeSlider(Activity activity, TextStyle target, RelativeLayout parent) {
		// The fourth value is the larger of the current size and 300, so it is never below the
		// current size. For example, a size of 120 gives 300 and a size of 400 gives 400.
		super(activity, activity.getString(R.string.text_size), target.getTextSize(), Math.max(target.getTextSize(), 300), 6, 1,
				(MCSViewAbstract) target, parent);
		textTarget = target;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The size is set before the base slider handles the change.
		textTarget.setTextSize(progress);
		super.onProgressChanged(seekBar, progress, fromUser);
	}
}
