package com.calrerex.themer;

/**
 * Runs shortly after a widget of the list was long-pressed: the list gives way to the home screen
 * pages, where the dragged widget is dropped.
 */
class LongPressRunnable implements Runnable {
    final WidgetsCustomizedView view;

    LongPressRunnable(WidgetsCustomizedView view) {
        this.view = view;
    }

    public void run() {
        view.launcher.enterSpringLoadedDragMode();
    }
}
