/*
 * Sorts AppPreferenceEntry items by label strings resolved from labelResId through the launcher,
 * compared with the supplied Collator, so the order follows that collator's locale and strength
 * rather than raw char codes.
 */
package com.calrerex.themer;

import java.text.Collator;
import java.util.Comparator;

class LabelResourceComparator implements Comparator {
	final Launcher launcher;
	final Collator collator;

	LabelResourceComparator(Launcher launcher, Collator collator) {
		this.launcher = launcher;
		this.collator = collator;
	}

	@Override
	public int compare(Object item1, Object item2) {

		return compareLabels((AppPreferenceEntry) item1, (AppPreferenceEntry) item2);
	}

	public int compareLabels(AppPreferenceEntry item1, AppPreferenceEntry item2) {
		String label1 = this.launcher.getString(item1.labelResId);
		String label2 = this.launcher.getString(item2.labelResId);
		return this.collator.compare(label1, label2);
	}

}
