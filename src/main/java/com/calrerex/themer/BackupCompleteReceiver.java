package com.calrerex.themer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BackupCompleteReceiver extends BroadcastReceiver {
	final Launcher launcher;

	BackupCompleteReceiver(Launcher paramLauncher){
		this.launcher = paramLauncher;
	}

	/**
	 * Other actions are ignored. A missing success extra counts as false, and a missing restore
	 * extra arrives as null.
	 */
	public void onReceive(Context paramContext, Intent paramIntent) {
		if (!"com.calrerex.themer.ACTION_BACKUP_COMPLETE".equals(paramIntent.getAction()))
			return;
		this.launcher.onBackupComplete(paramIntent.getBooleanExtra("com.calrerex.themer.EXTRA_BACKUP_THEME_SUCCESS",
				false), paramIntent.getStringExtra("extra_backup_restore"));
	}
}
