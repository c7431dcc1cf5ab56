package com.calrerex.themer;

class LauncherRefreshRunnable2 implements Runnable {
	final Launcher launcher;

	LauncherRefreshRunnable2(Launcher paramLauncher) {
		this.launcher = paramLauncher;
	}

	/**
	 * refreshTarget is read when the runnable runs, not when it is constructed.
	 */
	public void run() {
		this.launcher.refreshTarget.refresh();
	}
}
