package de.prinomex.rssWidget;

import android.view.View;

/**
 * The header's add button: opens the add-feed dialog.
 */
class ShowAddFeedClickListener implements View.OnClickListener {
    final ListFeedActivity activity;

    ShowAddFeedClickListener(ListFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showAddFeedDialog();
    }
}
