/*
 * Pre-draw hook that schedules launcher.postDrawRunnable on the workspace 500 ms after the first
 * pre-draw pass.
 */
package com.calrerex.themer;

import android.view.ViewTreeObserver;

class DelayedPreDrawListener
  implements ViewTreeObserver.OnPreDrawListener
{
  final Launcher launcher;
  final ViewTreeObserver observer;

  DelayedPreDrawListener(Launcher launcher, ViewTreeObserver observer)
  {
    this.launcher = launcher;
    this.observer = observer;
  }

  @Override
  public boolean onPreDraw()
  {
    // Runs once after the first draw pass, then unregisters itself
    launcher.workspace.postDelayed(launcher.postDrawRunnable, 500L);
    // Must be removed from the same observer it was added to; returning true lets the pending
    // frame draw.
    observer.removeOnPreDrawListener(this);
    return true;
  }
}
