package com.calrerex.themer.iconchoose;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The pages of IconChooserActivity: the gallery of installed apps' icons, then one page of icons
 * per installed icon pack.
 */
class IconPagerAdapter extends FragmentPagerAdapter {
	final IconChooserActivity activity;

	IconPagerAdapter(IconChooserActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		if (position == 0)
			return new IconPackGalleryFragment();
		return new IconPackFragment(activity.installedPacks.get(position - 1));
	}

	@Override
	public int getCount() {
		return activity.menuAdapter.getCount();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return activity.menuAdapter.getTitle(position);
	}
}
