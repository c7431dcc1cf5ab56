/*
 * Passes each animation frame's value to the workspace background alpha; the animator must produce
 * Float values, or the cast fails.
 */
package com.calrerex.themer;

import android.animation.ValueAnimator;

class WorkspaceAlphaListener implements ValueAnimator.AnimatorUpdateListener {
		final Workspace workspace;
		WorkspaceAlphaListener(Workspace workspace) {
          this.workspace = workspace;
        }
    
    public void onAnimationUpdate(ValueAnimator animation)
      {
        this.workspace.setBackgroundAlpha(((Float)animation.getAnimatedValue()).floatValue());
      }
    }
