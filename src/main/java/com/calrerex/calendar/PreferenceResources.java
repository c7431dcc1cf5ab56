/*
 * Re-exports the themer app's XML resource ids, which are the preference header and screen
 * definitions, so calendar code reaches them through this class.
 */
package com.calrerex.calendar;

import com.calrerex.themer.R;

/** Resource ids (xml) used by the calendar widget. */
public final class PreferenceResources {
	/**
	 * Each field keeps its resource's exact name, so removing or renaming an XML file breaks that
	 * line at compile time.
	 */
	public static final int preference_headers = R.xml.preference_headers;
	public static final int preference_headers_hc = R.xml.preference_headers_hc;
	public static final int preferences_appereance = R.xml.preferences_appereance;
	public static final int preferences_behavior = R.xml.preferences_behavior;
	public static final int preferences_calendars = R.xml.preferences_calendars;
	public static final int preferences_information = R.xml.preferences_information;
	public static final int preferences_skinoptions = R.xml.preferences_skinoptions;
	public static final int preferences_tasks = R.xml.preferences_tasks;
}
