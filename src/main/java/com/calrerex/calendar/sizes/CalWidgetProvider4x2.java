package com.calrerex.calendar.sizes;

import com.calrerex.calendar.CalWidgetProvider;

/** The calendar widget in size 4x2. */
public class CalWidgetProvider4x2 extends CalWidgetProvider {
}
