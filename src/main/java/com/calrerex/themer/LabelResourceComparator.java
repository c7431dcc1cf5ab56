package com.calrerex.themer;

import java.text.Collator;
import java.util.Comparator;

class LabelResourceComparator implements Comparator {
	final Launcher launcher;
	final Collator collator;

	LabelResourceComparator(Launcher paramLauncher, Collator paramCollator) {
		this.launcher = paramLauncher;
		this.collator = paramCollator;
	}

	@Override
	public int compare(Object paramObject1, Object paramObject2) {

		return compareLabels((LabeledItem) paramObject1, (LabeledItem) paramObject2);
	}

	/**
	 * Labels are resolved from resource ids on every comparison. The collator decides the locale
	 * order and strength.
	 */
	public int compareLabels(LabeledItem item1, LabeledItem item2) {
		String label1 = this.launcher.getString(item1.labelRes);
		String label2 = this.launcher.getString(item2.labelRes);
		return this.collator.compare(label1, label2);
	}

}
