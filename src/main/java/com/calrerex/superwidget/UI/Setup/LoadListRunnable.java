/*
 * Loads the icon items off the fragment's handler thread, then posts the list refresh back to that
 * handler.
 */
package com.calrerex.superwidget.UI.Setup;

class LoadListRunnable implements Runnable {
    final LoadHandler handler;

    LoadListRunnable(LoadHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.fragment.items = handler.fragment.loadItems();
        // The refresh is posted only after items is assigned, so refreshList sees the new list.
        handler.fragment.handler.post(new UpdateViewRunnable(this));
    }
}
