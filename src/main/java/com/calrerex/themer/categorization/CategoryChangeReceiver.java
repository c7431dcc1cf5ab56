/*
 * Broadcast receiver that makes a CategoryEntryLoader reload whenever a category is added, removed
 * or changes visibility.
 */
package com.calrerex.themer.categorization;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

class CategoryChangeReceiver extends BroadcastReceiver{
    CategoryEntryLoader loader = null;
    CategoryChangeReceiver(CategoryEntryLoader loader){
        this.loader = loader;
        IntentFilter intentFilter = new IntentFilter(
                "com.calrerex.themer.ACTION_CATEGORY_ADDED");
        intentFilter.addAction("com.calrerex.themer.ACTION_CATEGORY_REMOVED");
        intentFilter.addAction("com.calrerex.themer.ACTION_CATEGORY_VISIBILITY_CHANGED");
        // The constructor registers the receiver, so creating it already makes it live. The loader
        // must unregister it, which CategoryEntryLoader does in onReset.
        this.loader.getContext().registerReceiver(this, intentFilter);
    }
    public void onReceive(Context context, Intent intent) {
        loader.onContentChanged();
    }
}
