/*
 * One TextView per page title is built into a horizontal LinearLayout, and the strip sets itself
 * as the pager's page listener, so a page change from a swipe or a tab tap comes back through
 * onPageSelected to select. setViewPager needs the pager's adapter already set, and tabs are built
 * only there, so it must be called again when the pages change.
 */
package com.calrerex.themer;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrerex.themer.storage.FontManager;

/**
 * The theme store's tab row: one tab per page title of the ViewPager's adapter. Tapping a tab shows
 * its page, and the current page's tab is highlighted and scrolled into view.
 */
public class ThemeBrowserTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
	private final LinearLayout tabs;
	private ViewPager pager;

	public ThemeBrowserTabStrip(Context context) {
		this(context, null);
	}

	public ThemeBrowserTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabs = new LinearLayout(context);
		tabs.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		// This takes the pager's single listener slot, replacing any listener set before.
		pager.setOnPageChangeListener(this);
		// Cleared first so a second call does not add the tabs twice.
		tabs.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		// 12 dp in pixels, rounded: at density 1.5 this is 18.
		int padding = Math.round(12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			// A final copy of the index for the click listener below.
			final int position = i;
			TextView tab = new TextView(getContext());
			CharSequence title = adapter.getPageTitle(i);
			// A null title gives an empty tab; the upper-casing follows the device's default
			// locale.
			tab.setText(title == null ? "" : title.toString().toUpperCase());
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, 0, padding, 0);
			FontManager.applyMediumFontView(getContext(), tab);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			tabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
		select(pager.getCurrentItem());
	}

	private void select(int position) {
		for (int i = 0; i < tabs.getChildCount(); i++) {
			TextView tab = (TextView) tabs.getChildAt(i);
			tab.setSelected(i == position);
			// 0x99 is 153 of 255, so the other tabs show at about 60% white.
			tab.setTextColor(i == position ? Color.WHITE : Color.argb(0x99, 0xff, 0xff, 0xff));
		}
		// getChildAt gives null for a position without a tab, so nothing scrolls then.
		View current = tabs.getChildAt(position);
		if (current != null) {
			// Centres the tab: with the strip 400 wide and a tab at left 500 and 100 wide, the
			// scroll goes to 500 - 150 = 350, putting the tab at 150 to 250 on screen.
			smoothScrollTo(current.getLeft() - (getWidth() - current.getWidth()) / 2, 0);
		}
	}

	@Override
	public void onPageSelected(int position) {
		select(position);
	}

	/**
	 * Only the settled page matters here, so scroll progress and state changes are ignored.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
