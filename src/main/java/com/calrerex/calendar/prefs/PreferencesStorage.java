/*
 * Reads and writes one widget's settings in the shared preferences file, turning each key pattern
 * into a per-widget key by filling in the widget id. load builds a Preferences object, filling in
 * a default for each missing key, and save writes the same keys back, removing string keys whose
 * value is null. The other methods read or write single groups of settings (calendars, task lists,
 * the launched app, skin, colours), and each commits its own edit. dropSettings removes every key
 * of the given widgets.
 */
package com.calrerex.calendar.prefs;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;

import com.calrerex.calendar.AppWidgetHelper;
import com.calrerex.calendar.data.calendars.CalendarReader;
import com.calrerex.calendar.data.calendars.db.CalendarDb;
import com.calrerex.calendar.util.AppLog;

import java.util.ArrayList;
import java.util.Set;

/**
 * The settings of one widget in the "simple_calendar" file (keys are patterns with %d for the
 * widget id), read into and written from {@link Preferences}.
 */
public class PreferencesStorage {
	/**
	 * One day in milliseconds; the days-ahead setting is stored as a whole number of days and
	 * converted with this.
	 */
	static final long DAY = 24L * 60 * 60 * 1000;
	/** Text elements that the font dialog edits; each has color, size, paint, hide and calendar-color keys. */
	public static final String[] FONT_ELEMENTS = { "when", "text", "times", "where" };

	private final Context mContext;
	private final int mWidgetId;
	private final SharedPreferences mPrefs;

	public PreferencesStorage(Context context, int widgetId) {
		mContext = context;
		mWidgetId = widgetId;
		// With MODE_MULTI_PROCESS, the framework checks the file for changes written by other
		// processes each time it is fetched.
		mPrefs = context.getSharedPreferences(Config.PREFERENCES_KEY, Context.MODE_MULTI_PROCESS);
	}

	/**
	 * Fills the pattern with this widget's id; for widget 12, "days-ahead-%d" becomes
	 * "days-ahead-12".
	 */
	private String key(String format) {
		return WidgetSharedPreferences.getName(format, mWidgetId);
	}

	private boolean bool(String format, boolean def) {
		return mPrefs.getBoolean(key(format), def);
	}

	private String string(String format, String def) {
		return mPrefs.getString(key(format), def);
	}

	private ComponentName component(String format) {
		String s = string(format, null);
		return s == null ? null : ComponentName.unflattenFromString(s);
	}

	public Preferences load() {
		Preferences p = new Preferences();
		p.widgetProvider = AppWidgetHelper.getProvider(mContext, mWidgetId);
		// The stored day count becomes milliseconds; the default of 7 gives 604800000.
		p.searchDuration = mPrefs.getInt(key("days-ahead-%d"), 7) * DAY;
		p.maxEventsNumber = mPrefs.getInt(key("max-events-%d"), 20);
		p.showTodayTomorrow = bool("show-today-tomorrow-%d", true);
		p.hideEndTime = bool("hide-end-time-%d", false);
		p.showNoEventsMsg = bool("show-no-events-%d", true);
		p.clickAnywhere = bool("click-anywhere-%d", false);
		p.highlightToday = bool("highlight-today-%d", false);
		p.hideDuplicateDates = bool("hide-duplicate-dates-%d", false);
		// The stored flag counts only where AppLog.scrollableSupported is true; elsewhere the
		// field is false, whatever is stored.
		p.useScrollableHack = AppLog.scrollableSupported && bool("use-scrollable-%d", false);
		p.skinName = getSkin(p.widgetProvider);
		p.skinPackage = getSkinPackage();
		p.bgColor = string("bg-color-%d", null);
		p.bgAlpha = mPrefs.getInt(key("bg-alpha-%d"), 255);
		p.calProvider = string("calendar-provider-%d", Preferences.CAL_PROVIDER_GOOGLE);
		p.calApp = string("calendar-application-%d", Preferences.APP_DEFAULT);
		p.launchComponent = component("launch-activity-%d");
		p.tasksProvider = string("tasks-provider-%d", Preferences.TASK_PROVIDER_NONE);
		p.tasksApp = string("tasks-app-%d", Preferences.APP_DEFAULT);
		p.tasksLaunchComponent = component("tasks-launch-component-%d");
		p.altLayout = getAltLayout();
		p.sideWidth = getSideWidth();
		// These two fields are fixed values; load never reads them from the file, and save does
		// not write them.
		p.showMonthName = Preferences.MONTH_NAME_SEPARATELY;
		p.businessDaysLeft = Preferences.BUSINESSDAYS_DISABLED;
		p.textColors.color = getTextItemColor("line-color-%d");
		for (String el : FONT_ELEMENTS) {
			PrefColor color = getTextItemColor("font-color-" + el + "-%d");
			// Size and paint are null when their key is absent, which differs from a stored 0. The
			// size is stored as a float and rounded to an int.
			Integer size = mPrefs.contains(key("font-size-" + el + "-%d"))
					? Math.round(mPrefs.getFloat(key("font-size-" + el + "-%d"), 0)) : null;
			Integer paint = mPrefs.contains(key("font-paint-" + el + "-%d"))
					? mPrefs.getInt(key("font-paint-" + el + "-%d"), 0) : null;
			boolean hide = bool("hide-" + el + "-%d", false);
			boolean calColor = bool("calendar-color-" + el + "-%d", false);
			// Routes the values of each element of FONT_ELEMENTS to the field of the same name;
			// any name other than "when", "text" or "times" goes to "where".
			if ("when".equals(el)) {
				p.textColors.when = color; p.fontSize.when = size; p.fontPaint.when = paint;
				p.hideText.when = hide; p.textCalendarColors.when = calColor;
			} else if ("text".equals(el)) {
				p.textColors.text = color; p.fontSize.text = size; p.fontPaint.text = paint;
				p.hideText.text = hide; p.textCalendarColors.text = calColor;
			} else if ("times".equals(el)) {
				p.textColors.times = color; p.fontSize.times = size; p.fontPaint.times = paint;
				p.hideText.times = hide; p.textCalendarColors.times = calColor;
			} else {
				p.textColors.where = color; p.fontSize.where = size; p.fontPaint.where = paint;
				p.hideText.where = hide; p.textCalendarColors.where = calColor;
			}
		}
		return p;
	}

