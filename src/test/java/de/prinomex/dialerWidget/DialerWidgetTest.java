/*
 * Runs the dialer widget under Robolectric with a recording widget-manager shadow and one
 * in-memory provider that answers both the contacts and call-log authorities. Each test creates a
 * widget and may save settings through WidgetConfig with configure. It then drives the widget's
 * views with click, which idles the main looper so broadcasts take effect before the view is read
 * again. List tabs are checked by building the matching RemoteViewsService factory with factoryOf
 * and rendering it through showList.
 */
package de.prinomex.dialerWidget;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.calrerex.themer.R;
import com.calrerex.themer.configurationService.IThemerConfiguratorService;
import com.calrerex.themer.configurationService.ThemerConfiguratorServiceStub;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DialerWidgetTest.RecordingAppWidgetManager.class)
public class DialerWidgetTest {

	/** Keeps the list refreshes that a widget asks its host for. */
	@Implements(AppWidgetManager.class)
	public static class RecordingAppWidgetManager extends ShadowAppWidgetManager {
		/**
		 * Static because Robolectric creates shadow instances itself; setUp clears it so each test
		 * starts empty.
		 */
		static final List<Integer> refreshed = new ArrayList<Integer>();

		@Implementation
		protected void notifyAppWidgetViewDataChanged(int[] ids, int viewId) {
			// Records one entry per widget id: the id when the refresh targets the list view,
			// otherwise -1. For example, ids {4, 9} on R.id.list add 4 and 9.
			for (int id : ids) {
				refreshed.add(viewId == R.id.list ? id : -1);
			}
		}

		@Implementation
		protected void notifyAppWidgetViewDataChanged(int id, int viewId) {
			// The single-id form goes through the array form, so both record entries the same way.
			notifyAppWidgetViewDataChanged(new int[] { id }, viewId);
		}
	}

