/*
 * Starts the launcher's state animation when run, but only if it is still the animator this
 * runnable was created with; otherwise nothing happens.
 */
package com.calrerex.themer;

import android.animation.Animator;

class AnimatorStartRunnable implements Runnable {
   final Launcher launcher;
   final Animator animator;

   AnimatorStartRunnable(Launcher launcher, Animator animator) {
      this.launcher = launcher;
      this.animator = animator;
   }

   public void run() {
      if(this.animator == this.launcher.stateAnimation) {
         this.launcher.stateAnimation.start();
      }

   }
}
