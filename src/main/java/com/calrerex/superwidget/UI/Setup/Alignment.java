/*
 * Lists the six sides and centre lines that a widget can be aligned to.
 */
package com.calrerex.superwidget.UI.Setup;

public enum Alignment {
    LEFT, RIGHT, TOP, BOTTOM, CENTER_HORIZONTAL, CENTER_VERTICAL
}
