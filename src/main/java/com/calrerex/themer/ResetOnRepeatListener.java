/*
 * On each animation repeat, resets the shared state's start values to no translation and unit
 * scale, so later cycles start from rest.
 */
package com.calrerex.themer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ResetOnRepeatListener extends AnimatorListenerAdapter {
    final AnimatedViewState state;

    ResetOnRepeatListener(AnimatedViewState state) {
        this.state = state;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        state.startTranslationX = 0.0f;
        state.startTranslationY = 0.0f;
        state.startScaleX = 1.0f;
    }
}
