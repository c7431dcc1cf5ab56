/*
 * Runnable that calls refresh on the launcher's refreshTarget when run.
 */
package com.calrerex.themer;

class LauncherRefreshRunnable2 implements Runnable {
	final Launcher launcher;

	LauncherRefreshRunnable2(Launcher launcher) {
		this.launcher = launcher;
	}

	public void run() {
		this.launcher.refreshTarget.refresh();
	}
}
