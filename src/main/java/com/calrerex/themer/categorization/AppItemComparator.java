/*
 * Orders app items by label using the owning CategoryListLoader's collator. When two labels
 * compare equal, the package names decide the order, so two apps both labelled "Mail" are sorted
 * by package.
 */
package com.calrerex.themer.categorization;

import com.calrerex.themer.datamodel.AppItem;

import java.util.Comparator;

class AppItemComparator implements Comparator {
    final CategoryListLoader owner;
    AppItemComparator(CategoryListLoader owner){
        this.owner = owner;
    }
    public int compare(Object lhs, Object rhs) {
        return compareApps((AppItem) lhs,
                (AppItem) rhs);

    }

    public final int compareApps(AppItem a,  AppItem b) {
        final int result = owner.collator.compare(a.label, b.label);
        if (result == 0) {
            return a.packageName.compareTo(b.packageName);
        }
        return result;
    }

}
