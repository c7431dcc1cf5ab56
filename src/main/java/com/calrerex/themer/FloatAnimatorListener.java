/*
 * Resets the owning FloatAnimator's state to 0 whenever its animation ends, which also happens
 * after a cancel.
 */
package com.calrerex.themer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class FloatAnimatorListener extends AnimatorListenerAdapter
{
  final FloatAnimator animator;

  FloatAnimatorListener(FloatAnimator animator)
  {
    this.animator = animator;
  }

  @Override
  public void onAnimationEnd(Animator endedAnimator)
  {
    animator.state = 0;
  }
}
