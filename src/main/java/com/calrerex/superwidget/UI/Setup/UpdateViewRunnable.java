/*
 * Refreshes the icon browser list on the handler's thread once the background load is done.
 */
package com.calrerex.superwidget.UI.Setup;

class UpdateViewRunnable implements Runnable {
    final LoadListRunnable task;

    UpdateViewRunnable(LoadListRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.handler.fragment.refreshList();
    }
}
