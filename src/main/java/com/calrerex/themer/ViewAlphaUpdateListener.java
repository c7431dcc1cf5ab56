/*
 * On every frame, passes the animator's current Float value, unchanged, to Launcher.access$3300
 * for each of two views; InverseAlphaUpdateListener does the same with one minus the value.
 */
package com.calrerex.themer;

import android.animation.ValueAnimator;
import android.view.View;

class ViewAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final Launcher launcher;
    final View firstView;
    final View secondView;

    ViewAlphaUpdateListener(Launcher l, View v1, View v2) {
        launcher = l;
        firstView = v1;
        secondView = v2;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // A non-Float animated value makes this cast throw ClassCastException.
        float alpha = (Float) animation.getAnimatedValue();

        Launcher.access$3300(launcher, firstView, alpha);
        Launcher.access$3300(launcher, secondView, alpha);
    }
}
