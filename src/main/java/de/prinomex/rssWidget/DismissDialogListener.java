/*
 * Closes the activity's add-feed dialog when the bound view is tapped, dropping whatever was
 * typed.
 */
package de.prinomex.rssWidget;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final ListFeedActivity activity;

    DismissDialogListener(ListFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.addFeedDialog.dismiss();
    }
}
