/*
 * Resets the activity's requested orientation to -1, which is SCREEN_ORIENTATION_UNSPECIFIED, so
 * the system chooses the orientation again.
 */
package com.calrerex.themer;

class UnlockOrientationRunnable implements Runnable {
   final Launcher launcher;

   UnlockOrientationRunnable(Launcher launcher) {
      this.launcher = launcher;
   }

   public void run() {
      this.launcher.setRequestedOrientation(-1);
   }
}
