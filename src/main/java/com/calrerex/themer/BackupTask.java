/*
 * Runnable that saves the current theme under the given backup name through
 * BackupManager.saveTheme.
 */
package com.calrerex.themer;

import com.calrerex.themer.backup.BackupManager;

class BackupTask implements Runnable {
	final Launcher launcher;
	final String backupName;

	BackupTask(Launcher launcher, String backupName) {
		this.launcher = launcher;
		this.backupName = backupName;
	}

	@Override
	public void run() {
		BackupManager.saveTheme(launcher, backupName);
	}
}
