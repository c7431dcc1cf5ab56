package com.calrerex.themer;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * On each frame, hands the animated value to both views as the progress of the switch (Launcher.dispatchTransitionStep).
 * The value must be a Float or the cast throws.
 */
class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final Launcher launcher;
    final View firstView;
    final View secondView;

    AlphaUpdateListener(Launcher l, View v1, View v2) {
        launcher = l;
        firstView = v1;
        secondView = v2;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float alpha = (Float) animation.getAnimatedValue();
        launcher.dispatchTransitionStep(firstView, alpha);
        launcher.dispatchTransitionStep(secondView, alpha);
    }
}
