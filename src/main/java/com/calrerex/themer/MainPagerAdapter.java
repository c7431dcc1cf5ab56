/*
 * Supplies the launcher's main ViewPager with fragments built from an ordered map of page titles.
 * buildPages fills the map from two SharedPreferences switches and the tab categories from
 * LaunchCategoryManager. getItem picks a fragment type by comparing the title against the three
 * fixed titles, and getCount is the map size. refreshPages rebuilds the map and notifies the
 * pager; because getItemPosition always returns POSITION_NONE, every page fragment is then
 * recreated. Each instantiated object is also handed to the JazzyViewPager with its position.
 */
package com.calrerex.themer;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.calrerex.themer.categorization.LaunchCategoryManager;
import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.datamodel.ItemInfo;
import com.calrerex.themer.view.JazzyViewPager;

import java.util.HashMap;
import java.util.List;

class MainPagerAdapter extends FragmentPagerAdapter
{

	public static int POSITION_APPS = 0;
	/**
	 * These are static, so the values buildPages sets are shared by every adapter instance and
	 * hold until the next build.
	 */
	private static int categoriesPosition = 1;
	private static int favoritesPosition = 2;

	/**
	 * Keys run from 0 to count-1 with no gaps, because buildPages assigns them from a single
	 * incrementing index.
	 */
	HashMap<Integer, String> pageTitles = new HashMap<Integer, String>();
	private JazzyViewPager viewPager;
	private Launcher launcher;

	private final String categoriesTitle;
	private final String appsTitle;
	private final String favoritesTitle;

	public MainPagerAdapter(Launcher launcher, FragmentManager fragmentManager,
			ViewPager viewPager)
	{
		super(fragmentManager);
		// The cast requires the pager passed in to be a JazzyViewPager; a plain ViewPager throws
		// ClassCastException.
		this.viewPager = (JazzyViewPager) viewPager;
		this.launcher = launcher;
		categoriesTitle = "Categories";
		appsTitle = "APPS";
		favoritesTitle = "Favorites";
		buildPages();

	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		Logger.logDebug("MainPagerAdapter", "instantiateItem: position=" + position);
		Object obj = super.instantiateItem(container, position);
		viewPager.setObjectForPosition(obj, position);
		return obj;
	}

	@Override
	public Fragment getItem(int i)
	{
		Logger.logDebug("MainPagerAdapter", "getItem position=" + i);
		String pageTitle = pageTitles.get(i);
		// Any title that matches none of the three fixed titles is treated as a tab category name
		// and opens a CategoryTabFragment for it.
		return pageTitle.equals(categoriesTitle) ? CategoriesFragment.newInstance()
				: pageTitle.equals(appsTitle) ? AllAppsFragment
						.newInstance(appsTitle) : pageTitle.equals(favoritesTitle) ? FavoriteAppsFragment
						.newInstance(launcher.getString(R.string.fav_apps_button_label))
						: CategoryTabFragment.newInstance(pageTitle);
	}

	@Override
	public int getItemPosition(Object object)
	{
		return POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		String text = pageTitles.get(position);
		Logger.logDebug("MainPagerAdapter", "getPageTitle position=" + position
				+ "; title=" + text);
		return text;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		super.destroyItem(container, position, object);

		if (position <= getCount())
		{

			FragmentManager manager = ((Fragment) object).getFragmentManager();
			FragmentTransaction trans = manager.beginTransaction();
			trans.remove((Fragment) object);
			trans.commitAllowingStateLoss();
		}
	}

	public int getFavoritesPosition()
	{
		return favoritesPosition;
	}

	public int getCategoriesPosition()
	{
		return categoriesPosition;
	}

	/**
	 * Example: with both switches true (the defaults) and two tab categories, the pages are 0
	 * Categories, 1 APPS, 2 Favorites, and 3 and 4 for the categories, with categoriesPosition 1
	 * and favoritesPosition 2. With both switches false, the only page is 0 APPS and both
	 * positions are 0.
	 */
	private void buildPages()
	{
		List<ItemInfo> extrasTabCategories = LaunchCategoryManager.getInstance(
				launcher).getTabCategories();
		SharedPreferences prefs = launcher.getSharedPreferences(
				PrefsNames.getPrefsName(), Context.MODE_PRIVATE);

		boolean favoritesEnabled = prefs.getBoolean("tab_fav_added", true);
		boolean catEnabled = prefs.getBoolean("tab_cat_added", true);

		int index = 0;
		if (catEnabled == true)
		{
			pageTitles.put(index, categoriesTitle);
			index++;
			pageTitles.put(index, appsTitle);
			categoriesPosition = index;
			index++;
			if (favoritesEnabled == true)
			{
				pageTitles.put(index, favoritesTitle);
				favoritesPosition = index;
				index++;
			}
			else
			{
				// With favorites off, favoritesPosition points at the APPS page, which is 1 here.
				favoritesPosition = index - 1;
			}
		}
		else
		{
			categoriesPosition = index;
			if (favoritesEnabled == true)
			{
				pageTitles.put(index, appsTitle);
				index++;
				pageTitles.put(index, favoritesTitle);
				favoritesPosition = index;
				index++;
			}
			else
			{
				pageTitles.put(index, appsTitle);
				favoritesPosition = index;
				index++;
			}
		}

		for (ItemInfo cat : extrasTabCategories)
		{
			pageTitles.put(index, cat.toString());
			index++;
		}
	}

	public void refreshPages()
	{
		pageTitles.clear();
		buildPages();
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return pageTitles.values().size();
	}

}
