/*
 * Background loader that returns the category list wrapped as ItemState entries, with the
 * selection chosen by the args bundle. While it is started, it keeps a CategoryChangeReceiver
 * registered so that category broadcasts trigger a reload. onReset unregisters that receiver.
 */
package com.calrerex.themer.categorization;

import android.content.Context;
import android.os.Bundle;

import com.calrerex.themer.datamodel.ItemInfo;
import com.calrerex.themer.datamodel.ItemState;


import java.util.List;

public class CategoryEntryLoader extends
        com.calrerex.themer.storage.ResultLoader {
    private CategoryChangeReceiver receiver = null;
    private Bundle args; 

    public Object loadInBackground() {
        return loadCategoryEntries();
    }

    public CategoryEntryLoader(Context context, Bundle args) {
        super(context);
        this.args = args;
    }

    public List<ItemState> loadCategoryEntries() {

        LaunchCategoryManager manager = LaunchCategoryManager
                .getInstance(getContext());

        List<ItemInfo> categories;
        // With no args, only visible categories are returned. key_mode 1 calls
        // getCategories(false, false). Any other value, including a missing key that reads as 0,
        // calls getCategories(true, true).
        if(args == null){
            categories = manager.getVisibleCategories();
        } else if(args.getInt("key_mode") == 1){
            categories = manager.getCategories(false, false);
        } else {
            categories = manager.getCategories(true, true);
        }
        List<ItemState> entries = ItemState.wrap(categories);
        return entries;
    }

    protected void onStartLoading() {
        super.onStartLoading();
        // The null check keeps a restart from registering a second receiver.
        if (receiver == null) {
            receiver = new CategoryChangeReceiver(this);
        }
    }

    protected void onReset() {
        super.onReset();
        if (receiver != null) {
            getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
