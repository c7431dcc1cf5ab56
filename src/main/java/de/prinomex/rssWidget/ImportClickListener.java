package de.prinomex.rssWidget;

import android.view.View;

/**
 * "Import from Feedly" in the add-feed dialog: closes the dialog and starts the import (signing in
 * first when needed).
 */
class ImportClickListener implements View.OnClickListener {
    final ListFeedActivity activity;

    ImportClickListener(ListFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.addFeedDialog.dismiss();
        activity.checkFeedlyAuth();
    }
}
