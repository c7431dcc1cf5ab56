/*
 * Feeds the fragment's apps list into the all-apps grid and answers section queries for the
 * quick-scroll bar. Each cell is a PagedViewIcon that is inflated once and rebound on reuse, and
 * every view handed out is also recorded in the fragment's quickScroll.allViews collection while
 * synchronized on that collection. Section names and positions both come from the fragment's
 * sectionIndex map, with a section number taken as an index into its keySet iteration order.
 */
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

	public int getCount() {
		// A null apps list counts as empty, so the grid can be shown before the apps load.
		return fragment.apps == null ? 0 : fragment.apps.size();
	}

	public Object getItem(int position) {
		return fragment.apps.get(position);
	}

	public long getItemId(int position) {
		return 0L;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Logger.logDebug(
				"QuickScroll",
				"getView()"
						+ (convertView == null ? "null" : convertView.toString())
								.toString());
		Logger.logDebug("QuickScroll",
				"allviews.size(): " + fragment.quickScroll.allViews.size());
		// Only freshly inflated views get the fragment as click and long-click handler; recycled
		// views keep the listeners they already have.
		if (convertView == null) {
			convertView = fragment.inflater.inflate(
					R.layout.apps_customize_application, parent, false);
			convertView.setOnClickListener(fragment);
			convertView.setOnLongClickListener(fragment);
		}
		AppInfo appInfo = fragment.apps.get(position);
		PagedViewIcon appIcon = (PagedViewIcon) convertView;
		appIcon.bind(appInfo, true, null, fragment.iconSize,
				fragment.textColor);
		// The contains check keeps a recycled view from being added to allViews a second time.
		synchronized (fragment.quickScroll.allViews) {
			if (!fragment.quickScroll.allViews.contains(convertView)) {
				Logger.logDebug("QuickScroll", "adding to allViews");
				fragment.quickScroll.allViews.add(convertView);
				Logger.logDebug("QuickScroll",
						"allviews.size(): " + fragment.quickScroll.allViews.size());
			}
		}
		return convertView;
	}

	public String getSectionName(int section, int sectionCount) {
		if (fragment.apps == null)
			return "error";

		// section indexes the key order, e.g. with keys A, B, C section 1 gives "B".
		String[] sections = fragment.sectionIndex.keySet()
				.toArray(
						new String[fragment.sectionIndex.keySet()
								.size()]);
		return sections[section];
	}

	public int getSectionPosition(int section) {
		int i = 0;
		String[] sections = fragment.sectionIndex
				.keySet()
				.toArray(
						new String[fragment.sectionIndex
								.keySet().size()]);
		// A section past the last key maps to apps.size(), the position just after the final app.
		if (section >= sections.length)
			i = fragment.apps.size();
		else {
			i = (fragment.sectionIndex.get(sections[section]))
					.intValue();
			Logger.logDebug("AllApplicationFragment", "getScrollPosition : " + i);
		}
		return i;
	}
}
