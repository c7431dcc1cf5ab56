/*
 * Asks the launcher's workspace to refresh when run, and does nothing if the workspace is not set
 * yet.
 */
package com.calrerex.themer;

class LauncherRefreshRunnable
  implements Runnable
{
  final Launcher launcher;

  LauncherRefreshRunnable(Launcher launcher)
  {
    this.launcher = launcher;
  }

  @Override
  public void run()
  {
    if (launcher.workspace != null)
      launcher.workspace.refresh();
  }
}
