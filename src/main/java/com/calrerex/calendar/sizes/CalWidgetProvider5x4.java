package com.calrerex.calendar.sizes;

import com.calrerex.calendar.CalWidgetProvider;

/** The calendar widget in size 5x4. */
public class CalWidgetProvider5x4 extends CalWidgetProvider {
}
