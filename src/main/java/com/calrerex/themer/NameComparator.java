package com.calrerex.themer;


import java.util.Comparator;

/**
 * Orders items (BaseItem) by title, ignoring case. Arguments that are not BaseItem throw
 * ClassCastException.
 */
class NameComparator implements Comparator{
    final Launcher launcher;

    NameComparator(Launcher l) {
        launcher = l;
    }

    //Comparator interface method
    public int compare(Object obj1, Object obj2){
        BaseItem first = (BaseItem)obj1;
        BaseItem second = (BaseItem)obj2;

        return compareNames(first, second);
    }

    //Helper for comparing objects by name
    public int compareNames(BaseItem first, BaseItem second){
        // A null title on the first item throws NullPointerException.
        return first.title.toString().compareToIgnoreCase(second.title.toString());
    }
}
