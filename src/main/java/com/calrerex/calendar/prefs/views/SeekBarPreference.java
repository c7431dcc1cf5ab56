package com.calrerex.calendar.prefs.views;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

/**
 * A dialog preference that picks an int from 0 to android:max with a seek bar and stores it on OK.
 */
public class SeekBarPreference extends DialogPreference {
	private static final String androidns = "http://schemas.android.com/apk/res/android";
	private final int mMax;
	private int mValue;
	private SeekBar mSeekBar;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMax = attrs.getAttributeIntValue(androidns, "max", 100);
	}

	/** Shows the value without storing it. */
	public void setValue(int value) {
		mValue = Math.max(0, Math.min(mMax, value));
		setSummary(String.valueOf(mValue));
	}

	public int getValue() {
		return mValue;
	}

	@Override
	protected View onCreateDialogView() {
		mSeekBar = new SeekBar(getContext());
		mSeekBar.setMax(mMax);
		mSeekBar.setProgress(mValue);
		return mSeekBar;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		if (positiveResult && callChangeListener(mSeekBar.getProgress())) {
			setValue(mSeekBar.getProgress());
			persistInt(mValue);
		}
	}
}
