/*
 * Named thread that removes one app widget by id through the WidgetManager singleton, doing that
 * work on its own thread once started.
 */
package com.calrerex.themer;

import com.calrerex.themer.widget.WidgetManager;

class WidgetHostRemoveThread extends Thread
{
  final Launcher launcher;
  final int appWidgetId;

  WidgetHostRemoveThread(Launcher launcher, String name, int appWidgetId)
  {
    super(name);
    this.launcher = launcher;
    this.appWidgetId = appWidgetId;
  }

  @Override
  public void run()
  {
    WidgetManager.getInstance().removeWidget(appWidgetId);
  }
}
