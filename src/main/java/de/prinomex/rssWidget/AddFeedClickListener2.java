package de.prinomex.rssWidget;

import android.view.View;

/**
 * The header's add button: opens the add-feed dialog.
 */
class AddFeedClickListener2 implements View.OnClickListener {
    final ListFeedActivity activity;

    AddFeedClickListener2(ListFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showAddFeedDialog();
    }
}
