package com.calrerex.themer;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.calrerex.themer.logging.Logger;

import java.util.Comparator;

class ActivityLabelComparator implements Comparator {
	final Launcher launcher;
	final PackageManager packageManager;

	ActivityLabelComparator(Launcher paramLauncher, PackageManager p) {
		this.launcher = paramLauncher;
		this.packageManager = p;
	}

	@Override
	public int compare(Object paramObject1, Object paramObject2) {

		return compareLabels((ComponentName) paramObject1,
				(ComponentName) paramObject2);
	}

	public int compareLabels(ComponentName paramComponentName1,
			ComponentName paramComponentName2) {
		// Package names are the sort keys when a label lookup throws NameNotFoundException. The
		// two sides can end up mixing a label and a package name.
		String label1 = paramComponentName1.getPackageName();
		String label2 = paramComponentName2.getPackageName();
		try {

			label1 = this.packageManager
					.getActivityInfo(paramComponentName1, 0)
					.loadLabel(this.packageManager).toString();

		} catch (PackageManager.NameNotFoundException err) {
			Logger.logError("Launcher", "error", err);
		}
		try {

			label2 = this.packageManager
					.getActivityInfo(paramComponentName2, 0)
					.loadLabel(this.packageManager).toString();

		} catch (PackageManager.NameNotFoundException err) {
			Logger.logError("Launcher", "error", err);
		}
		// String.compareTo orders by UTF-16 code unit, so the order is case-sensitive and ignores
		// locale.
		return label1.compareTo(label2);
	}
}
