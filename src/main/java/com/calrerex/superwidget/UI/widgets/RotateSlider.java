/*
 * A ProgressBarWidget that writes each slider change to the target's rotation.
 */
package com.calrerex.superwidget.UI.widgets;

import android.app.Activity;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.calrerex.superwidget.MCSView.MCSViewAbstract;
import com.calrerex.superwidget.MCSView.TextStyle;
import com.calrerex.superwidget.R;

/**
 * Slider for the element's rotation, 0 to 360 degrees.
 */
public class RotateSlider extends ProgressBarWidget {

	public RotateSlider(Activity activity, MCSViewAbstract target, RelativeLayout parent) {
		super(activity, activity.getString(R.string.rotation), target.getRotation(), 360, 0, 1, target, parent);
	}

	public RotateSlider(Activity activity, TextStyle target, RelativeLayout parent) {
		// The TextStyle must also be an MCSViewAbstract, because it is cast before being passed
		// on.
		this(activity, (MCSViewAbstract) target, parent);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The target gets the new rotation first, and then the base slider handles the change.
		target.setRotation(progress);
		super.onProgressChanged(seekBar, progress, fromUser);
	}
}