	/** The platform's contacts and call log providers, as tables that the test fills. */
	public static class PhoneProvider extends ContentProvider {
		SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			// A null cursor factory gives an in-memory database, empty each time the provider is
			// created. The column names are those the widget queries through the platform
			// contracts.
			db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, lookup TEXT, display_name TEXT, "
					+ "photo_thumb_uri TEXT, starred INTEGER, has_phone_number INTEGER)");
			db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, lookup TEXT, data1 TEXT, display_name TEXT, data2 INTEGER)");
			db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, name TEXT, date INTEGER, type INTEGER)");
			return true;
		}

		/**
		 * The table is the URI's last segment, so Contacts.CONTENT_URI maps to contacts,
		 * Phone.CONTENT_URI to phones and Calls.CONTENT_URI to calls.
		 */
		private static String table(Uri uri) {
			return uri.getLastPathSegment();
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Selection, arguments and sort order pass straight to SQLite with no grouping, so the
			// widget's own filters and ordering run here.
			return db.query(table(uri), projection, selection, args, null, null, sort);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Returns the inserted row's URI by appending the new row id to the table URI.
			return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Application app;
	private ShadowAppWidgetManager widgets;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		widgets = shadowOf(AppWidgetManager.getInstance(app));
		// The list is static and outlives a test, so it is emptied before each test.
		RecordingAppWidgetManager.refreshed.clear();
		// The provider is created under the contacts authority and the same instance is registered
		// for the call log, so both sets of URIs share one database.
		PhoneProvider phone = Robolectric.buildContentProvider(PhoneProvider.class).create(ContactsContract.AUTHORITY).get();
		ShadowContentResolver.registerProviderInternal(CallLog.AUTHORITY, phone);
	}

	private interface Settings {
		void set(WidgetConfig config);
	}

	/** Opens the configuration as the host does for a new widget, changes settings and saves. */
	private WidgetConfig configure(int widgetId, Settings settings) {
		// setup brings the activity to resume so its views exist before settings are changed, and
		// clicking save afterwards stores them for widgetId.
		WidgetConfig config = Robolectric.buildActivity(WidgetConfig.class,
				new Intent(app, WidgetConfig.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().get();
		settings.set(config);
		config.findViewById(R.id.save).performClick();
		return config;
	}

	/**
	 * The view is fetched again after idling so that it reflects any update the click caused;
	 * callers should use the returned view rather than an older one.
	 */
	private View click(int widgetId, int viewId) {
		widgets.getViewFor(widgetId).findViewById(viewId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return widgets.getViewFor(widgetId);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Shows the rows of a list service in the widget's list, as the host's adapter does, and lays them out. */
	private ListView showList(int widgetId, final RemoteViewsService.RemoteViewsFactory factory) {
		// onCreate and onDataSetChanged run first, as the host calls them, so getCount is valid
		// once the adapter is set.
		View root = widgets.getViewFor(widgetId);
		final ListView list = (ListView) root.findViewById(R.id.list);
		factory.onCreate();
		factory.onDataSetChanged();
		list.setAdapter(new BaseAdapter() {
			public int getCount() {
				return factory.getCount();
			}

			public Object getItem(int position) {
				return null;
			}

			public long getItemId(int position) {
				return factory.getItemId(position);
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				RemoteViews row = factory.getViewAt(position);
				// the host's list adapter marks its rows so; only such rows take fill-in intents
				ReflectionHelpers.callInstanceMethod(row, "addFlags", ReflectionHelpers.ClassParameter.from(int.class,
						ReflectionHelpers.getStaticField(RemoteViews.class, "FLAG_WIDGET_IS_COLLECTION_CHILD")));
				return row.apply(app, parent);
			}
		});
		// A fixed 480x1200 pixel measure and layout make the ListView create its child rows;
		// without layout, getChildCount stays 0.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 1200);
		return list;
	}

	/**
	 * The type parameter F lets a caller take a concrete factory such as LogViewFactory without a
	 * cast.
	 */
	private <F extends RemoteViewsService.RemoteViewsFactory> F factoryOf(Class<? extends RemoteViewsService> service, int widgetId) {
		Intent intent = new Intent(app, service).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		// Fails early when no service in the manifest matches this intent, since the host would
		// then have nothing to bind.
		assertNotNull(app.getPackageManager().resolveService(intent, 0));
		@SuppressWarnings("unchecked")
		F factory = (F) Robolectric.buildService(service, intent).create().get().onGetViewFactory(intent);
		return factory;
	}

	@Test
	public void theConfigurationChoosesTheTabsTheWidgetShows() {
		// Unchecking the log tab and setting dialer size 30 should hide only the log tab and scale
		// the keys.
		int id = widgets.createWidget(Widget.class, R.layout.dialer);
		WidgetConfig config = configure(id, new Settings() {
			public void set(WidgetConfig config) {
				((CheckBox) config.findViewById(R.id.showLog)).setChecked(false);
				((EditText) config.findViewById(R.id.sizedialer)).setText("30");
			}
		});
		// RESULT_OK tells the host to keep the new widget.
		assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
		View views = widgets.getViewFor(id);
		assertEquals(View.GONE, views.findViewById(R.id.log).getVisibility());
		assertEquals(View.VISIBLE, views.findViewById(R.id.contacts).getVisibility());
		assertEquals(View.VISIBLE, views.findViewById(R.id.header).getVisibility());
		// Size 30 is in scaled pixels, so the expected pixel size is 30 times scaledDensity, e.g.
		// 45 at 1.5. The 0.1 margin allows for rounding.
		assertEquals(30f * app.getResources().getDisplayMetrics().scaledDensity,
				((TextView) views.findViewById(R.id.dial5)).getTextSize(), 0.1f);
	}

	@Test
	public void savingWaitsForAtLeastOneTab() {
		// Nothing is saved in this test, so widget id 3 needs no created widget.
		WidgetConfig config = Robolectric.buildActivity(WidgetConfig.class,
				new Intent(app, WidgetConfig.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 3)).setup().get();
		((CheckBox) config.findViewById(R.id.showLog)).setChecked(false);
		((CheckBox) config.findViewById(R.id.showContacts)).setChecked(false);
		assertTrue(config.findViewById(R.id.save).isEnabled());
		((CheckBox) config.findViewById(R.id.showDialer)).setChecked(false);
		// With all three tabs unchecked, save is disabled and a dialog appears. Checking any one
		// tab again enables save.
		assertFalse(config.findViewById(R.id.save).isEnabled());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		((CheckBox) config.findViewById(R.id.showLog)).setChecked(true);
		assertTrue(config.findViewById(R.id.save).isEnabled());
	}

	@Test
	public void theKeysBuildTheNumberThatTheWidgetCallsOrTexts() {
		int id = widgets.createWidget(Widget.class, R.layout.dialer);
		// Keys 0, 1 and 5 build 015, and delete drops the last digit, leaving 01.
		click(id, R.id.dial0);
		click(id, R.id.dial1);
		View views = click(id, R.id.dial5);
		views = click(id, R.id.delete);
		assertEquals("01", text(views, R.id.number));

		click(id, R.id.settings);
		Intent menu = shadowOf(app).getNextStartedActivity();
		// Menue is built anew from the same intent for each action. Plus appends +, so the number
		// becomes 01+.
		Robolectric.buildActivity(Menue.class, menu).setup().get().findViewById(R.id.plus).performClick();
		assertEquals("01+", text(widgets.getViewFor(id), R.id.number));
		Robolectric.buildActivity(Menue.class, menu).setup().get().findViewById(R.id.sms).performClick();
		Intent sms = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// decode undoes percent-encoding in the data URI, so smsto:01+ can be compared as typed.
		assertEquals("smsto:01+", Uri.decode(sms.getDataString()));

		views = click(id, R.id.call);
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:01+", call.getDataString());
		// The number field is cleared once the call has started.
		assertEquals("", text(views, R.id.number));
	}

	@Test
	public void aCallBroadcastWithoutTheWidgetsTokenOnlyOpensTheDialer() {
		int id = widgets.createWidget(Widget.class, R.layout.dialer);
		click(id, R.id.dial5);
		// The broadcast names the widget and a number but carries no token issued by the widget,
		// so the widget only opens the dialer instead of calling.
		app.sendBroadcast(new Intent(app, Widget.class).putExtra("widgetID", id).putExtra("number", "0900 666"));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, started.getAction());
		// The dialed number comes from the broadcast, not the 5 typed on the keys.
		assertEquals("tel:0900 666", Uri.decode(started.getDataString()));
	}

	/**
	 * has_phone_number is 1 only when numbers are given. Each number becomes a mobile row in
	 * phones that shares the contact's lookup key.
	 */
	private void insertContact(String lookup, String name, boolean starred, String... numbers) {
		ContentValues contact = new ContentValues();
		contact.put("lookup", lookup);
		contact.put("display_name", name);
		contact.put("starred", starred ? 1 : 0);
		contact.put("has_phone_number", numbers.length > 0 ? 1 : 0);
		app.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, contact);
		for (String number : numbers) {
			ContentValues phone = new ContentValues();
			phone.put("lookup", lookup);
			phone.put("data1", number);
			phone.put("display_name", name);
			phone.put("data2", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
			app.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phone);
		}
	}

	@Test
	public void theContactsTabListsTheChosenContactsAndCallsTheTappedOne() {
		// Two starred contacts, one of them without numbers, and one unstarred contact with a
		// number.
		insertContact("anna", "Anna", true, "555 1", "555 11");
		insertContact("bert", "Bert", false, "555 2");
		insertContact("carl", "Carl", true);
		int id = widgets.createWidget(Widget.class, R.layout.dialer);
		configure(id, new Settings() {
			public void set(WidgetConfig config) {
				((CheckBox) config.findViewById(R.id.onlyfavorite)).setChecked(true);
				config.findViewById(R.id.callcontact).performClick();
			}
		});
		click(id, R.id.contacts);
		ListView list = showList(id, factoryOf(Contacts.class, id));
		// Only starred contacts that have a number remain, so the unstarred contact and the
		// starred one without numbers drop out, leaving one row.
		assertEquals(1, list.getChildCount());
		assertEquals("Anna", text(list.getChildAt(0), R.id.name));

		// The item click reaches the widget through the row's fill-in intent, which is delivered
		// once the looper idles.
		list.performItemClick(list.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(CallDialogLocked.class.getName(), call.getComponent().getClassName());
		Robolectric.buildActivity(CallDialogLocked.class, call).setup();
		// two numbers: the screen is not locked, so the choice opens in CallDialog
		Robolectric.buildActivity(CallDialog.class, shadowOf(app).getNextStartedActivity()).setup();
		// The dialog holds one view per number in insert order, so index 1 is the second number,
		// 555 11.
		ViewGroup numbers = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.layout);
		assertEquals(2, numbers.getChildCount());
		numbers.getChildAt(1).performClick();
		Intent dial = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:555 11", Uri.decode(dial.getDataString()));
	}

	/**
	 * date is in milliseconds since the epoch, which is how the call log stores it.
	 */
	private void insertCall(String number, String name, long date, int type) {
		ContentValues call = new ContentValues();
		call.put("number", number);
		call.put("name", name);
		call.put("date", date);
		call.put("type", type);
		app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
	}

	@Test
	public void theCallLogTabListsRecentCallsAndIsRefreshedAfterACall() {
		// Three calls at increasing times. With two entries configured, only the two newest show,
		// newest first.
		insertCall("555 1", "Anna", 1000000000000L, CallLog.Calls.INCOMING_TYPE);
		insertCall("555 2", null, 1100000000000L, CallLog.Calls.MISSED_TYPE);
		insertCall("555 3", "Carl", 1200000000000L, CallLog.Calls.OUTGOING_TYPE);
		int id = widgets.createWidget(Widget.class, R.layout.dialer);
		configure(id, new Settings() {
			public void set(WidgetConfig config) {
				((EditText) config.findViewById(R.id.dateformat)).setText("yyyy-MM-dd HH:mm");
				((EditText) config.findViewById(R.id.logentries)).setText("2");
			}
		});
		click(id, R.id.log);
		LogViewFactory factory = factoryOf(Log.class, id);
		ListView list = showList(id, factory);
		assertEquals(2, list.getChildCount());
		assertEquals("Carl", text(list.getChildAt(0), R.id.name));
		// A call with no name shows its number in the name field.
		assertEquals("555 2", text(list.getChildAt(1), R.id.name));
		// The expected date uses the configured pattern in the default time zone.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1100000000000L)),
				text(list.getChildAt(1), R.id.date));

		// A row's call button calls that row's number directly.
		list.getChildAt(1).findViewById(R.id.callbutton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:555 2", Uri.decode(call.getDataString()));

		// Cleared so that only refreshes caused by the phone-state broadcast are counted.
		RecordingAppWidgetManager.refreshed.clear();
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
		// Advancing 6 seconds of looper time lets the refresh that follows the idle state run.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
		assertTrue(RecordingAppWidgetManager.refreshed.contains(id));
	}

	@Test
	public void aThemesSavedSettingsAreAppliedToAnotherWidget() throws Exception {
		// The themed widget keeps only the dialer tab.
		int themed = widgets.createWidget(Widget.class, R.layout.dialer);
		configure(themed, new Settings() {
			public void set(WidgetConfig config) {
				((CheckBox) config.findViewById(R.id.showContacts)).setChecked(false);
				((CheckBox) config.findViewById(R.id.showLog)).setChecked(false);
			}
		});
		// The action together with an explicit class matches how the service is bound, and
		// resolveService checks that the manifest declares it.
		Intent bind = new Intent("com.calrerex.themer.configurator_service").setClass(app, ThemerConfiguratorService.class);
		assertNotNull(app.getPackageManager().resolveService(bind, 0));
		// asInterface wraps the binder from onBind so the test calls the service's methods
		// directly.
		IThemerConfiguratorService service = ThemerConfiguratorServiceStub.asInterface(
				Robolectric.buildService(ThemerConfiguratorService.class, bind).create().get().onBind(bind));
		String themeFolder = folder.getRoot().getAbsolutePath();
		// Writes the widget's settings into the temporary folder, which the rule deletes after the
		// test.
		assertTrue(service.saveSettings(themed, themeFolder));

		int other = widgets.createWidget(Widget.class, R.layout.dialer);
		// A fresh widget shows the header before anything is restored.
		assertEquals(View.VISIBLE, widgets.getViewFor(other).findViewById(R.id.header).getVisibility());
		assertTrue(service.restoreSettings(other, themeFolder));
		View views = widgets.getViewFor(other);
		assertEquals("one tab left: no header", View.GONE, views.findViewById(R.id.header).getVisibility());
		assertEquals(View.VISIBLE, views.findViewById(R.id.dial1).getVisibility());
	}
}
