/*
 * Restores the backup at this row's position into the edited widget's preferences, then closes the
 * settings activity with result code 98765, the number ConfigMenuClickListener uses as request
 * code for that screen.
 */
package de.prinomex.rssWidget;

import android.view.View;

class RestoreClickListener implements View.OnClickListener {

	final BackupActivity backupActivity;
	final int position;

	RestoreClickListener(BackupActivity backupActivity, int position) {
		this.backupActivity = backupActivity;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		BackupHelper.restorePrefs(backupActivity.settings.getApplicationContext(),
				backupActivity.settings.widgetId, backupActivity.settings.extras,
				backupActivity.backups.get(position));
		backupActivity.settings.setResult(98765);
		backupActivity.settings.finish();
	}
};
