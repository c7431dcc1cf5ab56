/*
 * Builds the theme list away from the handler's thread, then posts the result back through
 * loaderHandler for delivery to the fragment.
 */
package com.calrerex.superwidget.UI.Setup;

import java.util.List;

class ThemeLoadRunnable implements Runnable {

    final ThemeLoadHandler handler;

    ThemeLoadRunnable(ThemeLoadHandler themeloadhandler) {
        handler = themeloadhandler;
    }

    @Override
    public void run() {
        List list = handler.host.buildThemeList();
        handler.host.loaderHandler.post(new ThemeListDeliverRunnable(this, list));
    }
}
