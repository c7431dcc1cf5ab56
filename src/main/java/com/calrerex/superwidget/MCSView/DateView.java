/*
 * Shows one part of the current date as text: DateProperties.dateType chooses the part and
 * DateProperties.formatDate produces the string. In the editor, the constructors set or load the
 * properties and initialize formats the text. On the home screen, the static fillRemoteViews
 * rebuilds the properties from JSON, formats the date again and passes drawing to
 * MCSTextView.fillRemoteViewsWithProperties. When that call reports a change, the new width is
 * written back into the JSON.
 */
package com.calrerex.superwidget.MCSView;

import android.content.Context;
import android.widget.RemoteViews;

import com.calrerex.superwidget.IdRes;
import com.calrerex.superwidget.ResourceIds;
import com.calrerex.superwidget.UI.ViewType;
import com.calrerex.superwidget.MCSView.properties.DateElement;
import com.calrerex.superwidget.MCSView.properties.DateProperties;
import com.calrerex.superwidget.MCSView.properties.DayOfWeekFormat;
import com.calrerex.superwidget.MCSView.properties.GeneralProperties;
import com.calrerex.superwidget.widget.IntervalTimer;
import com.calrerex.themer.logging.Logger;

import org.json.JSONObject;

public class DateView extends MCSTextView implements TextStyle {

	@Override
	public ViewType getViewType() {
		return ViewType.DATEVIEW;
	}
	@Override
	public String getLabel() {
		return context.getString(ResourceIds.group_date);
	}
	@Override
	public String getSummary() {
		// Any element not matched below yields an empty summary.
		String style = "";
		switch ((((DateProperties)properties).dateType)) {
		case DATE:
			style = context.getString(ResourceIds.group_date_date);
			break;
		case DAY_OF_MONTH:
			style = context.getString(ResourceIds.group_date_day_of_month);
			break;
		case DAY_OF_WEEK:
			style = context.getString(ResourceIds.group_date_day_of_week);
			break;
		case WEEK_OF_YEAR:
			style = context.getString(ResourceIds.group_date_week_of_year);
			break;
		case MONTH:
			style = context.getString(ResourceIds.group_date_month);
			break;
		case YEAR:
			style = context.getString(ResourceIds.group_date_year);
			break;
		default:break;
		}
		return style;
	}
	@Override
	public GeneralProperties getProperties() {
		// Created on first access so the casts to DateProperties have an object to work on.
		if (properties == null)
			properties = new DateProperties();
		return properties;
	}

	public DateView(Context context, GeneralProperties properties,
			ViewListener viewListener, int elementId, int index) {
		super(context, properties, viewListener, elementId, index, false);
		initialize(true);
	}
	public DateView(Context context, ViewListener listener, int elementId, int index, DateElement dateType) {
		// The chosen element is stored before initialize(false), so the first formatted text uses
		// it.
		super(context, listener, elementId, index);
		((DateProperties)properties).dateType = dateType;
		initialize(false);
	}

	@Override
	protected void initialize(boolean newView) {
		if (properties != null) {
			// A newly created day-of-week element defaults to the FULL format, which is set before
			// the text is formatted below.
			if (!newView && DateElement.DAY_OF_WEEK.equals(((DateProperties)properties).dateType) ) {
				((DateProperties)properties).dayOfWeekStyle = DayOfWeekFormat.FULL;
			}
			
			super.initialize(newView);
			setText(((DateProperties)properties).formatDate(context));
		}
	}

	public DateProperties getDateProperties() {
		return (DateProperties)properties;
	}

	public DateElement getDateStyle() {
		return ((DateProperties)properties).dateType;
	}

	/**
	 * Fills the widget's remote views for a date element described by its JSON properties.
	 */
	public static boolean[] fillRemoteViews(Context context, RemoteViews remoteViews,
			String baseDir, JSONObject json,
			IntervalTimer intervalTimer, boolean addIntent) {
		final String TAG = "MCSDateView";
		Logger.logDebug(TAG, "fillRemoteViews()");
		DateProperties properties = new DateProperties(json);
		boolean[] result;
		// A zero width or height means nothing is drawn, and both flags are false.
		if (properties.width == 0 || properties.height == 0) {
			result = new boolean[] { false, false };
		
		} else {
			// The date is formatted on every call, so each widget refresh shows the current date.
			properties.text = properties.formatDate(context);
			result = MCSTextView.fillRemoteViewsWithProperties(context, remoteViews, baseDir, properties, intervalTimer, addIntent, IdRes.main_view);
			// A true second flag writes the updated width back into the JSON.
			if (result[1])
				GeneralProperties.updateWidth(json, properties);
		}
		return result;
	}
}
