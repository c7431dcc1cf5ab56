package com.calrerex.themer;

import com.calrerex.themer.datamodel.ItemInfo;

import java.util.Comparator;

/**
 * Orders ItemInfo by title, ignoring case. Arguments that are not ItemInfo throw
 * ClassCastException.
 */
class NameComparator implements Comparator{
    final Launcher launcher;

    NameComparator(Launcher l) {
        launcher = l;
    }

    //Comparator interface method
    public int compare(Object obj1, Object obj2){
        ItemInfo first = (ItemInfo)obj1;
        ItemInfo second = (ItemInfo)obj2;

        return compareNames(first, second);
    }

    //Helper for comparing objects by name
    public int compareNames(ItemInfo first, ItemInfo second){
        // A null title on the first item throws NullPointerException.
        return first.title.compareToIgnoreCase(second.title);
    }
}
