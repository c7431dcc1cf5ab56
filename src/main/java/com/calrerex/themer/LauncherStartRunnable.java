/*
 * Runs the launcher's deferred action unless deferredActionCancelled is set by the time this
 * runnable executes.
 */
package com.calrerex.themer;

class LauncherStartRunnable implements Runnable {
	final Launcher launcher;

	LauncherStartRunnable(Launcher launcher){
		this.launcher = launcher;
	}

	public void run() {
		if(!this.launcher.deferredActionCancelled)
		{
			this.launcher.runDeferredAction();
		}
	}
}