	/** Writes every setting that load() reads, e.g. from a restored backup. */
	public void save(Preferences p) {
		SharedPreferences.Editor e = mPrefs.edit();
		// Integer division keeps whole days only; a duration of 36 hours would be saved as 1 day.
		e.putInt(key("days-ahead-%d"), (int) (p.searchDuration / DAY));
		e.putInt(key("max-events-%d"), p.maxEventsNumber);
		e.putBoolean(key("show-today-tomorrow-%d"), p.showTodayTomorrow);
		e.putBoolean(key("hide-end-time-%d"), p.hideEndTime);
		e.putBoolean(key("show-no-events-%d"), p.showNoEventsMsg);
		e.putBoolean(key("click-anywhere-%d"), p.clickAnywhere);
		e.putBoolean(key("highlight-today-%d"), p.highlightToday);
		e.putBoolean(key("hide-duplicate-dates-%d"), p.hideDuplicateDates);
		e.putBoolean(key("use-scrollable-%d"), p.useScrollableHack);
		putOrRemove(e, key("skin-%d"), p.skinName);
		putOrRemove(e, key("skin-package-%d"), p.skinPackage);
		putOrRemove(e, key("bg-color-%d"), p.bgColor);
		e.putInt(key("bg-alpha-%d"), p.bgAlpha);
		putOrRemove(e, key("calendar-provider-%d"), p.calProvider);
		putOrRemove(e, key("calendar-application-%d"), p.calApp);
		putOrRemove(e, key("launch-activity-%d"), p.launchComponent == null ? null : p.launchComponent.flattenToString());
		putOrRemove(e, key("tasks-provider-%d"), p.tasksProvider);
		putOrRemove(e, key("tasks-app-%d"), p.tasksApp);
		putOrRemove(e, key("tasks-launch-component-%d"),
				p.tasksLaunchComponent == null ? null : p.tasksLaunchComponent.flattenToString());
		putOrRemove(e, key("alt-layout-%d"), p.altLayout);
		// A negative width, such as the -1 that getSideWidth returns when no width is set, is not
		// written, and any earlier stored width stays.
		if (p.sideWidth >= 0) {
			e.putInt(key("date-side-width-%d"), p.sideWidth);
		}
		putOrRemove(e, key("line-color-%d"), p.textColors.color == null ? null : p.textColors.color.getString());
		PrefColor[] colors = { p.textColors.when, p.textColors.text, p.textColors.times, p.textColors.where };
		Integer[] sizes = { p.fontSize.when, p.fontSize.text, p.fontSize.times, p.fontSize.where };
		Integer[] paints = { p.fontPaint.when, p.fontPaint.text, p.fontPaint.times, p.fontPaint.where };
		boolean[] hides = { p.hideText.when, p.hideText.text, p.hideText.times, p.hideText.where };
		boolean[] calColors = { p.textCalendarColors.when, p.textCalendarColors.text, p.textCalendarColors.times,
				p.textCalendarColors.where };
		for (int i = 0; i < FONT_ELEMENTS.length; i++) {
			String el = FONT_ELEMENTS[i];
			putOrRemove(e, key("font-color-" + el + "-%d"), colors[i] == null ? null : colors[i].getString());
			// A null size or paint removes its key, so a later load again sees null rather than 0.
			if (sizes[i] == null) e.remove(key("font-size-" + el + "-%d"));
			else e.putFloat(key("font-size-" + el + "-%d"), sizes[i]);
			if (paints[i] == null) e.remove(key("font-paint-" + el + "-%d"));
			else e.putInt(key("font-paint-" + el + "-%d"), paints[i]);
			e.putBoolean(key("hide-" + el + "-%d"), hides[i]);
			e.putBoolean(key("calendar-color-" + el + "-%d"), calColors[i]);
		}
		// commit writes synchronously and returns only after the file is written.
		e.commit();
	}

