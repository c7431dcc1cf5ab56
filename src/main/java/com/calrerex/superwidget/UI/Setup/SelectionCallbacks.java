/*
 * Forwards selection and editing events from widgets to the setup activity. Selecting a theme
 * clears other selections, repositions the selector and marks the widget as selected. Removing a
 * view takes it off the canvas, resets the selection and shows the menu bar again before cleaning
 * up the widget.
 */
package com.calrerex.superwidget.UI.Setup;

import android.view.View;
import android.view.ViewGroup;

import com.calrerex.superwidget.MCSView.MCSViewAbstract;

class SelectionCallbacks implements ThemeSelectListener {
    final SetupActivity activity;

    SelectionCallbacks(SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThemeSelected(final MCSViewAbstract widget) {
        // The order matters: other selections are cleared before the selector moves, and the
        // selected flag is set last.
        activity.removeAllSelection(widget.getHolderView());
        activity.updateSelectorFor(widget);
        widget.getProperties().selected = true;
    }

    @Override
    public void onSelectionChanged(View newSelection, boolean sameSelection) {
        activity.removeAllSelection(newSelection);
    }

    @Override
    public void onViewRemoved(View view, MCSViewAbstract widget) {
        activity.canvasView.removeView(view);
        // The selection is cleared before removeAllSelection(null), which clears every highlight.
        activity.selectedWidget = null;
        activity.removeAllSelection(null);
        // The menu bar is shown again because no widget is selected now.
        activity.menuBar.setVisibility(View.VISIBLE);
        activity.cleanUpWidget(widget);
    }

    @Override
    public String getName() {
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
