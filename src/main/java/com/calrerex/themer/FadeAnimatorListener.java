/*
 * Manages launcher state around a fade between two views. On start it marks the launcher as
 * animating and resets and raises fromView. On end it finishes both views' transitions, may
 * refresh the workspace, and clears the overlay's transition flag.
 */
package com.calrerex.themer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FadeAnimatorListener extends AnimatorListenerAdapter {
    final Launcher launcher;
    final View fromView;
    final View toView;
    final boolean showing;
    final boolean skipRelayout;
    /**
     * Set by onAnimationCancel. Animator calls onAnimationEnd after a cancel too, so this flag
     * keeps the animating flag set in that case.
     */
    boolean cancelled = false;

    FadeAnimatorListener(Launcher l, View v1, View v2, boolean shown, boolean skip) {
        launcher = l;
        fromView = v1;
        toView = v2;
        showing = shown;
        skipRelayout = skip;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        launcher.setAnimating(true);

        // In transitions, we ensure that we're giving the correct translate
        fromView.setTranslationX(0);
        fromView.setTranslationY(0);

        // Make sure to bring the fromView to the front (above the other views)
        fromView.setVisibility(View.VISIBLE);
        fromView.bringToFront();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        launcher.onViewTransitionEnd(toView, showing, false);
        launcher.onViewTransitionEnd(fromView, showing, false);
        if(!skipRelayout && !AppConfig.isTabletLayout()) {
            launcher.workspace.setTransitionState(true);
            launcher.refreshWorkspace();
        }
        if(!cancelled) {
            launcher.setAnimating(false);
        }
        // Cleared on every end, whether or not the animation was cancelled.
        launcher.overlay.setInTransition(false);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled  = true;
    }
}
