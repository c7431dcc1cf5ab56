package com.calrerex.themer;

import net.hockeyapp.android.g;

/**
 * Holds the launcher; the override below returns only a fixed message.
 */
class WidgetHostErrorReporter extends g
{
  final Launcher launcher;

  WidgetHostErrorReporter(Launcher launcher)
  {
    this.launcher = launcher;
  }

  @Override
  public String a()
  {
    return "Launcher.onCreate(), RE-doing widget host, all widgets lost :(";
  }
}
