/*
 * Groups a category's ItemState with its apps and sponsored items, plus a selection flag. Position
 * and apply calls pass straight through to item, which must be assigned before they are used.
 */
package com.calrerex.themer.datamodel;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class LauncherItemGroup {
    public static final String TAG = LauncherItemGroup.class.getSimpleName();

    public ItemState item;

    public List<SponsoredLaunchItem> sponsoredItems = new ArrayList<SponsoredLaunchItem>();
    public List<AppItem> apps;

    private boolean selected = false;

    public boolean isSelected() {
        return selected;
    }

    public void select() {
        selected = true;
    }

    public void deselect() {
        selected = false;
    }

    public void setPosition(int position) {
        item.setPosition(position);
    }

    public boolean applyChanges(Context context) {
        return item.apply(context);
    }

    /**
     * Gives each group its list index as a pending position, so after a reorder the first group
     * gets 0 and the next 1. Nothing is stored until applyChanges runs.
     */
    public static void updatePositions(List<LauncherItemGroup> groups) {
        ListIterator<LauncherItemGroup> iter = groups.listIterator();
        while (iter.hasNext()) {
            int index = iter.nextIndex();
            LauncherItemGroup itemGroup = iter.next();

            itemGroup.setPosition(index);
        }
    }
}
