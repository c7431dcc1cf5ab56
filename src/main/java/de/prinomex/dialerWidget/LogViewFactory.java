/*
 * Supplies the call-log rows of one widget. onDataSetChanged queries the whole platform call log,
 * newest first, and keeps the cursor open. getCount caps the rows at the widget's log_entries
 * setting, so only the newest calls are shown. getViewAt reads the preferences again for each row
 * and formats the name, date and call-type icon.
 */
package de.prinomex.dialerWidget;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.CallLog;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.calrerex.themer.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Rows of the call log tab: the newest calls from the platform's call log, as many as set, with
 * the date in the set format. A tap is handed to ListReceiver with the number.
 */
class LogViewFactory implements RemoteViewsService.RemoteViewsFactory {

	private final Context context;
	private final int widgetId;
	private Cursor cursor;

	LogViewFactory(final Context context, final int widgetId) {
		this.context = context;
		this.widgetId = widgetId;
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onDataSetChanged() {
		if (cursor != null) {
			cursor.close();
		}
		// No selection, so every call is returned; the cap is applied in getCount. The projection
		// fixes the indexes getViewAt reads: 0 number, 1 cached name, 2 date in milliseconds, 3
		// type.
		cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
				new String[] { CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.DATE, CallLog.Calls.TYPE },
				null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
	}

	@Override
	public void onDestroy() {
		if (cursor != null) {
			cursor.close();
		}
	}

	@Override
	public int getCount() {
		int entries = context.getSharedPreferences("dialerWidget", Context.MODE_MULTI_PROCESS)
				.getInt("log_entries_" + widgetId, 10);
		// For example, with 250 logged calls and the default of 10 the list shows 10 rows; with 4
		// calls it shows 4. A null cursor gives 0.
		return cursor == null ? 0 : Math.min(cursor.getCount(), entries);
	}

	@Override
	public RemoteViews getViewAt(final int position) {
		SharedPreferences prefs = context.getSharedPreferences("dialerWidget", Context.MODE_MULTI_PROCESS);
		cursor.moveToPosition(position);
		String number = cursor.getString(0);
		String name = cursor.getString(1);
		int textColor = prefs.getInt("text_" + widgetId, -1);
		RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.log_item);
		// The cached name is null or empty for numbers without a contact, and the raw number is
		// shown instead.
		row.setTextViewText(R.id.name, name == null || name.length() == 0 ? number : name);
		row.setTextColor(R.id.name, textColor);
		row.setFloat(R.id.name, "setTextSize", prefs.getInt("size_name_" + widgetId, 18));
		// A new SimpleDateFormat is built for each row from the stored pattern in the default
		// locale; a stored pattern that SimpleDateFormat rejects throws IllegalArgumentException
		// here.
		row.setTextViewText(R.id.date, new SimpleDateFormat(prefs.getString("dateformat_" + widgetId,
				WidgetConfig.defaultDateFormat)).format(new Date(cursor.getLong(2))));
		row.setTextColor(R.id.date, textColor);
		row.setFloat(R.id.date, "setTextSize", prefs.getInt("size_date_" + widgetId, 12));
		// Incoming and outgoing calls get their own icons; any other type code gets the
		// missed-call icon.
		switch (cursor.getInt(3)) {
			case CallLog.Calls.INCOMING_TYPE:
				row.setImageViewResource(R.id.calltype, android.R.drawable.sym_call_incoming);
				break;
			case CallLog.Calls.OUTGOING_TYPE:
				row.setImageViewResource(R.id.calltype, android.R.drawable.sym_call_outgoing);
				break;
			default:
				row.setImageViewResource(R.id.calltype, android.R.drawable.sym_call_missed);
				break;
		}
		// Only the visibility is set here; no image is assigned to the photo view.
		row.setViewVisibility(R.id.photo, prefs.getBoolean("default_image_" + widgetId, true) ? View.VISIBLE : View.GONE);
		// ListReceiver actions: 2 = call the number, 3 = show it in the dialer
		if (prefs.getBoolean("show_call_button_" + widgetId, true)) {
			// With the call button shown, tapping the row shows the number in the dialer and
			// tapping the button calls it.
			row.setOnClickFillInIntent(R.id.row, new Intent().putExtra("action", 3).putExtra("number", number));
			row.setOnClickFillInIntent(R.id.callbutton, new Intent().putExtra("action", 2).putExtra("number", number));
			row.setInt(R.id.callbutton, "setColorFilter", prefs.getInt("call_icon_" + widgetId, WidgetConfig.callIconColor));
		} else {
			// Without the button, tapping the row calls the number directly.
			row.setOnClickFillInIntent(R.id.row, new Intent().putExtra("action", 2).putExtra("number", number));
			row.setViewVisibility(R.id.callbutton, View.GONE);
		}
		return row;
	}

	@Override
	public RemoteViews getLoadingView() {
		// Returning null makes the host show its default loading view.
		return null;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are only positions and shift as new calls arrive, so they are not declared stable.
		return false;
	}
}
