/*
 * Holds pager pages as three lists kept aligned by index, installs a TabPagerAdapter that reads
 * them, and links the title indicator to the pager.
 */
package org.qualevik.zwlib.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.viewpagerindicator.TitlePageIndicator;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PagerTabs {
	List<Integer> positions = new ArrayList<Integer>();
	LinkedList<View> views = new LinkedList<View>();
	LinkedList<CharSequence> titles = new LinkedList<CharSequence>();

	public PagerTabs(Context c, ViewGroup container, ViewPager pager, TitlePageIndicator indicator) {
		pager.setAdapter(new TabPagerAdapter(this));
		indicator.setViewPager(pager);
		pager.getAdapter().notifyDataSetChanged();
	}

	public void addPage(CharSequence title, int pos, View view, ViewPager viewPager) {
		// Appending one entry to each list keeps index i describing the same page in all three;
		// the adapter counts pages by positions alone.
		positions.add(pos);
		views.add(view);
		titles.add(title);
		viewPager.getAdapter().notifyDataSetChanged();
	}
}