	/**
	 * A null value removes the key, so that load falls back to its default instead of reading a
	 * stale value.
	 */
	private static void putOrRemove(SharedPreferences.Editor e, String key, String value) {
		if (value == null) e.remove(key);
		else e.putString(key, value);
	}

	/** Removes every setting of the given widgets (their keys end with -id). */
	public void dropSettings(int[] widgetIds) {
		// Matching is by suffix: for widget 12, "days-ahead-12" and the list key "calendar-3-12"
		// are removed, but "days-ahead-112" is not. The key set is read once, before any removal.
		SharedPreferences.Editor e = mPrefs.edit();
		Set<String> keys = mPrefs.getAll().keySet();
		for (int id : widgetIds) {
			String suffix = "-" + id;
			for (String k : keys) {
				if (k.endsWith(suffix)) e.remove(k);
			}
		}
		e.commit();
	}

	public void saveCalendarIds(ArrayList<Integer> ids) {
		// The LinkedHashSet drops repeated ids while keeping their order.
		mPrefs.edit().putString(key("calendars-%d"), AppLog.joinIds(new java.util.LinkedHashSet<Integer>(ids))).commit();
	}

	/** The chosen calendars; all calendars of the device while none were chosen yet. */
	public int[] loadCalendarIds(CalendarDb db) {
		// When no id list has been stored, every calendar of the device counts as chosen; this
		// reads the calendars through db, which the caller still owns and closes.
		Set<Integer> ids = AppLog.parseIds(string("calendars-%d", null));
		if (ids == null) {
			return new CalendarReader().allIds(db);
		}
		int[] result = new int[ids.size()];
		int i = 0;
		for (Integer id : ids) result[i++] = id;
		return result;
	}

	private static String taskListsKey(String provider) {
		// The key holds the provider name; for "gtasks" it is "task-lists-gtasks-%d".
		return "task-lists-" + provider + "-%d";
	}

	public void saveTaskListsIds(String provider, ArrayList<Integer> ids) {
		mPrefs.edit().putString(key(taskListsKey(provider)), AppLog.joinIds(new java.util.LinkedHashSet<Integer>(ids))).commit();
	}

	/** The chosen task lists of a provider, null when none were chosen. */
	public Set<Integer> loadTaskListsIds(String provider) {
		return AppLog.parseIds(string(taskListsKey(provider), null));
	}

	/** Stores the app that the widget opens: custom with its component, or the default one. */
	public void updateApp(String appKeyFormat, String componentKeyFormat, ComponentName component) {
		SharedPreferences.Editor e = mPrefs.edit();
		if (component == null) {
			// With no component, the app setting returns to the default, and the stored component
			// is removed so that load reads null for it.
			e.putString(key(appKeyFormat), Preferences.APP_DEFAULT);
			e.remove(key(componentKeyFormat));
		} else {
			e.putString(key(appKeyFormat), Preferences.APP_CUSTOM);
			e.putString(key(componentKeyFormat), component.flattenToString());
		}
		e.commit();
	}

	/** The built-in skin of this widget; a one-line widget defaults to the light skin. */
	public String getSkin(String provider) {
		// A provider name ending in "5x1" gets SKIN_SIMI as its default, and any other name, or
		// null, gets SKIN_SENSE; a stored skin always wins.
		String def = provider != null && provider.endsWith("5x1") ? Preferences.SKIN_SIMI : Preferences.SKIN_SENSE;
		return string("skin-%d", def);
	}

	public String getSkinPackage() {
		return string("skin-package-%d", null);
	}

	public void saveSkin(String skin, String packageName) {
		SharedPreferences.Editor e = mPrefs.edit();
		putOrRemove(e, key("skin-%d"), skin);
		putOrRemove(e, key("skin-package-%d"), packageName);
		e.commit();
	}

	public String getAltLayout() {
		return string("alt-layout-%d", "");
	}

	/** -1 while no width was set. */
	public int getSideWidth() {
		// -1 means no width is set; save skips negative widths.
		return mPrefs.getInt(key("date-side-width-%d"), -1);
	}

	public PrefColor getTextItemColor(String keyFormat) {
		String s = string(keyFormat, null);
		// A missing colour key gives null, and callers then pick their own default colour.
		return s == null ? null : new PrefColor(s);
	}

	/** Stores a colour as #AARRGGBB under an already built key. */
	public void saveHexColor(String key, int color) {
		// The colour is written as eight upper-case hex digits, alpha first; a negative int is
		// formatted as unsigned, so 0xB0000000 is stored as "#B0000000".
		mPrefs.edit().putString(key, "#" + String.format("%08X", color)).commit();
	}

	public WidgetSharedPreferences.WidgetEditor editor() {
		// The returned editor fills each key pattern with this widget's id; nothing is stored
		// until its commit is called.
		return new WidgetSharedPreferences.WidgetEditor(mPrefs.edit(), mWidgetId);
	}

}
