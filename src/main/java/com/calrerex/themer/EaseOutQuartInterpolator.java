/*
 * An interpolator computing (x-1)^5+1, which starts steep and flattens out near 1.
 */
package com.calrerex.themer;

import android.view.animation.Interpolator;

class EaseOutQuartInterpolator implements Interpolator {
    public float getInterpolation(final float fraction) {
        final float t = fraction - 1.0F;
        float squared = t * t;
        float power = t * squared;
        power *= t;
        // Here power already holds t^4, so the result is t^5+1. For example, 0.5 gives -0.03125+1
        // = 0.96875.
        return t * power + 1.0F;
    }
    public EaseOutQuartInterpolator() {}
}
