package com.calrerex.superwidget.MCSView;

import android.content.Context;
import android.widget.RemoteViews;

import com.calrerex.superwidget.IdRes;
import com.calrerex.superwidget.MCSView.properties.GeneralProperties;
import com.calrerex.superwidget.MCSView.properties.TimeFormat;
import com.calrerex.superwidget.MCSView.properties.TimeProperties;
import com.calrerex.superwidget.R;
import com.calrerex.superwidget.UI.ViewType;
import com.calrerex.superwidget.widget.IntervalTimer;
import com.calrerex.themer.logging.Logger;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A text element showing the current time. Which parts are shown (hours, separator, minutes,
 * AM/PM) comes from TimeProperties.
 */
public class TimeView extends MCSTextView implements TextStyle {

	public TimeView(Context context, ViewListener listener, int x, int y) {
		super(context, listener, x, y);
		initialize(false);
	}

	public TimeView(Context context, GeneralProperties properties, ViewListener listener, int x, int y) {
		super(context, properties, listener, x, y, false);
		initialize(true);
	}

	private static TimeView create(Context context, ViewListener listener, int x, int y, boolean hour, boolean sep, boolean minute, boolean amPm) {
		TimeView view = new TimeView(context, listener, x, y);
		TimeProperties p = (TimeProperties) view.properties;
		p.hourEnabled = hour;
		p.timeSepEnabled = sep;
		p.minuteEnabled = minute;
		p.amPmEnabled = amPm;
		view.setText(formatTime(context, p));
		return view;
	}

	public static TimeView createWithHours(Context context, ViewListener listener, int x, int y) {
		return create(context, listener, x, y, true, false, false, false);
	}

	public static TimeView createWithMinutes(Context context, ViewListener listener, int x, int y) {
		return create(context, listener, x, y, false, false, true, false);
	}

	public static TimeView createWithSeparator(Context context, ViewListener listener, int x, int y) {
		return create(context, listener, x, y, false, true, false, false);
	}

	public static TimeView createPlain(Context context, ViewListener listener, int x, int y) {
		return create(context, listener, x, y, false, false, false, true);
	}

	@Override
	protected void initialize(boolean bundled) {
		super.initialize(bundled);
		if (properties != null) {
			setText(formatTime(context, (TimeProperties) properties));
		}
	}

	@Override
	public ViewType getViewType() {
		return ViewType.TIME_FULL;
	}

	@Override
	public String getLabel() {
		return context.getString(R.string.group_time);
	}

	@Override
	public GeneralProperties getProperties() {
		if (properties == null) {
			properties = new TimeProperties();
		}
		return properties;
	}

	public TimeFormat getFormat() {
		return ((TimeProperties) properties).timeFormat;
	}

	public void setFormat(TimeFormat format) {
		((TimeProperties) properties).timeFormat = format;
		setText(formatTime(context, (TimeProperties) properties));
	}

	public String getSeparator() {
		return ((TimeProperties) properties).timeSepText;
	}

	public void setSeparator(String separator) {
		((TimeProperties) properties).timeSepText = separator;
		setText(formatTime(context, (TimeProperties) properties));
	}

	public boolean isTwelveHour() {
		return isTwelveHour(context, ((TimeProperties) properties).timeFormat);
	}

	public boolean isAmPmVisible() {
		return ((TimeProperties) properties).amPmVisibility;
	}

	public boolean isShowSeparator() {
		return ((TimeProperties) properties).timeSepEnabled;
	}

	/** Shows or hides the AM/PM marker. */
	public void setOptionEnabled(boolean enabled) {
		((TimeProperties) properties).amPmVisibility = enabled;
		setText(formatTime(context, (TimeProperties) properties));
	}

	private static boolean isTwelveHour(Context context, TimeFormat format) {
		switch (format) {
		case TWELVE_HOUR:
		case TWELVE_HOUR_SINGLE_DIGIT:
			return true;
		case auto:
			return !android.text.format.DateFormat.is24HourFormat(context);
		default:
			return false;
		}
	}

	/** The enabled parts of the current time, e.g. "09:41 AM". */
	public static String formatTime(Context context, TimeProperties p) {
		boolean twelve = isTwelveHour(context, p.timeFormat);
		boolean singleDigit = p.timeFormat == TimeFormat.TWELVE_HOUR_SINGLE_DIGIT
				|| p.timeFormat == TimeFormat.TWENTY_FOUR_HOUR_SINGLE_DIGIT;
		Date now = new Date();
		StringBuilder sb = new StringBuilder();
		if (p.hourEnabled) {
			String pattern = twelve ? "hh" : "HH";
			sb.append(new SimpleDateFormat(singleDigit ? pattern.substring(1) : pattern, Locale.getDefault()).format(now));
		}
		if (p.timeSepEnabled && p.timeSepText != null) {
			sb.append(p.timeSepText);
		}
		if (p.minuteEnabled) {
			sb.append(new SimpleDateFormat("mm", Locale.getDefault()).format(now));
		}
		if (p.amPmEnabled && p.amPmVisibility && twelve) {
			if (sb.length() > 0) {
				sb.append(' ');
			}
			sb.append(new SimpleDateFormat("a", Locale.getDefault()).format(now));
		}
		return sb.toString();
	}

	/**
	 * Renders the current time into the widget and asks for the next update at the start of the
	 * next minute.
	 */
	public static boolean[] fillRemoteViews(Context context, RemoteViews remoteViews, String baseDir, JSONObject json,
			IntervalTimer intervalTimer, boolean addIntent) {
		Logger.logDebug("MCSTimeView", "fillRemoteViews()");
		TimeProperties properties = new TimeProperties(json);
		if (properties.width == 0 || properties.height == 0) {
			return new boolean[] { false, false };
		}
		properties.text = formatTime(context, properties);
		intervalTimer.setInterval((int) (60000 - System.currentTimeMillis() % 60000));
		boolean[] result = MCSTextView.fillRemoteViewsWithProperties(context, remoteViews, baseDir, properties, intervalTimer, addIntent, IdRes.main_view);
		if (result[1])
			GeneralProperties.updateWidth(json, properties);
		return result;
	}
}
