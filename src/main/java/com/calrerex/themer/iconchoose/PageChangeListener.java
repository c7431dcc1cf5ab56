package com.calrerex.themer.iconchoose;

import android.support.v4.view.ViewPager;

import com.calrerex.themer.R;

/**
 * Shows the icon of the page's pack in the header (the gallery's own icon on the first page).
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
	final IconChooserActivity activity;

	PageChangeListener(IconChooserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		if (position == 0 || activity.installedPacks == null || activity.installedPacks.get(position - 1).icon == null)
			activity.iconPackIcon.setImageResource(R.drawable.ic_launcher);
		else
			activity.iconPackIcon.setImageDrawable(activity.installedPacks.get(position - 1).icon);
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
