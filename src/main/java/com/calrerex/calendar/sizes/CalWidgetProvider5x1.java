package com.calrerex.calendar.sizes;

import com.calrerex.calendar.CalWidgetProvider;

/** The calendar widget in size 5x1. */
public class CalWidgetProvider5x1 extends CalWidgetProvider {
}
