/*
 * An empty class that holds no state or behaviour.
 */
package com.calrerex.superwidget.UI.widgets;

public class PlaceholderWidget {
}
