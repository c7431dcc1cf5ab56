/*
 * Wraps a ValueAnimator that moves a float between a start and an end value, reversing from the
 * current value when expand and collapse alternate. The state field is 1 while expanding and 2
 * while collapsing; cancel and FloatAnimatorListener set it back to 0.
 */
package com.calrerex.themer;

import android.animation.ValueAnimator;

public class FloatAnimator
{
  private ValueAnimator animator;
  private Object tag;
  private long duration;
  private float startValue;
  private float endValue;
  private boolean firstRun;
  int state;

  public FloatAnimator(long duration, float startValue, float endValue)
  {
    this.firstRun = true;
    this.tag = null;
    this.state = 0;
    this.animator = ValueAnimator.ofFloat(new float[] { startValue, endValue }).setDuration(duration);
    this.duration = duration;
    this.startValue = startValue;
    this.endValue = endValue;
    this.animator.addListener(new FloatAnimatorListener(this));
  }

  // State 1 animates towards the end value, any other towards the start value,
  // continuing from the current value for the remaining time
  private void animateTo(int newState)
  {
    long playTime = this.animator.getCurrentPlayTime();
    float target = newState == 1 ? this.endValue : this.startValue;
    // The first run starts from startValue; later runs start from wherever the last animation
    // stopped.
    float from = this.firstRun ? this.startValue : ((Float)this.animator.getAnimatedValue()).floatValue();
    cancel();
    // Set after cancel, because cancelling fires onAnimationEnd and the listener would reset the
    // state to 0.
    this.state = newState;
    // Reversing after 100 ms of a 300 ms run gives a 200 ms run; the result is clamped between 0
    // and the full duration.
    this.animator.setDuration(Math.max(0L, Math.min(this.duration - playTime, this.duration)));
    this.animator.setFloatValues(new float[] { from, target });
    this.animator.start();
    this.firstRun = false;
  }

  public void cancel()
  {
    this.animator.cancel();
    this.state = 0;
  }

  public void expand()
  {
    animateTo(1);
  }

  public void collapse()
  {
    animateTo(2);
  }

  public void setTag(Object tag)
  {
    this.tag = tag;
  }

  public Object getTag()
  {
    return this.tag;
  }

  public ValueAnimator getAnimator()
  {
    return this.animator;
  }
}
