package com.calrerex.themer;

import android.animation.Animator;

class AnimatorStartTask implements Runnable {
    final Launcher launcher;
    final Animator animator;

    AnimatorStartTask(Launcher l, Animator a) {
        launcher = l;
        animator = a;
    }

    @Override
    public void run() {
        // Only start if we are still the current animation
        if (animator == launcher.stateAnimation) {
            launcher.stateAnimation.start();
        }
    }
}
