/*
 * Cancel handler for the delete-feed confirmation; it does nothing, so the dialog closes and the
 * list stays as it is.
 */
package de.prinomex.rssWidget;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    final DeleteFeedClickListener parent;
    DeleteCancelListener(DeleteFeedClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
