/*
 * Hands a freshly built theme list to ThemesFragment on the loader handler's thread. The themes
 * field is assigned before refreshList runs, so the adapter reads the new list.
 */
package com.calrerex.superwidget.UI.Setup;

import java.util.List;

class ThemeListDeliverRunnable implements Runnable {

    final ThemeLoadRunnable runner;

    final List themeList;

    ThemeListDeliverRunnable(ThemeLoadRunnable themeloadrunnable,
            List list) {
        runner = themeloadrunnable;
        themeList = list;
    }

    @Override
    public void run() {
        runner.handler.host.themes = themeList;
        runner.handler.host.refreshList();
    }
}
