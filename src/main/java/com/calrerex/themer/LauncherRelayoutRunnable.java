/*
 * Leaves drag mode with a delay; any nonzero result code, negative ones included, passes true, and
 * only zero passes false.
 */
package com.calrerex.themer;

class LauncherRelayoutRunnable
  implements Runnable
{
  final Launcher launcher;
  final int resultCode;

  LauncherRelayoutRunnable(Launcher launcher, int resultCode)
  {
    this.launcher = launcher;
    this.resultCode = resultCode;
  }

  @Override
  public void run()
  {
    launcher.exitDragModeDelayed(resultCode != 0, false, null);
  }
}
