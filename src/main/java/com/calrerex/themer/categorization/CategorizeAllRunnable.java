/*
 * Runnable that asks PackageCategorizeService to start categorizing every package, unless launch
 * items have already been added, and logs which case applied.
 */
package com.calrerex.themer.categorization;

import android.content.Context;
import android.util.Log;

public class CategorizeAllRunnable implements Runnable{

    static final String TAG = CategorizeAllRunnable.class.getSimpleName();
    Context context;
    public CategorizeAllRunnable(Context context) {
        this.context = context;
    }

    public void run() {

        // Once items exist, repeated runs only write a log line.
        if (!PackageCategorizeService.hasLaunchItemsAdded(context)) {
            Log.i(TAG, "Starting PackageCategorizeService to all the packages");
            PackageCategorizeService.requestInitialize(context);
        } else {
            Log.i(TAG, "All packages already added for PackageCategorizeService");
        }
    }
}
