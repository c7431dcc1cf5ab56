/*
 * Supplies the rows of one widget's contacts list. onDataSetChanged rebuilds the query from the
 * widget's current preferences and keeps the result cursor open. getCount and getViewAt read from
 * that cursor, and onDestroy closes it. Preferences are read again for every row, so style changes
 * show on the next refresh without a requery.
 */
package de.prinomex.dialerWidget;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.calrerex.themer.R;

/**
 * Rows of the contacts tab: the contacts from the platform's contacts provider, filtered and styled
 * by the widget's settings. A tap is handed to ListReceiver with the contact's lookup key.
 */
class ContactsViewFactory implements RemoteViewsService.RemoteViewsFactory {

	private final Context context;
	private final int widgetId;
	/**
	 * Null until the first onDataSetChanged, and replaced on each later one; getCount treats null
	 * as an empty list.
	 */
	private Cursor cursor;

	ContactsViewFactory(final Context context, final int widgetId) {
		this.context = context;
		this.widgetId = widgetId;
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onDataSetChanged() {
		// The old cursor is closed before the requery so the factory holds at most one open
		// cursor.
		if (cursor != null) {
			cursor.close();
		}
		SharedPreferences prefs = context.getSharedPreferences("dialerWidget", Context.MODE_MULTI_PROCESS);
		String selection = null;
		// Filters combine with AND: favourites on and the numbers filter at its default give
		// "starred = 1 AND has_phone_number = 1"; with both off the selection stays null and every
		// contact is returned.
		if (prefs.getBoolean("only_favorites_" + widgetId, false)) {
			selection = ContactsContract.Contacts.STARRED + " = 1";
		}
		if (prefs.getBoolean("only_with_numbers_" + widgetId, true)) {
			selection = (selection == null ? "" : selection + " AND ") + ContactsContract.Contacts.HAS_PHONE_NUMBER + " = 1";
		}
		// The projection order fixes the column indexes getViewAt reads: 0 lookup key, 1 display
		// name, 2 thumbnail URI.
		cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
				new String[] { ContactsContract.Contacts.LOOKUP_KEY, ContactsContract.Contacts.DISPLAY_NAME,
						ContactsContract.Contacts.PHOTO_THUMBNAIL_URI }, selection, null,
				ContactsContract.Contacts.DISPLAY_NAME + " ASC");
	}

	@Override
	public void onDestroy() {
		if (cursor != null) {
			cursor.close();
		}
	}

	@Override
	public int getCount() {
		return cursor == null ? 0 : cursor.getCount();
	}

	@Override
	public RemoteViews getViewAt(final int position) {
		SharedPreferences prefs = context.getSharedPreferences("dialerWidget", Context.MODE_MULTI_PROCESS);
		cursor.moveToPosition(position);
		String lookupKey = cursor.getString(0);
		RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.contacts_item);
		row.setTextViewText(R.id.name, cursor.getString(1));
		// The default -1 is the colour int 0xFFFFFFFF, opaque white.
		row.setTextColor(R.id.name, prefs.getInt("text_" + widgetId, -1));
		// Calls TextView.setTextSize(float) by reflection, so the stored int is used as a size in
		// sp.
		row.setFloat(R.id.name, "setTextSize", prefs.getInt("size_name_" + widgetId, 18));
		// Photo fallback order: the contact's thumbnail, else the platform contact-card icon if
		// default_image is on, else the view is hidden.
		if (cursor.getString(2) != null) {
			row.setImageViewUri(R.id.photo, Uri.parse(cursor.getString(2)));
		} else if (prefs.getBoolean("default_image_" + widgetId, true)) {
			row.setImageViewResource(R.id.photo, android.R.drawable.sym_contact_card);
		} else {
			row.setViewVisibility(R.id.photo, View.GONE);
		}
		// ListReceiver actions: 1 = open the contact, 2 = call it
		if (prefs.getBoolean("show_call_button_" + widgetId, true)) {
			// With the call button shown, tapping the row opens the contact and tapping the button
			// calls it.
			row.setOnClickFillInIntent(R.id.row, new Intent().putExtra("action", 1).putExtra("contactID", lookupKey));
			row.setOnClickFillInIntent(R.id.callbutton, new Intent().putExtra("action", 2).putExtra("contactID", lookupKey));
			row.setInt(R.id.callbutton, "setColorFilter", prefs.getInt("call_icon_" + widgetId, WidgetConfig.callIconColor));
		} else {
			// Without the button, tapping the row calls the contact directly.
			row.setOnClickFillInIntent(R.id.row, new Intent().putExtra("action", 2).putExtra("contactID", lookupKey));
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
		// Ids are only positions, and a requery can reorder the rows, so they are not declared
		// stable.
		return false;
	}
}
