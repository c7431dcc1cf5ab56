/*
 * Finishes a hide animation. It clears the launcher's animating flag, makes view GONE and ends the
 * transition for both views. It then resets the workspace transition state, runs the optional end
 * action and clears hideAnimationRunning.
 */
package com.calrerex.themer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideAnimatorListener extends AnimatorListenerAdapter {
    final Launcher launcher;
    final View view;
    final boolean visible;
    final View view2;
    final Runnable endAction;

    HideAnimatorListener(Launcher l, View v1, boolean vis, View v2, Runnable run) {
        launcher = l;
        view = v1;
        visible = vis;
        view2 = v2;
        endAction = run;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Clears the animating flag at the end of the hide.
        launcher.setAnimating(false);
        view.setVisibility(View.GONE);
        launcher.onViewTransitionEnd(view, visible, true);
        launcher.onViewTransitionEnd(view2, visible, true);
        // workspace can be null here, in which case the reset is skipped.
        if (launcher.workspace != null) {
            launcher.workspace.setTransitionState(false);
        }
        if(endAction != null)
            endAction.run();
        // Cleared last, only after endAction has returned.
        launcher.hideAnimationRunning = false;
    }
}
