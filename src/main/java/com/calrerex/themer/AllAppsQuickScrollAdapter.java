package com.calrerex.themer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.ui.quickscroll.QuickScrollSectionProvider;

class AllAppsQuickScrollAdapter extends BaseAdapter implements
		QuickScrollSectionProvider {
	final AllAppsFragment fragment;

	AllAppsQuickScrollAdapter(AllAppsFragment allAppsFragment) {
		this.fragment = allAppsFragment;
	}

	/**
	 * A null apps list counts as empty.
	 */
	public int getCount() {
		return fragment.apps == null ? 0 : fragment.apps.size();
	}

	public Object getItem(int paramInt) {
		return fragment.apps.get(paramInt);
	}

	public long getItemId(int paramInt) {
		return 0L;
	}

	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		Logger.logDebug(
				"QuickScroll",
				"getView()"
						+ (paramView == null ? "null" : paramView.toString())
								.toString());
		Logger.logDebug("QuickScroll",
				"allviews.size(): " + fragment.quickScroll.allViews.size());
		// Recycled views keep the listeners they already have, so only new inflations need them
		// set.
		if (paramView == null) {
			paramView = fragment.inflater.inflate(
					R.layout.apps_customize_application, paramViewGroup, false);
			paramView.setOnClickListener(fragment);
			paramView.setOnLongClickListener(fragment);
		}
		AppInfo appInfo = fragment.apps.get(paramInt);
		PagedViewIcon appIcon = (PagedViewIcon) paramView;
		appIcon.bind(appInfo, true, null, fragment.iconSize,
				fragment.textColor);
		// Synchronized on the list that is shared through quickScroll. The contains() check keeps
		// a recycled view from being added twice.
		synchronized (fragment.quickScroll.allViews) {
			if (!fragment.quickScroll.allViews.contains(paramView)) {
				Logger.logDebug("QuickScroll", "adding to allViews");
				fragment.quickScroll.allViews.add(paramView);
				Logger.logDebug("QuickScroll",
						"allviews.size(): " + fragment.quickScroll.allViews.size());
			}
		}
		return paramView;
	}

	/**
	 * Sections follow the key iteration order of sectionIndex. getSectionPosition indexes the same
	 * key array, so both methods must see the same order.
	 */
	public String getSectionName(int paramInt1, int paramInt2) {
		if (fragment.apps == null)
			return "error";

		String[] arrayOfString = fragment.sectionIndex.keySet()
				.toArray(
						new String[fragment.sectionIndex.keySet()
								.size()]);
		return arrayOfString[paramInt1];
	}

	public int getSectionPosition(int paramInt) {
		int i = 0;
		String[] arrayOfString = fragment.sectionIndex
				.keySet()
				.toArray(
						new String[fragment.sectionIndex
								.keySet().size()]);
		// An index past the last section maps to the end of the list, e.g. with 5 sections, index
		// 5 returns apps.size().
		if (paramInt >= arrayOfString.length)
			i = fragment.apps.size();
		else {
			i = (fragment.sectionIndex.get(arrayOfString[paramInt]))
					.intValue();
			Logger.logDebug("AllApplicationFragment", "getScrollPosition : " + i);
		}
		return i;
	}
}
