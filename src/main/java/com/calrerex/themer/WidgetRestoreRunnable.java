/*
 * Finishes adding the widget with the given id and host view into the container and screen stored
 * in launcher.pendingAddInfo, so that field must be set before this runs. It then leaves drag
 * mode, where a nonzero result code passes true.
 */
package com.calrerex.themer;

import android.appwidget.AppWidgetHostView;

class WidgetRestoreRunnable
  implements Runnable
{
  final Launcher launcher;
  final int appWidgetId;
  final AppWidgetHostView hostView;
  final int resultCode;

  WidgetRestoreRunnable(Launcher launcher, int appWidgetId, AppWidgetHostView hostView, int resultCode)
  {
    this.launcher = launcher;
    this.appWidgetId = appWidgetId;
    this.hostView = hostView;
    this.resultCode = resultCode;
  }

  @Override
  public void run()
  {
    launcher.completeAddAppWidget(appWidgetId, launcher.pendingAddInfo.container, launcher.pendingAddInfo.screen, hostView, null);
    launcher.exitDragModeDelayed(resultCode != 0, false, null);
  }
}
