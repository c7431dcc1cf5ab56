/*
 * Shows swipeable fragment pages in a ViewPager, with a title indicator bound to the same pager.
 * Subclasses choose the pages by overriding createPagerAdapter, which onCreate calls once.
 */
package com.calrerex.superwidget.UI.Setup;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.calrerex.superwidget.ColorRes;
import com.calrerex.superwidget.IdRes;
import com.calrerex.superwidget.LayoutRes;
import com.viewpagerindicator.TitlePageIndicator;

public class BrowseActivity extends FragmentActivity {
	protected Context context;
	private ViewPager viewPager;
	private FragmentPagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.browse_activity);

		// The application context is stored in a protected field for subclasses; unlike the
		// activity, it outlives this screen.
		context = getApplicationContext();

		viewPager = (ViewPager) findViewById(IdRes.view_pager);
		pagerAdapter = createPagerAdapter();
		viewPager.setAdapter(pagerAdapter);

		// The indicator is bound only after the pager has its adapter, because it takes its page
		// titles from that adapter.
		TitlePageIndicator ind = (TitlePageIndicator) findViewById(IdRes.indicator);
		ind.setViewPager(viewPager);
		ind.setSelectedColor(getResources().getColor(ColorRes.black));
	}

	/**
	 * Factory hook, called once from onCreate before the indicator is bound; by default it builds
	 * a BrowsePagerAdapter over the support fragment manager.
	 */
	protected FragmentPagerAdapter createPagerAdapter() {
		return new BrowsePagerAdapter(this, getSupportFragmentManager());
	}

}
