/*
 * Deletes an app widget id on a background thread, in one of two modes chosen by which constructor
 * built it.
 */
package com.calrerex.themer;

class WidgetDeleteThread extends Thread {
    final DeleteDropTarget target;
    final LauncherAppWidgetHost appWidgetHost;
    final LauncherAppWidgetInfo info;
    final Launcher launcher;
    final int appWidgetId;

    WidgetDeleteThread(DeleteDropTarget target, String name, LauncherAppWidgetHost appWidgetHost, LauncherAppWidgetInfo info) {
        super(name);
        this.target = target;
        this.appWidgetHost = appWidgetHost;
        this.info = info;
        this.launcher = null;
        this.appWidgetId = info.appWidgetId;
    }

    WidgetDeleteThread(Launcher launcher, String name, int appWidgetId) {
        super(name);
        this.target = null;
        this.appWidgetHost = null;
        this.info = null;
        this.launcher = launcher;
        this.appWidgetId = appWidgetId;
    }

    @Override
    public void run() {
        // Launcher-built instance: only frees the id through the launcher's widget host and
        // returns.
        if (info == null) {
            launcher.appWidgetHost.deleteAppWidgetId(appWidgetId);
            return;
        }
        // Drop-target instance: frees the id through the given host, then calls
        // PrefsNames.removeUserWidget for the same id.
        appWidgetHost.deleteAppWidgetId(info.appWidgetId);
        PrefsNames.removeUserWidget(info.appWidgetId);
    }
}
