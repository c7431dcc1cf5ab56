/*
 * Prepares a state animation once it is posted: if the launcher's current state animation is still
 * this animator set, it sets the zoom pivots on the view, sends transition-start to otherView and
 * then to view, and posts an AnimationRestartRunnable to the view.
 */
package com.calrerex.themer;

import android.animation.AnimatorSet;
import android.view.View;

class AnimationStartRunnable implements Runnable {
   final Launcher launcher;
   final AnimatorSet animatorSet;
   final View view;
   final float targetOffset;
   final View otherView;
   final boolean reverse;

   AnimationStartRunnable(Launcher launcher, AnimatorSet animatorSet, View view, float targetOffset, View otherView, boolean reverse) {
      this.launcher = launcher;
      this.animatorSet = animatorSet;
      this.view = view;
      this.targetOffset = targetOffset;
      this.otherView = otherView;
      this.reverse = reverse;
   }

   public void run() {
      // If a newer state animation has replaced this set, the whole run does nothing; the posted
      // restart checks the same condition again before starting.
      if(this.launcher.stateAnimation == this.animatorSet) {
         this.launcher.setPivotsForZoom(this.view, this.targetOffset);
         this.launcher.dispatchTransitionStart(this.otherView, this.reverse, false);
         this.launcher.dispatchTransitionStart(this.view, this.reverse, false);
         this.view.post(new AnimationRestartRunnable(this));
      }

   }
}
