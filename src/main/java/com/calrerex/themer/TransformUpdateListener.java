/*
 * On each animation frame, linearly blends the view's translation and uniform scale from the
 * state's start values toward its offsets and target scale, using the animated value as the
 * fraction.
 */
package com.calrerex.themer;

import android.animation.ValueAnimator;

class TransformUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final AnimatedViewState state;

    TransformUpdateListener(AnimatedViewState state) {
        this.state = state;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float percentDone = (Float) animation.getAnimatedValue();

        float srcTx = state.startTranslationX;
        float dstTx = state.offsetX;
        // Example: start 0, offset 100 and value 0.25 give 25; the animated value must be a Float
        // for the cast above.
        float tx = percentDone * dstTx  + srcTx * (1f - percentDone);

        float srcTy = state.startTranslationY;
        float dstTy = state.offsetY;
        float ty = percentDone * dstTy + srcTy * (1f - percentDone);

        state.view.setTranslationX(tx);
        state.view.setTranslationY(ty);

        float srcSc = state.startScaleX;
        float dstSc = state.targetScale;
        float sc = percentDone * dstSc + srcSc * (1f - percentDone);

        state.view.setScaleX(sc);
        state.view.setScaleY(sc);
    }
}
