/*
 * Runs from the list view's queue after an overflow tap. It builds and shows the overflow popup
 * for the anchor, routes row taps to the shared overflowActions handler, and stores the popup in
 * CategoryViewHolder.overflowPopup.
 */
package com.calrerex.themer.categorization;

import android.view.View;

class ShowOverflowPopupTask implements Runnable {
	final OverflowButtonClickListener parentListener;
	final View anchorView;

	ShowOverflowPopupTask(OverflowButtonClickListener parentListener,
			View anchorView) {
		this.parentListener = parentListener;
		this.anchorView = anchorView;
	}

	@Override
	public void run() {
		CategoryViewHolder.overflowPopup = null;
		CategoryViewHolder.overflowPopup = CategoryViewHolder
				.createOverflowPopup(new OverflowItemClickListener(
						this.anchorView, CategoryViewHolder.overflowActions),
						this.anchorView);
	}
}
