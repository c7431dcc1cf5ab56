package com.calrerex.superwidget.UI.widgets;

import android.view.View;

import com.calrerex.superwidget.IdRes;

/**
 * Minus and plus of a slider: moves it one step down or up.
 */
class StepClickListener implements View.OnClickListener {
	final ProgressBarWidget owner;

	StepClickListener(ProgressBarWidget owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		int progress = owner.seekBar.getProgress();
		if (view.getId() == IdRes.minus) {
			progress -= owner.step;
		} else if (view.getId() == IdRes.plus) {
			progress += owner.step;
		}
		owner.seekBar.setProgress(progress);
		owner.valueEdit.setText(String.valueOf(owner.seekBar.getProgress()));
	}
}
