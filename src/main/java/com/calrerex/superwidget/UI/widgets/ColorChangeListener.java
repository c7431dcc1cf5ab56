package com.calrerex.superwidget.UI.widgets;

/**
 * Implementers receive the new color as a single int value.
 */
public interface ColorChangeListener {
    // Notification that the color changed
    void onColorChanged(int color);
}
