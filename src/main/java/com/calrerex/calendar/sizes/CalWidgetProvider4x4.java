package com.calrerex.calendar.sizes;

import com.calrerex.calendar.CalWidgetProvider;

/** The calendar widget in size 4x4. */
public class CalWidgetProvider4x4 extends CalWidgetProvider {
}
