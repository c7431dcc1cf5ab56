package com.calrerex.themer;

import android.view.animation.Interpolator;

/**
 * An interpolator that returns (x-1)^3+1, which rises quickly at first and then levels off; the
 * view field is only stored.
 */
class EaseOutCubicInterpolator implements Interpolator {
   final FadeOutView view;
   EaseOutCubicInterpolator(final FadeOutView view) {
      this.view = view;
   }
   public float getInterpolation(final float fraction) {
      final float t = fraction - 1.0F;
      float squared = t * t;
      float cubed = t * squared;
      // For example, fraction 0.5 gives t=-0.5 and cubed=-0.125, so the result is 0.875. Inputs 0
      // and 1 map to 0 and 1.
      return cubed + 1.0F;
   }
}
