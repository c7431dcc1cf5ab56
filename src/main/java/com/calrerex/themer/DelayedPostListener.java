/*
 * When an animation ends, posts the launcher's deferredRunnable to the workspace with a 500 ms
 * delay, so it runs later on the UI thread.
 */
package com.calrerex.themer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class DelayedPostListener extends AnimatorListenerAdapter {
   final Launcher launcher;

   DelayedPostListener(Launcher launcher) {
      this.launcher = launcher;
   }

   public void onAnimationEnd(Animator anim) {
      this.launcher.workspace.postDelayed(this.launcher.deferredRunnable, 500L);
   }
}
