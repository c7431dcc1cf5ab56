/*
 * Click handler for a backup row's delete control: shows a dialog naming the backup, where OK
 * passes to ConfirmDeleteListener and Cancel to CancelClickListener. The stored position is what
 * ConfirmDeleteListener reads to find the backup to delete.
 */
package de.prinomex.rssWidget;

import android.app.AlertDialog;
import android.view.View;

class DeleteClickListener implements View.OnClickListener {
	final BackupActivity backupActivity;
	final String name;
	final int position;

	DeleteClickListener(BackupActivity backupActivity, String name, int position) {
		this.backupActivity = backupActivity;
		this.name = name;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				backupActivity.settings);
		alertDialogBuilder.setMessage("Delete: '" + name + "'")
				.setPositiveButton(android.R.string.ok,
						new ConfirmDeleteListener(DeleteClickListener.this))
				.setNegativeButton(android.R.string.cancel,
				// on cancel, do nothing
						new CancelClickListener(this));

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
};
