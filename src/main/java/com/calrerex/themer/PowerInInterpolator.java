/*
 * Eases in steeply by raising progress to the eighth power; for example 0.5 maps to about 0.0039.
 */
package com.calrerex.themer;

import android.animation.TimeInterpolator;

class PowerInInterpolator implements TimeInterpolator {
    final DeleteDropTarget target;

    PowerInInterpolator(DeleteDropTarget target) {
        this.target = target;
    }

    @Override
    public float getInterpolation(float input) {
        return input * input * input * input * input * input * input * input;
    }
}
