/*
 * Tracks a view transition animation. On start it shows the wallpaper and brings view to the
 * front, visible and untranslated. On end it dispatches transition-end to otherView and then view,
 * hides the scrolling indicator and dock divider unless skipRefresh is set or the screen is large,
 * hides the wallpaper unless the animation was cancelled, and tells the delete drop target that
 * dragging ended.
 */
package com.calrerex.themer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ViewTransitionListener extends AnimatorListenerAdapter {
   final Launcher launcher;
   final View view;
   final View otherView;
   final boolean reverse;
   final boolean skipRefresh;
   /**
    * Set by onAnimationCancel; Android also calls onAnimationEnd after a cancel, so this flag is
    * how onAnimationEnd tells the two cases apart.
    */
   boolean cancelled = false;

   ViewTransitionListener(Launcher launcher, View view, View otherView, boolean reverse, boolean skipRefresh) {
      this.launcher = launcher;
      this.view = view;
      this.otherView = otherView;
      this.reverse = reverse;
      this.skipRefresh = skipRefresh;
   }

   public void onAnimationStart(Animator animator) {
      this.launcher.updateWallpaperVisibility(true);
      this.view.setTranslationX(0.0F);
      this.view.setTranslationY(0.0F);
      this.view.setVisibility(View.VISIBLE);
      this.view.bringToFront();
   }

   public void onAnimationEnd(Animator animator) {
      this.launcher.dispatchTransitionEnd(this.otherView, this.reverse, false);
      this.launcher.dispatchTransitionEnd(this.view, this.reverse, false);
      if(!this.skipRefresh && !AppConfig.isScreenLarge()) {
         this.launcher.workspace.hideScrollingIndicator(true);
         this.launcher.hideDockDivider();
      }

      if(!this.cancelled) {
         this.launcher.updateWallpaperVisibility(false);
      }

      // This runs on every end, cancelled or not.
      this.launcher.deleteDropTarget.onDragEnd();
   }

   public void onAnimationCancel(Animator animator) {
      this.cancelled = true;
   }
}
