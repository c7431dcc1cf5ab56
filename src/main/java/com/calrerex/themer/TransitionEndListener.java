/*
 * Finishes a transition when its animator ends by dispatching transition-end with flag to view and
 * then otherView, calling hideScrollingIndicator(false) on the workspace, and finally running the
 * optional endAction.
 */
package com.calrerex.themer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class TransitionEndListener extends AnimatorListenerAdapter {
   final Launcher launcher;
   final View view;
   final boolean flag;
   final View otherView;
   final Runnable endAction;

   TransitionEndListener(Launcher launcher, View view, boolean flag, View otherView, Runnable endAction) {
      this.launcher = launcher;
      this.view = view;
      this.flag = flag;
      this.otherView = otherView;
      this.endAction = endAction;
   }

   /**
    * Shows the wallpaper and sets view to GONE before the end callbacks run.
    */
   public void onAnimationEnd(Animator animator) {
      this.launcher.updateWallpaperVisibility(true);
      this.view.setVisibility(View.GONE);
      this.launcher.dispatchTransitionEnd(this.view, this.flag, true);
      this.launcher.dispatchTransitionEnd(this.otherView, this.flag, true);
      // The workspace may be null at this point, and the indicator call is skipped when it is.
      if(this.launcher.workspace != null) {
         this.launcher.workspace.hideScrollingIndicator(false);
      }

      // endAction runs last, after both views have received the end dispatch; a null endAction
      // means nothing more runs.
      if(this.endAction != null) {
         this.endAction.run();
      }

   }
}
