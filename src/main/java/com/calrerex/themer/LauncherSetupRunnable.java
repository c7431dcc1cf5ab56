/*
 * Runnable that calls runSetup(false) on the launcher.
 */
package com.calrerex.themer;

class LauncherSetupRunnable implements Runnable {
	final Launcher launcher;

	LauncherSetupRunnable(Launcher launcher){
		this.launcher = launcher;
	}

	public void run() {
		this.launcher.runSetup(false);
	}
}
