/*
 * Orders icon packs by label using the load task's locale-aware Collator. When labels are equal it
 * falls back to the package name, so the order stays fixed.
 */
package com.calrerex.themer.preferences;

import java.util.Comparator;

class IconPackComparator implements Comparator {

	final IconPackLoadTask task;

	IconPackComparator(final IconPackLoadTask task) {

		this.task = task;
	}

	public int compare(Object lhs, Object rhs) {
		return compareInfos((IconPackInfo) lhs, (IconPackInfo) rhs);
	}

	public final int compareInfos(IconPackInfo f1, IconPackInfo f2) {
		int result;

		result = task.collator.compare(f1.label, f2.label);
		if (result == 0) {
			result = f1.packageName.compareTo(f2.packageName);
		}

		return result;
	}

}
