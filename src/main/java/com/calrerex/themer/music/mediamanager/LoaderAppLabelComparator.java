/*
 * Sorts resolved apps by label, as the loader does after collecting them, placing null apps, null
 * labels and empty labels after real ones.
 */
package com.calrerex.themer.music.mediamanager;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.Comparator;

/**
 * Compare two resolved apps by looking at their labels.
 */
class LoaderAppLabelComparator implements Comparator<ResolvedMediaApp> {
    PackageManager packageManager = null;

    @Override
    public int compare(ResolvedMediaApp o1, ResolvedMediaApp o2) {
        return compareApps(o1, o2);
    }

    LoaderAppLabelComparator(PackageManager packageManager) {
        this.packageManager = packageManager;
    }

    /**
     * Labels are loaded from the package manager on each call, so a sort reloads a label for every
     * comparison it takes part in.
     */
    public int compareApps(ResolvedMediaApp a, ResolvedMediaApp b) {
        if (a == null && b == null) {
            return 0;
        }

        // Returning 1 puts a null app after any non-null one, and the label checks below follow
        // the same pattern.
        if (a == null && b != null) {
            return 1;
        }

        if (a != null && b == null) {
            return -1;
        }

        CharSequence labelA = a.getAppInfo().loadLabel(packageManager);
        CharSequence labelB = b.getAppInfo().loadLabel(packageManager);

        // Guard against null labels.
        if (labelA == null && labelB == null) {
            return 0;
        }
        if (labelA == null && labelB != null) {
            return 1;
        }
        if (labelA != null && labelB == null) {
            return -1;
        }

        String aLabel = labelA.toString();
        String bLabel = labelB.toString();

        // An empty label sorts after a non-empty one; two empty labels are equal.
        if (TextUtils.isEmpty(aLabel) || TextUtils.isEmpty(bLabel)) {
            return Boolean.compare(TextUtils.isEmpty(aLabel), TextUtils.isEmpty(bLabel));
        } else {
            // Lower-casing makes the order ignore case: "zeta" against "Alpha" compares "zeta"
            // with "alpha" and gives a positive value, so Alpha comes first.
            return aLabel.toLowerCase().compareTo(bLabel.toLowerCase());
        }
    }
}
