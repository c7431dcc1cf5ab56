/*
 * Runs one frame of a 500 ms fade for a FadeOutView. It reads the view's startTime and
 * interpolator, writes fadeAmount, and reposts view.fadeRunnable every 16 ms until time runs out.
 */
package com.calrerex.themer;

import android.view.animation.AnimationUtils;

class FadeAnimationRunnable implements Runnable {
    final FadeOutView view;
    FadeAnimationRunnable(final FadeOutView view) {
        this.view = view;
    }
    public void run() {
        final long timeAnimating = AnimationUtils.currentAnimationTimeMillis() - view.startTime;
        final long duration = 500L;
        // Once the time is up, the code sets 0 exactly instead of interpolating, so the fade
        // always ends fully out before stop().
        if (timeAnimating >= duration) {
            view.fadeAmount = 0.0F;
            view.invalidate();
            view.stop();
        }
        else {
            // The input runs from 1 down to 0. For example, 250 ms elapsed passes 0.5 to the
            // interpolator.
            view.fadeAmount = view.interpolator.getInterpolation(1.0F - timeAnimating / (float) duration);
            view.invalidate();
            // Schedule the next frame
            view.postDelayed(view.fadeRunnable, 16L);
        }
    }
}
