/*
 * Serves the pages stored in a PagerTabs to a ViewPager, handing back the same View objects each
 * time instead of creating new ones.
 */
package org.qualevik.zwlib.widget;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

class TabPagerAdapter extends PagerAdapter {
	final PagerTabs owner;
	TabPagerAdapter(PagerTabs pagerTabs) {
		owner = pagerTabs;
	}

	@Override
    public int getCount() {
        return owner.positions.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its view, so an identity comparison suffices.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return owner.titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup viewgroup, int pos) {
        View page = owner.views.get(pos);
        // A page view still attached from an earlier instantiation is not added again, since
        // adding a view that already has a parent throws.
        if(viewgroup.indexOfChild(page) < 0)
            ((ViewPager)viewgroup).addView(page, 0);
        return page;
    }
}
