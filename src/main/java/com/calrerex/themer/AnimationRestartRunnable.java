/*
 * Starts the launcher's state animation only while it is still the parent's animator set, so a set
 * replaced in the meantime is never started.
 */
package com.calrerex.themer;

class AnimationRestartRunnable implements Runnable {
   final AnimationStartRunnable parent;

   AnimationRestartRunnable(AnimationStartRunnable parent) {
      this.parent = parent;
   }

   public void run() {
      if(this.parent.launcher.stateAnimation == this.parent.animatorSet) {
         this.parent.launcher.stateAnimation.start();
      }

   }
}
