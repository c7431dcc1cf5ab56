/*
 * Forwards canvas view events to the setup activity. Selector changes, both layer paddings and
 * moves go to the activity's selector methods, and removal only cleans up the widget. Unlike
 * SelectionCallbacks, it does not take the view off the canvas or reset the selection.
 */
package com.calrerex.superwidget.UI.Setup;

import android.view.View;
import android.view.ViewGroup;

import com.calrerex.superwidget.MCSView.MCSViewAbstract;
import com.calrerex.superwidget.MCSView.ViewListener;

class CanvasCallbacks implements ViewListener {
    final SetupActivity activity;

    CanvasCallbacks(SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionChanged(View view, boolean isSelected) {

    }

    @Override
    public void onViewRemoved(View view, MCSViewAbstract widget) {
        activity.cleanUpWidget(widget);
    }

    @Override
    public String getName() {
        // Reports the path of the last save as the name.
        return activity.lastSavedPath;
    }

    @Override
    public void onSelectorChanged(ViewGroup selected, boolean add) {
        activity.updateSelector(selected, add);
    }

    @Override
    public void applyBackgroundLayer(ViewGroup selected, int padding) {
        activity.setSelectorX(selected, padding);
    }

    @Override
    public void applyForegroundLayer(ViewGroup selected, int padding) {
        activity.setSelectorY(selected, padding);
    }

    @Override
    public void onMoved(ViewGroup selected, int width, int height) {
        activity.setSelectorPosition(selected, width, height);
    }
}
