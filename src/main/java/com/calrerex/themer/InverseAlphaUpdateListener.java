/*
 * On each animation frame, passes one minus the animated Float to Launcher.access$3300 for each of
 * the two views.
 */
package com.calrerex.themer;

import android.animation.ValueAnimator;
import android.view.View;

class InverseAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final Launcher launcher;
    final View firstView;
    final View secondView;

    InverseAlphaUpdateListener(Launcher l, View v1, View v2) {
        launcher = l;
        firstView = v1;
        secondView = v2;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // An animated value of 0.25 gives 0.75, so the views move opposite to the animator; a
        // non-Float value throws.
        float alpha = 1 - (Float) animation.getAnimatedValue();

        Launcher.access$3300(launcher, firstView, alpha);
        Launcher.access$3300(launcher, secondView, alpha);
    }
}
