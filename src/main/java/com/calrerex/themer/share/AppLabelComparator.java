/*
 * Orders ResolveInfo entries alphabetically by application label, loaded through the share
 * activity's PackageManager; ShareActivity uses it to sort the share targets that are not
 * preferred. String.compareTo makes the order case-sensitive, and a non-ResolveInfo argument fails
 * the cast.
 */
package com.calrerex.themer.share;

import android.content.pm.ResolveInfo;

import java.util.Comparator;

class AppLabelComparator implements Comparator {
    final ShareActivity shareActivity;

    AppLabelComparator(ShareActivity shareActivity) {
        this.shareActivity = shareActivity;
    }

    @Override // java.util.Comparator
    public int compare(Object obj, Object other) {
        return compareLabels((ResolveInfo) obj, (ResolveInfo) other);
    }

    public int compareLabels(ResolveInfo resolveInfo, ResolveInfo other) {
        return resolveInfo.activityInfo.applicationInfo.loadLabel(this.shareActivity.getPackageManager()).toString().compareTo(other.activityInfo.applicationInfo.loadLabel(this.shareActivity.getPackageManager()).toString());
    }
}
