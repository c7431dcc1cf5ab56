package com.calrerex.calendar.widget;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import com.calrerex.calendar.data.EventItem;
import com.calrerex.calendar.data.EventLoader;
import com.calrerex.calendar.data.calendars.CalendarReader;
import com.calrerex.calendar.data.calendars.db.CalendarDb;
import com.calrerex.calendar.prefs.PrefColor;
import com.calrerex.calendar.prefs.Preferences;
import com.calrerex.calendar.prefs.PreferencesStorage;
import com.calrerex.calendar.util.AppLog;
import com.calrerex.themer.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Builds the views of one calendar widget from its settings: the skin's colours, the header with
 * today's date, and the event rows. A one-line (5x1) widget holds its rows itself; the larger
 * ones show them in a list that WidgetHCService fills. Also serves PreviewActivity as a builder.
 */
public class WidgetSession {
	private static final Set<Integer> sShown = new HashSet<Integer>();

	private final Context mContext;
	private int mWidgetId;
	private Preferences mPrefs;
	private RowFormatter mFormatter;
	private List<EventItem> mEvents;
	private long mNextUpdate;
	private final ViewHolder mViewHolder = new ViewHolder();

	public WidgetSession(Context context) {
		mContext = context;
	}

	public WidgetSession init() {
		mEvents = null;
		return this;
	}

	public WidgetSession forWidget(int widgetId) {
		mWidgetId = widgetId;
		mEvents = null;
		return this;
	}

	public WidgetSession configure() {
		mPrefs = new PreferencesStorage(mContext, mWidgetId).load();
		mFormatter = new RowFormatter(mContext, mPrefs);
		return this;
	}

	/** Loads the events now when the widget holds its rows itself. */
	public WidgetSession prepare() {
		if (isSimpleLayout()) {
			EventLoader loader = new EventLoader(mContext, mWidgetId);
			mEvents = loader.load(mPrefs);
			mNextUpdate = loader.getNextUpdate();
			mFormatter.setEvents(mPrefs, mEvents);
		}
		return this;
	}

	public RemoteViews buildViews() {
		RemoteViews views = new RemoteViews(mContext.getPackageName(), R.layout.scw_main);
		boolean dark = isDarkSkin();
		int background = dark ? 0xB0000000 : 0xE0FFFFFF;
		if (mPrefs.bgColor != null) {
			Integer color = AppLog.parseColor(mPrefs.bgColor);
			if (color != null) {
				background = color;
			}
		}
		views.setInt(R.id.widget_root, "setBackgroundColor", background);
		views.setTextViewText(R.id.header_date, DateUtils.formatDateTime(mContext, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE));
		views.setTextColor(R.id.header_date, defaultText());
		views.setTextColor(R.id.empty_view, defaultText());
		views.setOnClickPendingIntent(R.id.config_button, PendingIntent.getActivity(mContext, mWidgetId,
				AppLog.createSettingsIntent(mContext, mWidgetId), PendingIntent.FLAG_UPDATE_CURRENT));
		if (isSimpleLayout()) {
			views.setViewVisibility(R.id.events_list, View.GONE);
			views.removeAllViews(R.id.data);
			List<EventItem> events = mEvents != null ? mEvents : new ArrayList<EventItem>();
			for (EventItem event : events) {
				views.addView(R.id.data, setEvent(event));
			}
			views.setViewVisibility(R.id.empty_view,
					events.isEmpty() && mPrefs.showNoEventsMsg ? View.VISIBLE : View.GONE);
		} else {
			views.setViewVisibility(R.id.data, View.GONE);
			views.setViewVisibility(R.id.empty_view, View.GONE);
			views.setEmptyView(R.id.events_list, R.id.empty_view);
		}
		sShown.add(mWidgetId);
		return views;
	}

	private boolean isDarkSkin() {
		return mPrefs.skinName == null || mPrefs.skinName.startsWith(Preferences.SKIN_SENSE);
	}

	private boolean isMultipleSkin() {
		return mPrefs.skinName != null && mPrefs.skinName.endsWith("_multiple");
	}

	private int defaultText() {
		return isDarkSkin() ? Color.WHITE : Color.BLACK;
	}

	public RowFormatter getFormatter() {
		return mFormatter;
	}

	public Preferences getPreferences() {
		return mPrefs;
	}

	/** A list widget shows the loading screen until its first build. */
	public boolean needsLoadingScreen() {
		return !isSimpleLayout() && !sShown.contains(mWidgetId);
	}

	public boolean isSimpleLayout() {
		return mPrefs != null && mPrefs.widgetProvider != null && mPrefs.widgetProvider.endsWith("5x1");
	}

