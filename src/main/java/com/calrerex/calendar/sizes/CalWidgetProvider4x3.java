package com.calrerex.calendar.sizes;

import com.calrerex.calendar.CalWidgetProvider;

/** The calendar widget in size 4x3. */
public class CalWidgetProvider4x3 extends CalWidgetProvider {
}
