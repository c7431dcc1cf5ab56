/*
 * Tracks whether the user is present from screen-off and user-present broadcasts, updating
 * launcher.userPresent and calling updateRunning; screen-off also clears resize frames.
 */
package com.calrerex.themer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenStateReceiver extends BroadcastReceiver
{
  final Launcher launcher;

  ScreenStateReceiver(Launcher launcher)
  {
    this.launcher = launcher;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    // Broadcasts that arrive before the drag layer exists are dropped, since the screen-off branch
    // uses it.
    if (launcher.dragLayer != null)
    {
      if ("android.intent.action.SCREEN_OFF".equals(action))
      {
        launcher.userPresent = false;
        launcher.dragLayer.clearResizeFrames();
        launcher.updateRunning();
      }
      else if ("android.intent.action.USER_PRESENT".equals(action))
      {
        launcher.userPresent = true;
        launcher.updateRunning();
      }
    }
  }
}
