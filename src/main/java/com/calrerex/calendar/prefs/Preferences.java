/*
 * Serializable snapshot of one widget's display settings, made of plain fields plus grouped
 * per-element font size, paint, color and visibility records. Custom writeObject appends the two
 * transient launch components after the default fields. readObject restores them and fills
 * defaults for fields absent from older streams, which it detects by null values. The order of the
 * trailing data must match between writing and reading.
 */
package com.calrerex.calendar.prefs;

import android.content.ComponentName;

import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class Preferences implements Serializable {
	private static final long serialVersionUID = 1L;
	
	//=================================================
	public static final String SKIN_SIMI = "simi";
	public static final String SKIN_SIMI_MULTPLE = "simi_multiple";
	public static final String SKIN_SENSE = "sensitive";
	public static final String SKIN_SENSE_MULTPLE = "sensitive_multiple";

	public static final String APP_DEFAULT = "default";
	public static final String APP_NONE = "none";
	public static final String APP_CUSTOM = "custom";
	
	public static final String CAL_PROVIDER_NONE = "none";
	public static final String CAL_PROVIDER_GOOGLE = "google";

	public static final String TASK_PROVIDER_NONE = "none";
	public static final String TASK_PROVIDER_GTASKS = "gtasks";
	public static final String TASK_PROVIDER_ASTRID = "astrid";
	
	public static final String MONTH_NAME_NONE = "none";
	public static final String MONTH_NAME_SEPARATELY = "separately";
	public static final String MONTH_NAME_REPLACE = "replace_week_day";
	
	public static final String BUSINESSDAYS_DISABLED = "disabled";
	public static final String BUSINESSDAYS_SHORT_DAYS = "short_days";
	public static final String BUSINESSDAYS_SHORT_FULL = "short_full";
	public static final String BUSINESSDAYS_LONG_DAYS = "long_days";
	public static final String BUSINESSDAYS_LONG_FULL = "long_full";

	
	//=================================================
	public boolean highlightToday = false;
	public boolean hideEndTime = false;
	public boolean hideGMToffset;
	public boolean hideDuplicateDates;
	public int maxEventsNumber;
	public int bgAlpha;
	public String bgColor;
	public boolean showWeekNums = false;
	public boolean showShortDow;
	public boolean useScrollableHack;
	public String skinName;
	public String skinPackage;
	/**
	 * Seven days in milliseconds: 7*24*60*60*1000 = 604,800,000, which fits in int before widening
	 * to long.
	 */
	public long searchDuration = 7 * 24 * 60 * 60 * 1000;
	public boolean showNoEventsMsg;
	public boolean clickAnywhere = false;
	public String calApp;
	public String calProvider;
	public String altLayout;
	public String tasksApp;
	public String tasksProvider;
	public int maxTasksNumber;
	public boolean dismissOnEnd;
	public int sideWidth;
	public boolean showDate;
	public boolean oneDayOnly = false;
	public boolean configButtonEnabled;
	public String tasksColor;
	public boolean hideTodayAllDay;
	public boolean eventTimePrependZero = false;
	public boolean dayPrependZero = false;
	public String showMonthName;
	public boolean showTodayTomorrow;
	public boolean tasksDueAllDay = false;
	public boolean showPastTimedEvents = false;
	public boolean useBullet;
	public boolean timedOnlyEvents = false;
	public String businessDaysLeft;
	public int weekNumberShift = 0;
	/**
	 * Transient and not restored in readObject, so it is null after deserialization.
	 */
	public transient String widgetProvider;
	public boolean dueDateOnly = false;
	
	public EventIntData fontSize = new EventIntData();
	public EventColorData textColors = new EventColorData();
	public EventCalendarColorData textCalendarColors = new EventCalendarColorData();
	
	
	public EventIntData fontPaint = new EventIntData();
	public EventColorData todayTextColors = new EventColorData();

	public EventIntData todayFontSize = new EventIntData();
	public EventIntData todayFontPaint = new EventIntData();
	public EventCalendarColorData todayTextCalendarColors = new EventCalendarColorData();
	/**
	 * Of these groups, only hideText is re-created by readObject when the stream lacks it.
	 */
	public EventBoolData hideText = new EventBoolData();
	
	/**
	 * ComponentName values are written by hand in writeObject, hence transient.
	 */
	public transient ComponentName launchComponent;
	public transient ComponentName tasksLaunchComponent;
	
	
	/**
	 * Each component is written as a boolean flag, followed by package and class UTF strings only
	 * when the flag is true.
	 */
	private void writeObject(ObjectOutputStream oos) throws IOException {
        oos.defaultWriteObject();
        if (launchComponent != null) {
        	oos.writeBoolean(true);
        	oos.writeUTF(launchComponent.getPackageName());
        	oos.writeUTF(launchComponent.getClassName());
        } else {
        	oos.writeBoolean(false);
        }
        if (tasksLaunchComponent != null) {
        	oos.writeBoolean(true);
        	oos.writeUTF(tasksLaunchComponent.getPackageName());
        	oos.writeUTF(tasksLaunchComponent.getClassName());
        } else {
        	oos.writeBoolean(false);
        }
	}
	
	private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        ois.defaultReadObject();
        // A null field marks a stream written before that field existed. Each block restores
        // defaults for the group of fields that came with it.
        if (tasksProvider == null) {
        	tasksProvider = TASK_PROVIDER_NONE;
        	maxTasksNumber = 0;
        	tasksColor = null;
        }
        if (calProvider == null) {
        	calProvider = CAL_PROVIDER_GOOGLE;
        }
        if (showMonthName == null) {
        	// Older streams get month names shown separately, day numbers with a leading zero and
        	// event times without one.
        	showMonthName = MONTH_NAME_SEPARATELY;
        	eventTimePrependZero = false;
        	dayPrependZero = true;
        }
        // A missing hideText also switches the fields added alongside it off.
        if (hideText == null) {
        	hideText = new EventBoolData();
        	tasksDueAllDay = false;
        	showPastTimedEvents = false;
        	timedOnlyEvents = false;
        }
        // The first trailing boolean is the launch component flag from writeObject; package and
        // class follow only when it is true.
        if (ois.readBoolean()) {
        	String pkg = ois.readUTF();
        	String cls = ois.readUTF();
        	launchComponent = new ComponentName(pkg, cls);
        }
        if (businessDaysLeft == null) {
        	businessDaysLeft = BUSINESSDAYS_DISABLED;
        	weekNumberShift = 0;
        	tasksApp = APP_DEFAULT;
        	dueDateOnly = false;
        }
        // Older streams end before the tasks component flag
        try {
            // Returning on false or on end of stream leaves tasksLaunchComponent null.
            if (!ois.readBoolean()) {
            	return;
            }
        } catch (EOFException e) {
        	return;
        }
    	String pkg = ois.readUTF();
    	String cls = ois.readUTF();
    	tasksLaunchComponent = new ComponentName(pkg, cls);
	}

	/**
	 * Per-element visibility flags, all false by default.
	 */
	public static class EventBoolData implements Serializable {
		private static final long serialVersionUID = 1L;
		
		public boolean day = false;
		public boolean weekday = false;
		public boolean text = false;
		public boolean times = false;
		public boolean when = false;
		public boolean where = false;
		public boolean conflicts = false;
	}

	/**
	 * Per-element flags, all false by default.
	 */
	public static class EventCalendarColorData implements Serializable {
		private static final long serialVersionUID = 1L;
		
		public boolean text = false;
		public boolean times = false;
		public boolean when = false;
		public boolean where = false;
	}

	/**
	 * Per-element colors; every field starts null.
	 */
	public static class EventColorData implements Serializable {
		private static final long serialVersionUID = 1L;
		
		public PrefColor day;
		public PrefColor weekday;
		public PrefColor text;
		public PrefColor times;
		public PrefColor when;
		public PrefColor where;
		public PrefColor conflicts;
		public PrefColor color;
	}

	/**
	 * Per-element integers used for both font sizes and font paint; every field starts null.
	 */
	public static class EventIntData implements Serializable {
		private static final long serialVersionUID = 1L;

		public Integer day;
		public Integer weekday;
		public Integer text;
		public Integer times;
		public Integer when;
		public Integer where;
		public Integer conflicts;
		public Integer color;
	}
}
