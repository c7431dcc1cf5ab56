package com.calrerex.themer;

import android.animation.ValueAnimator;

class WorkspaceAlphaListener implements ValueAnimator.AnimatorUpdateListener {
		final Workspace workspace;
		WorkspaceAlphaListener(Workspace paramWorkspace) {
          this.workspace = paramWorkspace;
        }
    
    public void onAnimationUpdate(ValueAnimator paramValueAnimator)
      {
        // The animator must produce Float values; each frame sets the workspace background alpha
        // to the current value.
        this.workspace.setBackgroundAlpha(((Float)paramValueAnimator.getAnimatedValue()).floatValue());
      }
    }
