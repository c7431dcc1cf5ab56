/*
 * When run, ends the whole process at once with exit status 1.
 */
package com.calrerex.themer;

class ExitRunnable
  implements Runnable
{
  final Launcher launcher;

  ExitRunnable(Launcher launcher)
  {
    this.launcher = launcher;
  }

  @Override
  public void run()
  {
    System.exit(1);
  }
}
