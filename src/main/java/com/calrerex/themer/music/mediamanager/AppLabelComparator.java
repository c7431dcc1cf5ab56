/*
 * Orders ResolvedMediaApp entries by the label the package manager loads for each, and places null
 * entries after all others.
 */
package com.calrerex.themer.music.mediamanager;

import java.util.Comparator;

class AppLabelComparator implements Comparator {

    final OpenSourceActivity activity;

    AppLabelComparator(OpenSourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareLabels((ResolvedMediaApp) object1, (ResolvedMediaApp) object2);
    }

    public int compareLabels(ResolvedMediaApp app1, ResolvedMediaApp app2) {
        if ((app1 == null) && (app2 == null)) {
            return 0;
        } else if ((app1 == null) && (app2 != null)) {
            return 1;
        } else if ((app1 != null) && (app2 == null)) {
            return -1;
        }
        String l1 = app1.getAppInfo().loadLabel(activity.getPackageManager()).toString();
        String l2 = app2.getAppInfo().loadLabel(activity.getPackageManager()).toString();
        // Both labels are lower-cased and trimmed first, so " Zebra" and "alpha" compare as
        // "zebra" against "alpha" and sort after it.
        return l1.toLowerCase().trim().compareTo(l2.toLowerCase().trim());
    }

}
