/*
 * Reports a category name to SmartFolderAddedTracker. The name is taken by index from the owning
 * listener's names array, on whatever thread runs the task.
 */
package com.calrerex.themer;

import com.calrerex.themer.tracking.SmartFolderAddedTracker;

class CategoryShortcutTask implements Runnable {
    final CategoryClickListener owner;
    final int index;

    CategoryShortcutTask(CategoryClickListener l, int i) {
        owner = l;
        index = i;
    }

    @Override
    public void run() {
        SmartFolderAddedTracker.trackSmartFolderAdded(owner.names[index]);
    }
}
