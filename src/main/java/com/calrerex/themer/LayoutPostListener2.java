/*
 * On every global layout pass of its view tree, posts action to the view's queue, so action runs
 * after layout; this listener never unregisters itself, so each later layout posts action again.
 */
package com.calrerex.themer;

import android.view.View;
import android.view.ViewTreeObserver;

class LayoutPostListener2 implements ViewTreeObserver.OnGlobalLayoutListener {
   final Launcher launcher;
   final View view;
   final Runnable action;

   LayoutPostListener2(Launcher launcher, View view, Runnable action) {
      this.launcher = launcher;
      this.view = view;
      this.action = action;
   }

   public void onGlobalLayout() {
      this.view.post(this.action);
   }
}
