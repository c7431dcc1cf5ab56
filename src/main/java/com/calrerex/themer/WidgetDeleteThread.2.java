package com.calrerex.themer;

class WidgetDeleteThread extends Thread
{
  final Launcher launcher;
  final int appWidgetId;

  WidgetDeleteThread(Launcher launcher, String name, int appWidgetId)
  {
    super(name);
    this.launcher = launcher;
    this.appWidgetId = appWidgetId;
  }

  @Override
  public void run()
  {
    // Frees the widget id on its own named thread rather than the caller's.
    launcher.appWidgetHost.deleteAppWidgetId(appWidgetId);
  }
}
