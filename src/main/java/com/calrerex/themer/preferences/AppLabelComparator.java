package com.calrerex.themer.preferences;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.util.Comparator;

/**
 * Sorts ResolveInfo entries by label. The casts mean any other element type throws
 * ClassCastException.
 */
class AppLabelComparator implements Comparator

{
    PackageManager packageManager;
    
    
	@Override
	public int compare(Object obj1, Object obj2) {
		return compareLabels((ResolveInfo) obj1, (ResolveInfo) obj2);
	}

	AppLabelComparator(PackageManager packageManager) {
		this.packageManager = packageManager;
	}

	/**
	 * 
	 * Method to compare titles of two resoveinfo objects
	 * 
	 * @param obj1
	 *            Resoveinfo objects of package 1
	 * @param obj2
	 *            Resoveinfo objects of package 2
	 * @return order of the two labels, ignoring case; null or empty
	 *         entries sort last
	 */
	public int compareLabels(ResolveInfo obj1, ResolveInfo obj2) {

		// Null entries sort after non-null ones, and null labels likewise.
		if (obj1 == null && obj2 == null)
			return 0;
		else if (obj1 == null && obj2 != null)
			return 1;
		else if (obj1 != null && obj2 == null)
			return -1;
		else {
			// Get two lables for the two object
			CharSequence s1 = obj1.loadLabel(packageManager);
			CharSequence s2 = obj2.loadLabel(packageManager);

			if (s1 == null && s2 == null)
				return 0;
			else if (s1 == null && s2 != null)
				return 1;
			else if (s1 != null && s2 == null)
				return -1;
			else {
				// Get String values of labels
				String title1 = s1.toString();
				String title2 = s2.toString();

				// Check for empty entrie.
				if (TextUtils.isEmpty(title1) || TextUtils.isEmpty(title2))
					return TextUtils.isEmpty(title1) ? (TextUtils.isEmpty(title2) ? 0 : 1) : -1;

				else
					return title1.toLowerCase().compareTo(title2.toLowerCase());
			}
		}

	}

}
