/*
 * Three-dot page indicator: setPageCount adjusts which dots are visible and setProgress highlights
 * one dot while greying the other two. Only the two-argument constructor inflates the layout and
 * sets the dot fields, so both setters depend on it.
 */
package com.calrerex.themer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calrerex.themer.R;

public class NumericIndicator extends LinearLayout {

	private static final String TAG = NumericIndicator.class.getSimpleName();
	private ImageView firstIndicator;
	private ImageView secondIndicator;
	private ImageView thirdIndicator;

	/**
	 * Value 1 highlights the second dot and 2 highlights the third; any other value, including 0,
	 * changes nothing.
	 */
	public void setProgress(int progress) {

		if (progress == 1) {
			secondIndicator.setImageResource(R.drawable.tut_setup_indicator_bg);
			firstIndicator.setImageResource(R.drawable.tut_setup_indicator_bg_grey);
			thirdIndicator.setImageResource(R.drawable.tut_setup_indicator_bg_grey);
		} else if (progress == 2) {
			thirdIndicator.setImageResource(R.drawable.tut_setup_indicator_bg);
			firstIndicator.setImageResource(R.drawable.tut_setup_indicator_bg_grey);
			secondIndicator.setImageResource(R.drawable.tut_setup_indicator_bg_grey);
		}
	}

	/**
	 * A count of 1 hides the first dot, 2 shows the second, and 3 shows the second and third;
	 * other counts change nothing.
	 */
	public void setPageCount(int mPageCount) {
		if (mPageCount == 1) {
			firstIndicator.setVisibility(View.GONE);
		} else if (mPageCount == 2) {
			secondIndicator.setVisibility(View.VISIBLE);
		} else if (mPageCount == 3) {
			secondIndicator.setVisibility(View.VISIBLE);
			thirdIndicator.setVisibility(View.VISIBLE);
		}
	}

	public NumericIndicator(Context context) {
		super(context);
	}

	public NumericIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Passing true attaches the inflated dots to this layout, so the findViewById calls below
		// can find them.
		inflater.inflate(R.layout.numeric_indicator, this, true);
		firstIndicator = (ImageView) findViewById(R.id.indicator1);
		secondIndicator = (ImageView) findViewById(R.id.indicator2);
		thirdIndicator = (ImageView) findViewById(R.id.indicator3);
	}
}
