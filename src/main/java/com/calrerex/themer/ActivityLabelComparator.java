/*
 * Orders activity ComponentNames alphabetically by the label the PackageManager resolves for each
 * activity, falling back to the package name when the activity can't be found. compare casts its
 * raw Objects and delegates to compareLabels.
 */
package com.calrerex.themer;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.calrerex.themer.logging.Logger;

import java.util.Comparator;

class ActivityLabelComparator implements Comparator {
	final Launcher launcher;
	final PackageManager packageManager;

	ActivityLabelComparator(Launcher launcher, PackageManager p) {
		this.launcher = launcher;
		this.packageManager = p;
	}

	@Override
	public int compare(Object component1, Object component2) {

		return compareLabels((ComponentName) component1,
				(ComponentName) component2);
	}

	public int compareLabels(ComponentName component1,
			ComponentName component2) {
		// Package names are preloaded as fallback labels, so a NameNotFoundException for one
		// component still leaves a comparable string instead of aborting the sort.
		String label1 = component1.getPackageName();
		String label2 = component2.getPackageName();
		try {

			label1 = this.packageManager
					.getActivityInfo(component1, 0)
					.loadLabel(this.packageManager).toString();

		} catch (PackageManager.NameNotFoundException err) {
			Logger.logError("Launcher", "error", err);
		}
		try {

			label2 = this.packageManager
					.getActivityInfo(component2, 0)
					.loadLabel(this.packageManager).toString();

		} catch (PackageManager.NameNotFoundException err) {
			Logger.logError("Launcher", "error", err);
		}
		// String.compareTo is case-sensitive and ignores locale, so "apps" sorts after "Zoo".
		return label1.compareTo(label2);
	}
}
