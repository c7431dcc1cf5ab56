/*
 * Handles taps in the category popup menu. Row 0 opens ManageCategoriesActivity and row 1 opens
 * HideCategoryActivity, both launched through the strip's launcher.
 */
package com.calrerex.themer;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calrerex.themer.categorization.HideCategoryActivity;
import com.calrerex.themer.categorization.ManageCategoriesActivity;

class CategoryMenuItemClickListener implements AdapterView.OnItemClickListener {
	final PagerSlidingTabStrip strip;
	CategoryMenuItemClickListener(final PagerSlidingTabStrip strip) {
		this.strip = strip;
	}
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		if (position == 0) {
			strip.launcher.startActivity(new Intent(strip.getContext(), ManageCategoriesActivity.class));
		}
		else if (position == 1) {
			strip.launcher.startActivity(new Intent(strip.getContext(), HideCategoryActivity.class));
		}
		// Runs after any row, including unhandled positions, so the popup is dismissed on every
		// tap.
		strip.menuPopup.dismiss();
	}
}
