/*
 * Clears the launcher's workspace-loading state by calling setWorkspaceLoading(false) when run.
 */
package com.calrerex.themer;

class DeferredStateRunnable implements Runnable {
   final Launcher launcher;

   DeferredStateRunnable(Launcher launcher) {
      this.launcher = launcher;
   }

   public void run() {
      this.launcher.setWorkspaceLoading(false);
   }
}