	/** When the rows change next; the next midnight while no events were loaded. */
	public long getNextUpdate() {
		if (mEvents == null) {
			mNextUpdate = new EventLoader(mContext, mWidgetId).getNextUpdate();
		}
		return mNextUpdate > 0 ? mNextUpdate : System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS;
	}

	/** The skin name, which the scrollable launcher API gets as the style. */
	public String getStyle() {
		return mPrefs.skinName;
	}

	// ---- preview builder ----

	public WidgetSession setWidgetId(int widgetId) {
		return forWidget(widgetId).configure();
	}

	public WidgetSession setHeader() {
		return this;
	}

	public WidgetSession setBody() {
		return prepare();
	}

	public WidgetSession setFooter() {
		return this;
	}

	public RemoteViews build() {
		return buildViews();
	}

	public boolean isCompact() {
		return isSimpleLayout();
	}

	public int[] getCalendarIds() {
		CalendarDb db = new CalendarReader().open(mContext.getContentResolver());
		int[] ids = new PreferencesStorage(mContext, mWidgetId).loadCalendarIds(db);
		db.close();
		return ids;
	}

	/**
	 * The columns of the scrollable list's rows: the click intent, then the texts in the order of the
	 * alternative layout (when, text, times, where by default; a layout leaves out what it does not show).
	 */
	public String[] getColumns() {
		String alt = mPrefs.altLayout;
		return "date_time_title_location".equals(alt) ? new String[] { "id", "when", "times", "text", "where" }
				: "time_title_location".equals(alt) ? new String[] { "id", "times", "text", "where" }
				: "title_date_time".equals(alt) ? new String[] { "id", "text", "when", "times" }
				: new String[] { "id", "when", "text", "times", "where" };
	}

	/** The event row in the order of the skin options' alternative layout. */
	public int getItemLayout() {
		String alt = mPrefs.altLayout;
		return "date_time_title_location".equals(alt) ? R.layout.event_row_date_time_title_location
				: "time_title_location".equals(alt) ? R.layout.event_row_time_title_location
				: "title_date_time".equals(alt) ? R.layout.event_row_title_date_time : R.layout.event_row;
	}

	/** The row of one event, coloured and sized as the settings say. */
	public RemoteViews setEvent(EventItem event) {
		RemoteViews row = new RemoteViews(mContext.getPackageName(), getItemLayout());
		text(row, R.id.event_when, mFormatter.styled(event.whenText, mPrefs.fontPaint.when), mPrefs.textColors.when,
				mPrefs.fontSize.when, mPrefs.hideText.when, mPrefs.textCalendarColors.when, event);
		text(row, R.id.event_text, mFormatter.format(event, false), mPrefs.textColors.text, mPrefs.fontSize.text,
				mPrefs.hideText.text, mPrefs.textCalendarColors.text, event);
		text(row, R.id.event_times, mFormatter.styled(event.timesText, mPrefs.fontPaint.times),
				mPrefs.textColors.times, mPrefs.fontSize.times, mPrefs.hideText.times,
				mPrefs.textCalendarColors.times, event);
		text(row, R.id.event_where, mFormatter.styled(event.whereText, mPrefs.fontPaint.where),
				mPrefs.textColors.where, mPrefs.fontSize.where, mPrefs.hideText.where,
				mPrefs.textCalendarColors.where, event);
		if (isMultipleSkin()) {
			row.setViewVisibility(R.id.event_color, View.VISIBLE);
			row.setInt(R.id.event_color, "setColorFilter", event.color | 0xFF000000);
		} else if (mPrefs.textColors.color != null && mPrefs.textColors.color.getInt() != null) {
			// the skin options' line colour
			row.setViewVisibility(R.id.event_color, View.VISIBLE);
			row.setInt(R.id.event_color, "setColorFilter", mPrefs.textColors.color.getInt());
		} else {
			row.setViewVisibility(R.id.event_color, View.GONE);
		}
		return row;
	}

	private void text(RemoteViews row, int id, CharSequence text, PrefColor color, Integer size, boolean hide,
			boolean calendarColor, EventItem event) {
		if (hide || text == null || text.length() == 0) {
			row.setViewVisibility(id, View.GONE);
			return;
		}
		row.setTextViewText(id, text);
		row.setTextColor(id, calendarColor ? event.color | 0xFF000000 : AppLog.getColorOrDefault(color, defaultText()));
		if (size != null && size > 0) {
			row.setTextViewTextSize(id, TypedValue.COMPLEX_UNIT_SP, size);
		}
	}

	public ViewHolder getViewHolder() {
		return mViewHolder;
	}

	/** The preview's view of the rows: their events and the view ids. */
	public class ViewHolder {
		public void setEvents(int[] calendarIds, ArrayList<EventItem> events) {
			mEvents = events;
			mFormatter.setEvents(mPrefs, events);
		}

		public WidgetTheme getViewIds() {
			return mFormatter.getTheme();
		}
	}
}
