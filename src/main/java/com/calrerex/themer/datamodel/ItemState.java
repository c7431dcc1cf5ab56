/*
 * Wraps an ItemInfo with pending visibility and position edits, which start from the info's
 * current values, and commits them through LaunchCategoryManager in apply. Visibility is applied
 * before position. The info is updated for each change the manager accepts, so a later apply sends
 * again only the edits that failed or were never applied.
 */
package com.calrerex.themer.datamodel;

import android.content.Context;
import android.util.Log;

import com.calrerex.themer.categorization.CategoryUtils;
import com.calrerex.themer.categorization.LaunchCategoryManager;

import java.util.ArrayList;
import java.util.List;

public class ItemState {

    private static final String TAG = ItemState.class.getSimpleName();

    private ItemInfo info;
    private int newPosition;
    private int newVisibility;

    public ItemState(ItemInfo info) {
        this.info = info;
        this.newPosition = info.position;
        this.newVisibility = info.visibility;
    }

    public String getName() {
        return info.name;
    }

    public String getLabel() {
        return CategoryUtils.getCategoryLabel(info.name);
    }

    public int getType() {
        return info.type;
    }

    public int getVisibility() {
        return newVisibility;
    }

    public void setPosition(int position) {
        this.newPosition = position;
    }

    public void setVisibility(int visibility) {
        this.newVisibility = visibility;
    }

    public boolean apply(Context context) {
        LaunchCategoryManager lcm = LaunchCategoryManager.getInstance(context);
        boolean success = false;

        // New visibility 1 shows the category and 2 hides it; any other value is logged and not
        // applied, which leaves success false.
        if (newVisibility != info.visibility) {
            switch (newVisibility) {
            case 1:
                success = lcm.showCategory(info.name);
                break;
            case 2:
                success = lcm.hideCategory(info.name);
                break;
            default:
                Log.w(TAG, "Invalid new visibility value : " + newVisibility + " old("
                        + info.visibility + ")");
                break;
            }

            if (success) {
                info.visibility = newVisibility;
            }
        }

        if (newPosition != info.position) {
            // This overwrites success, so the returned flag reflects only the last change
            // attempted. For example, a failed visibility change followed by a successful move
            // returns true.
            success = lcm.setCategoryPosition(info.name, newPosition);
            if (success) {
                info.position = newPosition;
            }
        }

        // With no pending changes this returns false.
        return success;
    }

    /**
     * Each state keeps a reference to its ItemInfo, so successful applies update the same objects
     * the caller's list holds.
     */
    public static List<ItemState> wrap(List<ItemInfo> items) {
        List<ItemState> itemStates = new ArrayList<ItemState>();
        for (ItemInfo info : items) {
            itemStates.add(new ItemState(info));
        }

        return itemStates;
    }
}
