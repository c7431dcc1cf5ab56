/*
 * Callbacks an editor element uses to tell its host about moves, removal, selection and selector
 * changes, and to ask the host to apply background or foreground layers.
 */
package com.calrerex.superwidget.MCSView;

import android.view.View;
import android.view.ViewGroup;

public interface ViewListener {
    void onMoved(ViewGroup mainFrame, int x, int y);

    void onViewRemoved(View mainFrame, MCSViewAbstract instance);

    void onSelectorChanged(ViewGroup mainFrame, boolean isWidgetView);
    
    void onSelectionChanged(View mainFrame, boolean selected);

    void applyBackgroundLayer(ViewGroup mainFrame, int value);

    void applyForegroundLayer(ViewGroup mainFrame, int value);

    String getName();
}
