/*
 * Starts a state animation on a later pass, but only if it is still current. If the launcher's
 * stateAnimation is still the captured set, it calls Launcher.access$3900 with the view and alpha,
 * then Launcher.access$4000 on both views. It then posts an AnimatorRestartTask.
 */
package com.calrerex.themer;

import android.animation.AnimatorSet;
import android.view.View;

class AnimatorPostRunnable implements Runnable {
    final Launcher launcher;
    final AnimatorSet animatorSet;
    final View view;
    final float alpha;
    final View otherView;
    final boolean visible;

    AnimatorPostRunnable(Launcher l, AnimatorSet a, View v1, float f, View v2, boolean b) {
        launcher = l;
        animatorSet = a;
        view = v1;
        alpha = f;
        otherView = v2;
        visible = b;
    }

    @Override
    public void run() {
        // Only start if we are still the current animation
        if (launcher.stateAnimation == animatorSet) {
            Launcher.access$3900(launcher, view, alpha);
            Launcher.access$4000(launcher, otherView, visible, false);
            Launcher.access$4000(launcher, view, visible, false);

            // AnimatorRestartTask repeats the identity check before calling start(), so a set
            // replaced in between is not started.
            view.post(new AnimatorRestartTask(this));
        }
    }
}
