/*
 * Picks one of two ways out of a mode when run: with flag set it shows the workspace with
 * animation and passes action along; otherwise it exits spring-loaded drag mode and action goes
 * unused.
 */
package com.calrerex.themer;

class ConditionalRunnable implements Runnable {
   final Launcher launcher;
   final boolean flag;
   final Runnable action;

   ConditionalRunnable(Launcher launcher, boolean flag, Runnable action) {
      this.launcher = launcher;
      this.flag = flag;
      this.action = action;
   }

   public void run() {
      if(this.flag) {
         this.launcher.showWorkspace(true, this.action);
      } else {
         this.launcher.exitSpringLoadedDragMode();
      }

   }
}
