/*
 * Negative-button handler for the delete confirmation built by DeleteClickListener; onClick does
 * nothing, so the dialog closes without deleting.
 */
package de.prinomex.rssWidget;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final de.prinomex.rssWidget.DeleteClickListener parent;

	CancelClickListener(DeleteClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// on cancel, do nothing
	}
}
