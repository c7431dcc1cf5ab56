/*
 * Supplies a fixed description text for crash reports sent through the HockeyApp crash manager
 * listener.
 */
package com.calrerex.themer;

import net.hockeyapp.android.CrashManagerListener;

class WidgetHostErrorReporter extends CrashManagerListener
{
  final Launcher launcher;

  WidgetHostErrorReporter(Launcher launcher)
  {
    this.launcher = launcher;
  }

  @Override
  public String getDescription()
  {
    return "Launcher.onCreate(), RE-doing widget host, all widgets lost :(";
  }
}
