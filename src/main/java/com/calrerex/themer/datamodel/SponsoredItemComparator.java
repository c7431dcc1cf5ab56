/*
 * Orders sponsored items by ascending order and breaks ties by name; equal orders with a null name
 * on the first item throw NullPointerException.
 */
package com.calrerex.themer.datamodel;

import java.util.Comparator;

final class SponsoredItemComparator implements Comparator {

    @Override
    public int compare(Object a, Object b) {
        // This is a raw Comparator, so any argument that is not a SponsoredLaunchItem throws
        // ClassCastException.
        return compareItems((SponsoredLaunchItem) a, (SponsoredLaunchItem) b);
    }

    public int compareItems(SponsoredLaunchItem a, SponsoredLaunchItem b) {
        int result;

        if (a.order < b.order) {
            result = -1;
        } else if (a.order > b.order) {
            result = 1;
        } else {
            // Only in case of equal order
            result = a.name.compareTo(b.name);
        }

        return result;
    }

}
