package com.calrerex.themer;

import java.text.Collator;
import java.util.Comparator;

/**
 * The orders of the app drawer: apps by title as the locale sorts words, and apps of equal title
 * by component.
 */
public class AppComparator
{
	private static final Collator collator = Collator.getInstance();

	private static String titleOf(AppInfo app)
	{
		return app.title == null ? "" : app.title.toString().trim();
	}

	/** By title only: two apps of equal title compare equal. */
	public static final Comparator<AppInfo> TITLE_COMPARATOR = new Comparator<AppInfo>()
	{
		@Override
		public int compare(AppInfo a, AppInfo b)
		{
			return collator.compare(titleOf(a), titleOf(b));
		}
	};

	/** By title, then by component, so that only the same activity compares equal. */
	public static final Comparator<AppInfo> APP_NAME_COMPARATOR = new Comparator<AppInfo>()
	{
		@Override
		public int compare(AppInfo a, AppInfo b)
		{
			int result = collator.compare(titleOf(a), titleOf(b));
			if (result == 0 && a.componentName != null && b.componentName != null)
				result = a.componentName.compareTo(b.componentName);
			return result;
		}
	};

	public static final Comparator<AppInfo> COMPARATOR = APP_NAME_COMPARATOR;
}
