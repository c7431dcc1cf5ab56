/*
 * Forwards each animation frame to the launcher as a transition step for both views, using one
 * minus the animated Float, so values running 0 to 1 become steps from 1 to 0; for example, 0.25
 * gives 0.75.
 */
package com.calrerex.themer;

import android.animation.ValueAnimator;
import android.view.View;

class AlphaUpdateListener2 implements ValueAnimator.AnimatorUpdateListener {
   final Launcher launcher;
   final View firstView;
   final View secondView;

   AlphaUpdateListener2(Launcher launcher, View firstView, View secondView) {
      this.launcher = launcher;
      this.firstView = firstView;
      this.secondView = secondView;
   }

   public void onAnimationUpdate(ValueAnimator animator) {
      float f = 1.0F - ((Float)animator.getAnimatedValue()).floatValue();
      this.launcher.dispatchTransitionStep(this.firstView, f);
      this.launcher.dispatchTransitionStep(this.secondView, f);
   }
}
