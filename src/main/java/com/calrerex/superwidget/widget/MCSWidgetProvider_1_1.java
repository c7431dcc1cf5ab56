package com.calrerex.superwidget.widget;

/**
 * The 1x1 size of the widget; its configuration activity is SetupActivity_1_1.
 */
public class MCSWidgetProvider_1_1 extends BaseWidgetProvider {
}
