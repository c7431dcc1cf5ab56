package com.calrerex.themer;

import android.appwidget.AppWidgetManager;

import java.util.ArrayList;

/**
 * Rereads the installed widget providers into the widget list (the app's own first), shows them and
 * renews the cached previews.
 */
class PackageChangeRunnable implements Runnable {
    final WidgetsCustomizedView view;

    PackageChangeRunnable(WidgetsCustomizedView view) {
        this.view = view;
    }

    public void run() {
        ArrayList<Object> items = new ArrayList<Object>(
                AppWidgetManager.getInstance(view.getContext()).getInstalledProviders());
        view.sortOwnPackageFirst(items);
        view.items = items;
        view.adapter.notifyDataSetChanged();
        view.loadPreviews();
    }
}
