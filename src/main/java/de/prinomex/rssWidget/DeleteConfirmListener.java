/*
 * OK handler for the delete-feed confirmation. It removes the entry at the position captured when
 * the row was bound, saves the shortened list to the themer or widget store, and redraws the list.
 */
package de.prinomex.rssWidget;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeleteFeedClickListener parent;
    DeleteConfirmListener(DeleteFeedClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.adapter.activity.feedUrlList.remove(parent.position);
        if (HttpUtils.isThemerInstalled(parent.adapter.activity)) {
            parent.adapter.saveGlobalFeeds();
        } else {
            parent.adapter.saveWidgetFeeds();
        }
        parent.adapter.activity.adapter.notifyDataSetChanged();
    }
}
