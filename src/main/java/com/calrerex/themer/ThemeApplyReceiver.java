/*
 * Broadcast receiver that tells the launcher a theme apply has finished and whether it succeeded.
 */
package com.calrerex.themer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class ThemeApplyReceiver extends BroadcastReceiver
{
  final Launcher launcher;

  ThemeApplyReceiver(Launcher launcher)
  {
    this.launcher = launcher;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    Log.d("Launcher", "ThemeApplyCompleteReceiver receive");
    // Other actions are only logged; a missing success extra is read as false.
    if ("com.calrerex.themer.ACTION_APPLY_THEME_COMPLETE".equals(intent.getAction()))
      launcher.onThemeApplyComplete(intent.getBooleanExtra("com.calrerex.themer.EXTRA_APPLY_THEME_SUCCESS", false));
  }
}
