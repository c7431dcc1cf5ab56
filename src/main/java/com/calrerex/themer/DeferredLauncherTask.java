/*
 * Wraps Launcher.runDeferredWork in a Runnable so it can be posted or executed later.
 */
package com.calrerex.themer;

class DeferredLauncherTask implements Runnable {
   final Launcher launcher;

   DeferredLauncherTask(Launcher launcher) {
      this.launcher = launcher;
   }

   public void run() {
      this.launcher.runDeferredWork();
   }
}
