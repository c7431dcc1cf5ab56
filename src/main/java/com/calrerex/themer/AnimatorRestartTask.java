package com.calrerex.themer;

class AnimatorRestartTask implements Runnable {
    final AnimatorPostRunnable owner;

    AnimatorRestartTask(AnimatorPostRunnable l) {
        owner = l;
    }

    @Override
    public void run() {
        // Only start if we are still the current animation
        if (owner.launcher.stateAnimation == owner.animatorSet) {
            owner.launcher.stateAnimation.start();
        }
    }
}
