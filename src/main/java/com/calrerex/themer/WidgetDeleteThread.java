package com.calrerex.themer;

class WidgetDeleteThread extends Thread {
    final DeleteDropTarget target;
    final LauncherAppWidgetHost appWidgetHost;
    final LauncherAppWidgetInfo info;

    WidgetDeleteThread(DeleteDropTarget target, String name, LauncherAppWidgetHost appWidgetHost, LauncherAppWidgetInfo info) {
        super(name);
        this.target = target;
        this.appWidgetHost = appWidgetHost;
        this.info = info;
    }

    @Override
    public void run() {
        // Runs off the calling thread. The id is released from the host before the prefs stored
        // under it are cleared.
        appWidgetHost.deleteAppWidgetId(info.appWidgetId);
        PrefsNames.clearWidgetPrefs(info.appWidgetId);
    }
}
