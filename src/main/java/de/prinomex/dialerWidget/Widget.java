/*
 * App widget provider for a dialer with three switchable views: a keypad, a call log list and a
 * contacts list. All rendering goes through buildRemoteViews. It keeps per-widget state in the
 * "dialerWidget" preferences under keys ending in the widget id: the typed number, the chosen
 * layout, the section flags, colors and sizes. Keypad, tab and call buttons broadcast back to this
 * class, and onReceive tells them apart by which extra is present, then rebuilds the views. A
 * random per-widget token is attached to the call button. Only a broadcast carrying that same
 * token places a call directly.
 */
package de.prinomex.dialerWidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.RemoteViews;

import java.util.UUID;

/**
 * The widget
 */
public class Widget extends AppWidgetProvider {

	@Override
	public void onReceive(final Context context, final Intent intent) {
		// The extras are checked in the order digit, layout, number, phone state, and the first
		// match wins; a missing widget id defaults to 0.
		if (intent != null && intent.getExtras() != null) {
			// Widget interaction
			if (intent.getExtras().containsKey("digit")) {
				// buildRemoteViews applies the digit to the stored number and saves the result.
				AppWidgetManager.getInstance(context).updateAppWidget(intent.getIntExtra("widgetID", 0),
						buildRemoteViews(intent.getIntExtra("widgetID", 0), context, intent.getStringExtra("digit"), 0));
			} else
			// Switch between the layouts
			if (intent.getExtras().containsKey("layout")) {
				// The new layout is drawn first and then remembered, so that onUpdate restores it
				// later.
				AppWidgetManager.getInstance(context).updateAppWidget(intent.getIntExtra("widgetID", 0),
						buildRemoteViews(intent.getIntExtra("widgetID", 0), context, "", intent.getIntExtra("layout", 0)));
				context.getSharedPreferences("dialerWidget", Context.MODE_MULTI_PROCESS)
						.edit()
						.putInt("layout_" + intent.getIntExtra("widgetID", 0), intent.getIntExtra("layout", 0))
						.apply();
			} else if (intent.getExtras().containsKey("number")) {
				// Call button pressed
				String token = context.getSharedPreferences("dialerWidgetCall", Context.MODE_PRIVATE)
						.getString("call_token_" + intent.getIntExtra("widgetID", 0), null);
				// If no token is stored, or the callToken extra is missing or different,
				// ACTION_DIAL is used, which only opens the dialer with the number filled in.
				boolean fromWidget = token != null && token.equals(intent.getStringExtra("callToken"));
				context.startActivity(new Intent(fromWidget ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:"
						+ intent.getStringExtra("number").replace("#", Uri.encode("#")))).addFlags(
						Intent.FLAG_ACTIVITY_NEW_TASK));

				// "CLR" empties the stored number once the call has been started, which resets the
				// keypad.
				AppWidgetManager.getInstance(context).updateAppWidget(intent.getIntExtra("widgetID", 0),
						buildRemoteViews(intent.getIntExtra("widgetID", 0), context, "CLR", 0));
			} else if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
				// once the phone is idle again, act after a delay of 5 seconds
				if (intent.getExtras().getString(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_IDLE)) {
					// The Handler is bound to the looper of the thread running onReceive, so the
					// runnable runs on that thread after the delay.
					new Handler().postDelayed(new IdleStateRunnable(this, context), 5000L);
				}
			} else {
				// Other broadcasts that carry extras, such as the framework's update broadcasts,
				// go to AppWidgetProvider, which passes them on to onUpdate and the other
				// callbacks.
				super.onReceive(context, intent);
			}
		} else {
			super.onReceive(context, intent);
		}
	}

	@Override
	public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
		// MODE_MULTI_PROCESS is used here and in buildRemoteViews so that values written by
		// another process are read again.
		SharedPreferences prefs = context.getSharedPreferences("dialerWidget", Context.MODE_MULTI_PROCESS);
		for (int id : appWidgetIds) {
			// Each widget is redrawn with its saved layout, or 0 (the keypad) if none is saved.
			// The empty digit leaves the typed number unchanged.
			appWidgetManager.updateAppWidget(id,
					buildRemoteViews(id, context, "", prefs.getInt("layout_" + id, 0)));
		}
	}

	/**
	 * Build the RemoteViews for the current state of the widget
	 * 
	 * @param widgetId
	 *            the widget id
	 * @param context
	 *            the context
	 * @param digit
	 *            the pressed digit ("" = do nothing, "CLR" = clear all, "DEL" = delete the last digit)
	 * @param layout
	 *            the layout to display. 0 = dialer, 1 = log, 2 = contacts
	 * @return a RemoteViews for the current state of the widget
	 */
	static RemoteViews buildRemoteViews(final int widgetId, final Context context, final String digit, int layout) {

		final SharedPreferences prefs = context.getSharedPreferences("dialerWidget", Context.MODE_MULTI_PROCESS);

		final boolean showLog = prefs.getBoolean("show_log_" + widgetId, true);
		final boolean showContacts = prefs.getBoolean("show_contacts_" + widgetId, true);
		final boolean showDialer = prefs.getBoolean("show_dialer_" + widgetId, true);

		// A requested layout whose section is turned off is replaced. For example, layout 1 with
		// the log hidden becomes 0 if the dialer is shown, and 2 otherwise. The replacement layout
		// is not checked again.
		if (!showLog && layout == 1) {
			layout = showDialer ? 0 : 2;
		} else if (!showContacts && layout == 2) {
			layout = showDialer ? 0 : 1;
		} else if (!showDialer && layout == 0) {
			layout = showLog ? 1 : 2;
		}

		// When only one section is enabled, the header and the second separator are hidden below,
		// since there is nothing to switch to.
		final int enabledSections = (showLog ? 1 : 0) + (showContacts ? 1 : 0) + (showDialer ? 1 : 0);

		RemoteViews views;
		switch (layout) {
			// The default branch covers layout 0 and any unknown value, and draws the keypad.
			default:
				String number = prefs.getString("number_" + widgetId, "");
				// Edits the saved number. "DEL" drops the last character, or empties a number of
				// one character. "CLR" empties it. Anything else is appended, and "" leaves the
				// number unchanged. For example, "0301" with DEL gives "030".
				if (digit.equals("DEL") && number.length() > 1) {
					number = number.substring(0, number.length() - 1);
				} else if (digit.equals("DEL")) {
					number = "";
				} else if (digit.equals("CLR")) {
					number = "";
				} else {
					number += digit;
				}
				// The number is saved on every build so that it survives from one broadcast to the
				// next.
				prefs.edit().putString("number_" + widgetId, number).apply();
				views = new RemoteViews(context.getPackageName(), LayoutIds.dialer);
				int[] buttons =
						new int[] { ChoiceListAdapter.dial0, ChoiceListAdapter.dial1, ChoiceListAdapter.dial2, ChoiceListAdapter.dial3,
								ChoiceListAdapter.dial4, ChoiceListAdapter.dial5, ChoiceListAdapter.dial6, ChoiceListAdapter.dial7,
								ChoiceListAdapter.dial8, ChoiceListAdapter.dial9 };
				// -1 is opaque white as an ARGB int, used when no color is stored.
				int textColor = prefs.getInt("text_" + widgetId, -1);
				int textsize = prefs.getInt("size_dialer_" + widgetId, 18);
				// Request codes of widgetId*100+i keep each key's PendingIntent distinct per
				// widget and per key. Intents that differ only in their extras would otherwise
				// share one PendingIntent. For example, widget 7, key 3 uses 703.
				for (int i = 0; i <= 9; i++) {
					views.setOnClickPendingIntent(
							buttons[i],
							PendingIntent.getBroadcast(context, widgetId * 100 + i,
									new Intent(context, Widget.class).putExtra("widgetID", widgetId).putExtra("digit",
											String.valueOf(i)), 0));
					views.setTextColor(buttons[i], textColor);
					views.setFloat(buttons[i], "setTextSize", textsize);
				}
				views.setOnClickPendingIntent(
						ChoiceListAdapter.dialstern,
						PendingIntent.getBroadcast(context, widgetId * 100 + 10,
								new Intent(context, Widget.class).putExtra("widgetID", widgetId).putExtra("digit", "*"), 0));
				views.setOnClickPendingIntent(
						ChoiceListAdapter.dialraute,
						PendingIntent.getBroadcast(context, widgetId * 100 + 11,
								new Intent(context, Widget.class).putExtra("widgetID", widgetId).putExtra("digit", "#"), 0));
				views.setTextColor(ChoiceListAdapter.dialstern, textColor);
				views.setTextColor(ChoiceListAdapter.dialraute, textColor);
				views.setTextColor(ChoiceListAdapter.number, textColor);
				views.setFloat(ChoiceListAdapter.dialstern, "setTextSize", textsize);
				views.setFloat(ChoiceListAdapter.dialraute, "setTextSize", textsize);
				views.setFloat(ChoiceListAdapter.number, "setTextSize", textsize);
				views.setInt(ChoiceListAdapter.call, "setMaxHeight",
						prefs.getInt("call_icon_height_" + widgetId, 100));
				// Once a number is typed, the call button broadcasts it back here along with the
				// token. Its request code comes from the current time, so each build gets a fresh
				// PendingIntent holding the latest number.
				if (number.length() > 0) {
					// kept out of "dialerWidget", whose widget keys ThemerPreferences copies into themes
					SharedPreferences callPrefs = context.getSharedPreferences("dialerWidgetCall", Context.MODE_PRIVATE);
					String callToken = callPrefs.getString("call_token_" + widgetId, null);
					// The token is created once per widget and then reused, so intents built
					// earlier still match it.
					if (callToken == null) {
						callToken = UUID.randomUUID().toString();
						callPrefs.edit().putString("call_token_" + widgetId, callToken).apply();
					}
					views.setOnClickPendingIntent(
							ChoiceListAdapter.call,
							PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(),
									new Intent(context, Widget.class).putExtra("number", number).putExtra("widgetID",
											widgetId).putExtra("callToken", callToken), 0));
				} else {
					// With no number typed, the call button just opens an empty tel: view.
					views.setOnClickPendingIntent(
							ChoiceListAdapter.call,
							PendingIntent.getActivity(context, widgetId * 100 + 14, new Intent(Intent.ACTION_VIEW, Uri.parse("tel:")), 0));
				}
				// The settings icon opens Menue and passes this widget's id as editId, which Menue
				// requires.
				views.setOnClickPendingIntent(ChoiceListAdapter.settings,
						PendingIntent.getActivity(context, widgetId * 100 + 13, new Intent(context, Menue.class).putExtra("editId", widgetId),
								0));
				views.setOnClickPendingIntent(
						ChoiceListAdapter.delete,
						PendingIntent.getBroadcast(context, widgetId * 100 + 14,
								new Intent(context, Widget.class).putExtra("widgetID", widgetId).putExtra("digit", "DEL"), 0));
				views.setInt(ChoiceListAdapter.settings, "setColorFilter",
						prefs.getInt("icon_" + widgetId, -1));
				views.setInt(ChoiceListAdapter.delete, "setColorFilter",
						prefs.getInt("icon_" + widgetId, -1));
				views.setInt(ChoiceListAdapter.call, "setColorFilter",
						prefs.getInt("call_icon_" + widgetId, WidgetConfig.callIconColor));
				views.setFloat(ChoiceListAdapter.number, "setTextSize", textsize);
				views.setTextViewText(ChoiceListAdapter.number, number);
				break;
			case 1:
			// Both list layouts share this setup; only the layout resource and the
			// RemoteViewsService class differ.
			case 2:
				views =
						new RemoteViews(context.getPackageName(), layout == 1 ? LayoutIds.log : LayoutIds.contacts);
				Intent intent = new Intent(context, layout == 1 ? Log.class : Contacts.class);
				intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
				// Using the intent's own URI as its data makes the intents for different widget
				// ids unequal. The system then keeps a separate list adapter for each widget
				// instead of reusing one.
				intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
				views.setRemoteAdapter(widgetId, ChoiceListAdapter.list, intent);
				// Each row click is delivered to ListReceiver through this template, merged with
				// the row's own extras.
				views.setPendingIntentTemplate(ChoiceListAdapter.list,
						PendingIntent.getBroadcast(context, widgetId * 100 + 13, new Intent(context, ListReceiver.class), 0));
				// The more-contacts link appears only on a contacts list limited to favorites; it
				// opens the full contacts app.
				if (layout == 2 && prefs.getBoolean("only_favorites_" + widgetId, false)) {
					views.setViewVisibility(ChoiceListAdapter.moreContacts, View.VISIBLE);
					views.setOnClickPendingIntent(
							ChoiceListAdapter.moreContacts,
							PendingIntent.getActivity(
									context,
									widgetId * 100 + 14,
									new Intent(Intent.ACTION_VIEW).setType(ContactsContract.Contacts.CONTENT_TYPE),
									0));
				}
				break;
		}
		// From here on the steps apply to every layout: tab visibility, colors and the tab buttons
		// that switch layouts.
		views.setViewVisibility(ChoiceListAdapter.header, enabledSections == 1 ? View.GONE : View.VISIBLE);
		views.setViewVisibility(ChoiceListAdapter.sep2, enabledSections == 1 ? View.GONE : View.VISIBLE);
		views.setViewVisibility(ChoiceListAdapter.log, showLog ? View.VISIBLE : View.GONE);
		views.setViewVisibility(ChoiceListAdapter.contacts, showContacts ? View.VISIBLE : View.GONE);
		views.setViewVisibility(ChoiceListAdapter.dialer, showDialer ? View.VISIBLE : View.GONE);
		views.setInt(ChoiceListAdapter.sep1, "setBackgroundColor", prefs.getInt("sep_" + widgetId, WidgetConfig.separatorColor));
		views.setInt(ChoiceListAdapter.sep2, "setBackgroundColor", prefs.getInt("sep_" + widgetId, WidgetConfig.separatorColor));
		views.setInt(ChoiceListAdapter.main, "setBackgroundColor", prefs.getInt("main_" + widgetId, WidgetConfig.mainBgColor));
		views.setInt(
				ChoiceListAdapter.header,
				"setBackgroundColor",
				prefs.getInt("header_" + widgetId, WidgetConfig.headerBgColor));
		// Tab request codes 20 to 22 stay clear of the keypad's codes 0 to 14 within each widget's
		// block of 100.
		views.setOnClickPendingIntent(
				ChoiceListAdapter.dialer,
				PendingIntent
						.getBroadcast(
								context,
								widgetId * 100 + 20,
								new Intent(context, Widget.class).putExtra("widgetID", widgetId).putExtra("layout",
										0), 0));
		views.setOnClickPendingIntent(
				ChoiceListAdapter.log,
				PendingIntent
						.getBroadcast(
								context,
								widgetId * 100 + 21,
								new Intent(context, Widget.class).putExtra("widgetID", widgetId).putExtra("layout",
										1), 0));
		views.setOnClickPendingIntent(
				ChoiceListAdapter.contacts,
				PendingIntent.getBroadcast(context, widgetId * 100 + 22,
						new Intent(context, Widget.class).putExtra("widgetID", widgetId).putExtra("layout", 2), 0));
		views.setInt(ChoiceListAdapter.dialer, "setColorFilter", prefs.getInt("icon_" + widgetId, -1));
		views.setInt(ChoiceListAdapter.log, "setColorFilter", prefs.getInt("icon_" + widgetId, -1));
		views.setInt(ChoiceListAdapter.contacts, "setColorFilter", prefs.getInt("icon_" + widgetId, -1));
		return views;
	}
}
