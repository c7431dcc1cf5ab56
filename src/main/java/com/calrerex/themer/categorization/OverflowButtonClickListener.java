/*
 * Posts a ShowOverflowPopupTask for the clicked overflow button onto its tagged holder's list
 * view, so the popup is built later.
 */
package com.calrerex.themer.categorization;

import android.view.View;

class OverflowButtonClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		CategoryViewHolder tag = (CategoryViewHolder) v.getTag();
		tag.listView.post(new ShowOverflowPopupTask(this, v));
	}
}
