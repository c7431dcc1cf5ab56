package com.calrerex.calendar.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import com.calrerex.calendar.data.EventItem;
import com.calrerex.calendar.prefs.Preferences;
import com.calrerex.themer.R;

import java.util.Calendar;
import java.util.List;

/**
 * Turns events into the texts of their rows, as the widget's settings say: day labels (Today /
 * Tomorrow), start and end times, and the bold / underline flags of each text.
 */
public class RowFormatter {
	private final Context mContext;
	private Preferences mPrefs;
	private final WidgetTheme mTheme = new WidgetTheme();

	public RowFormatter(Context context, Preferences prefs) {
		mContext = context;
		mPrefs = prefs;
	}

	/** Fills the day, time and place texts of the events. */
	public void setEvents(Preferences prefs, List<EventItem> events) {
		mPrefs = prefs;
		for (EventItem e : events) {
			e.whenText = dayLabel(e.allDay ? Math.max(e.begin, System.currentTimeMillis()) : e.begin);
			if (e.allDay) {
				e.timesText = "";
			} else {
				String start = time(e.begin);
				e.timesText = prefs.hideEndTime ? start : start + " - " + time(e.end);
			}
			e.whereText = e.location == null ? "" : e.location;
		}
	}

	private String time(long millis) {
		String text = DateFormat.getTimeFormat(mContext).format(millis);
		if (mPrefs.eventTimePrependZero && text.length() > 0 && text.indexOf(':') == 1) {
			text = "0" + text;
		}
		return text;
	}

	private String dayLabel(long millis) {
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(millis);
		Calendar today = Calendar.getInstance();
		if (mPrefs.showTodayTomorrow) {
			if (sameDay(day, today)) {
				return mContext.getString(R.string.calendar_today);
			}
			today.add(Calendar.DAY_OF_YEAR, 1);
			if (sameDay(day, today)) {
				return mContext.getString(R.string.calendar_tomorrow);
			}
		}
		return DateUtils.formatDateTime(mContext, millis,
				DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
	}

	private static boolean sameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	/** The event's title with its paint flags; with a bullet when asked. */
	public CharSequence format(EventItem event, boolean bullet) {
		String title = TextUtils.isEmpty(event.title) ? "" : event.title;
		return styled((bullet || mPrefs.useBullet ? "\u2022 " : "") + title, mPrefs.fontPaint.text);
	}

	/** Applies the stored Paint flags (bold, underline) to a text. */
	public CharSequence styled(CharSequence text, Integer paintFlags) {
		if (paintFlags == null || paintFlags == 0 || text == null) {
			return text;
		}
		SpannableString s = new SpannableString(text);
		if ((paintFlags & Paint.FAKE_BOLD_TEXT_FLAG) != 0) {
			s.setSpan(new StyleSpan(Typeface.BOLD), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if ((paintFlags & Paint.UNDERLINE_TEXT_FLAG) != 0) {
			s.setSpan(new UnderlineSpan(), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return s;
	}

	/** A tap opens the calendar app when "click anywhere" is set, else the event. */
	public int getClickMode() {
		return mPrefs.clickAnywhere ? PendingIntents.CLICK_APP : PendingIntents.CLICK_EVENT;
	}

	public WidgetTheme getTheme() {
		return mTheme;
	}
}
