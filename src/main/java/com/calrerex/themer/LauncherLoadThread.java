package com.calrerex.themer;

/**
 * Named thread that runs Launcher.loadInto on the given data.
 */
class LauncherLoadThread extends Thread
{
  final Launcher launcher;
  final LauncherLoadResult data;

  LauncherLoadThread(Launcher launcher, String name, LauncherLoadResult data)
  {
    super(name);
    this.launcher = launcher;
    this.data = data;
  }

  @Override
  public void run()
  {
    Launcher.loadInto(launcher, data);
  }
}
