/*
 * Forwards the backup-complete broadcast to the launcher with the success flag, which is false if
 * absent, and the backup/restore string extra. Broadcasts with any other action are ignored.
 */
package com.calrerex.themer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BackupCompleteReceiver extends BroadcastReceiver {
	final Launcher launcher;

	BackupCompleteReceiver(Launcher launcher){
		this.launcher = launcher;
	}

	public void onReceive(Context context, Intent intent) {
		if (!"com.calrerex.themer.ACTION_BACKUP_COMPLETE".equals(intent.getAction()))
			return;
		this.launcher.onBackupComplete(intent.getBooleanExtra("com.calrerex.themer.EXTRA_BACKUP_THEME_SUCCESS",
				false), intent.getStringExtra("extra_backup_restore"));
	}
}
