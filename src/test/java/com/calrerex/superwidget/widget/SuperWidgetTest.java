/*
 * Robolectric tests of the super widget, run with native graphics so elements are drawn into real
 * bitmaps. Each test gets a new BaseWidgetProvider widget with no in-use theme and with
 * StorageDirs' cached folders cleared. Designs reach the widget through SetupActivity, driven by
 * addElement, chooseMenuItem and saveWithBack, or as sw.theme JSON written by writeTheme.
 * runUpdate then runs UpdateWidgetService on a started-service intent and returns what the widget
 * host shows, so each test designs, lets an update be queued, runs it and inspects the views.
 */
package com.calrerex.superwidget.widget;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.IntentService;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.calrerex.superwidget.IdRes;
import com.calrerex.superwidget.LayoutRes;
import com.calrerex.superwidget.MCSView.MCSTextView;
import com.calrerex.superwidget.MCSView.properties.BatteryProperties;
import com.calrerex.superwidget.MCSView.properties.GeneralProperties;
import com.calrerex.superwidget.MCSView.properties.MusicTextProperties;
import com.calrerex.superwidget.MCSView.properties.TextProperties;
import com.calrerex.superwidget.MCSView.properties.TimeProperties;
import com.calrerex.superwidget.MCSView.properties.UnreadLabelProperties;
import com.calrerex.superwidget.MCSView.properties.WeatherProperties;
import com.calrerex.superwidget.MCSView.properties.WeatherType;
import com.calrerex.superwidget.ThemerConfiguratorService;
import com.calrerex.superwidget.UI.Setup.BrowseActivity;
import com.calrerex.superwidget.UI.Setup.SetupActivity;
import com.calrerex.superwidget.storage.StorageDirs;
import com.calrerex.superwidget.storage.ThemeFiles;
import com.calrerex.themer.CellLayout;
import com.calrerex.themer.FileUtils;
import com.calrerex.themer.Launcher;
import com.calrerex.themer.LauncherStartTest;
import com.calrerex.themer.configurationService.IThemerConfiguratorService;
import com.calrerex.themer.settingsui.AllWidgetSettingsActivity;
import com.calrerex.themer.settingsui.WidgetConfigPickerDialogActivity;
import com.calrerex.themer.configurationService.ThemerConfiguratorServiceStub;
import com.calrerex.themer.music.MusicController;
import com.calrerex.themer.music.mediamanager.MediaAppService;
import com.calrerex.themer.music.mediamanager.MusicIntentReceiver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SuperWidgetTest {

	private Application app;
	private ShadowAppWidgetManager widgets;
	private int widgetId;
	/**
	 * Controllers of activities this test opened; tearDown takes each through pause, stop and
	 * destroy.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// StorageDirs keeps its folders for the life of the process; here each test has its own, and an
		// earlier test's folders are being deleted while this one runs.
		for (String cached : new String[] { "rootPathInternal", "rootPathExternal", "userPathExternal", "cachedExternalRoot",
				"userThemesPath", "inUsePath", "weatherIconsPath", "customFontsPath" }) {
			ReflectionHelpers.setStaticField(StorageDirs.class, cached, null);
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		widgets = shadowOf(AppWidgetManager.getInstance(app));
		// The widget id most tests design and render; createWidget starts it with the initial
		// layout.
		widgetId = widgets.createWidget(BaseWidgetProvider.class, LayoutRes.widget_layout_initial);
		// Deleting its in-use theme leaves the widget with no design, which the tap test relies
		// on.
		ThemeFiles.deleteInUseTheme(app, widgetId);
	}

	/** The system destroys the activities that finished. */
	@After
	public void tearDown() {
		for (ActivityController<?> controller : opened) {
			// The calls follow the lifecycle order: pause, then stop, then destroy.
			controller.pause().stop().destroy();
		}
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks a child of the editor's list of element kinds, as the user adds an element. */
	private static void addElement(SetupActivity activity, int group, int child) {
		activity.findViewById(IdRes.menu_add).performClick();
		// The list of kinds is the first ExpandableListView found depth-first under the root.
		ExpandableListView list = (ExpandableListView) find(activity.findViewById(IdRes.root), ExpandableListView.class);
		list.expandGroup(group);
		// Expanded groups shift the rows below them, so the child is clicked at its flat position.
		// With only group 4 expanded, groups 0–4 take rows 0–4 and child 1 of group 4 is row 6.
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		// The adapter's own child id is passed, so a listener reading the id gets the same element
		// as one reading the position.
		list.performItemClick(null, flat, list.getExpandableListAdapter().getChildId(group, child));
		idle();
	}

	/**
	 * Depth-first search over the view tree: the first match in child order, or null when none
	 * matches.
	 */
	private static View find(View view, Class<?> type) {
		if (type.isInstance(view)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Opens a toolbar menu of the selected element and clicks one of its items. */
	private static void chooseMenuItem(SetupActivity activity, int menuButton, int position) {
		activity.findViewById(menuButton).performClick();
		idle();
		// The menu opens as a popup window whose content view is the list of items, clicked by
		// position.
		ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		items.performItemClick(null, position, position);
		idle();
	}

	/** Runs the update that the given start request asks for, as the system runs the service. */
	private View runUpdate(Intent request) {
		// Fails at once if the intent is not for UpdateWidgetService.
		assertEquals(UpdateWidgetService.class.getName(), request.getComponent().getClassName());
		UpdateWidgetService service = Robolectric.buildService(UpdateWidgetService.class, request).create().get();
		// onHandleIntent runs here on the calling thread; idling afterwards runs what the update
		// posted to the main looper before the host's view is read.
		service.onHandleIntent(request);
		idle();
		return widgets.getViewFor(widgetId);
	}

	@Test
	public void elementsAddedAndStyledInTheEditorAreRenderedIntoTheWidget() throws Exception {
		SetupActivity activity = openEditor(widgetId);

		addElement(activity, 0, 0); // time
		addElement(activity, 1, 0); // date
		addElement(activity, 3, 0); // battery level
		addElement(activity, 4, 0); // rectangle
		addElement(activity, 5, 0); // text, selected last
		// One entry per element added above.
		assertEquals(5, activity.getWidgets().size());

		// the text element: its text through the type menu, its size through the style menu
		chooseMenuItem(activity, IdRes.menu_type, 0);
		((EditText) activity.findViewById(IdRes.enter_text)).setText("Hello");
		// Back closes the text entry but not the editor, which goes on to the style menu.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		chooseMenuItem(activity, IdRes.menu_style, 0);
		((SeekBar) activity.findViewById(IdRes.seek_bar)).setProgress(60);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();

		saveWithBack(activity);
		File theme = ThemeFiles.getInUseThemeFile(app, widgetId);
		JSONObject saved = new JSONObject(FileUtils.readText(theme).toString());
		// Six entries: the five elements plus the BACKGROUND canvas entry, which the stored design
		// keeps first, as writeTheme does.
		assertEquals(6, saved.getJSONArray("MCS_VIEWS").length());

		// The save in saveWithBack queued this update.
		View views = runUpdate(shadowOf(app).getNextStartedService());
		ViewGroup root = (ViewGroup) views.findViewById(IdRes.widget_root);
		// The canvas is not a child of the root, so five children remain, one per element.
		assertEquals("one view per element", 5, root.getChildCount());
		// The text element was added last, so it is child 4.
		ViewGroup text = (ViewGroup) root.getChildAt(4);
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) text.findViewById(IdRes.main_view)).getDrawable()).getBitmap();
		assertTrue("the text is drawn at its new size", bitmap.getHeight() >= 60);
		MCSTextView edited = (MCSTextView) activity.getWidgets().get(4);
		assertEquals("Hello", edited.getText());
	}
	/** Back saves the design into the widget's folder and asks for the widget's update. */
	private static void saveWithBack(Activity activity) throws InterruptedException {
		// Back is sent again while onKeyDown handles it and the editor stays open; each round
		// waits up to 100 × 20 ms = 2 s, idling the main looper so the background save can post
		// its result. When onKeyDown returns false, the loop stops and the assertion decides.
		while (activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)) && !activity.isFinishing()) {
			for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
				Thread.sleep(20);
				idle();
			}
		}
		assertTrue(activity.isFinishing());
	}

	private SetupActivity openEditor(int appWidgetId) {
		Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
				.setClassName(app, SetupActivity.class.getName()).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		// The configure intent must resolve through the manifest, not only through the class set
		// on it.
		assertNotNull("the manifest declares the configure activity", app.getPackageManager().resolveActivity(configure, 0));
		ActivityController<SetupActivity> controller = Robolectric.buildActivity(SetupActivity.class, configure).setup();
		opened.add(controller);
		idle();
		return controller.get();
	}

	/** Lets the editor's background save run until the editor closes itself. */
	private static void waitUntilFinished(Activity activity) throws InterruptedException {
		// Up to 250 × 20 ms = 5 s for the background save, idling the main looper between naps.
		for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
			Thread.sleep(20);
			idle();
		}
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aDesignSavedAsThemeIsListedInTheBrowserAndAppliedToAnotherWidget() throws Exception {
		SetupActivity first = openEditor(widgetId);
		addElement(first, 5, 0); // text
		addElement(first, 4, 1); // circle
		chooseMenuItem(first, IdRes.menu_overflow, 1); // save as theme
		AlertDialog nameDialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) nameDialog.findViewById(IdRes.widget_title)).setText("Evening");
		nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntilFinished(first);

		// A second widget, also with no design, receives the saved theme.
		int second = widgets.createWidget(BaseWidgetProvider.class, LayoutRes.widget_layout_initial);
		ThemeFiles.deleteInUseTheme(app, second);
		SetupActivity editor = openEditor(second);
		chooseMenuItem(editor, IdRes.menu_overflow, 0); // themes
		// The editor starts the browser for a result, and the browser is built from that same
		// intent.
		Intent browse = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(BrowseActivity.class.getName(), browse.getComponent().getClassName());
		ActivityController<BrowseActivity> browserController = Robolectric.buildActivity(BrowseActivity.class, browse).setup();
		opened.add(browserController);
		BrowseActivity browser = browserController.get();
		ListView themes = null;
		// The list appears and fills in the background: up to 250 rounds of 20 ms, until it is
		// found and has a row; find returns null until it exists.
		for (int i = 0; i < 250 && (themes == null || themes.getCount() == 0); i++) {
			Thread.sleep(20);
			idle();
			themes = (ListView) find(browser.findViewById(android.R.id.content), ListView.class);
		}
		assertEquals("the saved theme is listed", 1, themes.getCount());
		themes.performItemClick(null, 0, 0);
		assertTrue(browser.isFinishing());
		// The browser's result intent goes back to the editor as the framework would deliver it,
		// after which the editor closes.
		shadowOf(editor).receiveResult(browse, Activity.RESULT_OK, shadowOf(browser).getResultIntent());
		assertTrue(editor.isFinishing());
		// Idling one second of looper time runs the delayed main-thread tasks as well.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

		Intent refresh = null;
		// Drains every started service and keeps only the last, which must be the refresh of the
		// second widget.
		for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
			refresh = started;
		}
		assertEquals(second, refresh.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)[0]);
		runUpdate(refresh);
		ViewGroup root = (ViewGroup) widgets.getViewFor(second).findViewById(IdRes.widget_root);
		// The text and the circle of the first widget's design.
		assertEquals("the theme's two elements", 2, root.getChildCount());
	}

	@Test
	public void aWidgetWithoutADesignOpensTheEditorWhenTapped() {
		// onUpdate for a widget with no design queues an update like any other.
		new BaseWidgetProvider().onUpdate(app, AppWidgetManager.getInstance(app), new int[] { widgetId });
		View views = runUpdate(shadowOf(app).getNextStartedService());
		// The rendered root carries the click that must start the editor for this widget.
		views.findViewById(IdRes.widget_root).performClick();
		Intent editor = shadowOf(app).getNextStartedActivity();
		assertEquals(SetupActivity.class.getName(), editor.getComponent().getClassName());
		assertEquals(widgetId, editor.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
	}

	/** Settings, Developer Debug, Show WidgetList: the widget picked there opens its editor on the launcher's grid, over pictures of the home screen. */
	@Test
	public void aWidgetPickedInTheWidgetListOpensTheEditorOnTheLaunchersGrid() throws Exception {
		// AsyncTasks now run at once on the calling thread, so the launcher's background work
		// finishes within the calls below.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The launcher's grid gets a super widget before the home activity starts.
		LauncherStartTest.placeWidget(new ComponentName(app, MCSWidgetProvider_1_1.class), 40, 1, 1, 2, 1);
		ActivityController<Launcher> home = LauncherStartTest.homeController();

		AllWidgetSettingsActivity list = Robolectric.buildActivity(AllWidgetSettingsActivity.class).setup().get();
		list.getListView().performItemClick(null, 0, 0);
		WidgetConfigPickerDialogActivity picker = Robolectric.buildActivity(WidgetConfigPickerDialogActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		// The picker's started intent is handed to the home activity as a new intent.
		home.newIntent(shadowOf(picker).getNextStartedActivity());
		Intent configure = LauncherStartTest.awaitStarted(home.get());
		assertEquals(SetupActivity.class.getName(), configure.getComponent().getClassName());
		CellLayout page = (CellLayout) home.get().getWorkspace().getChildAt(0);
		View widget = page.getChildAtCell(1, 1);
		// The extras describe the grid to the editor: columns, cell width, and margins whose
		// difference is the widget's width; margins 100 and 340, say, mean a 240-pixel-wide
		// widget.
		assertEquals(page.getCountX(), configure.getIntExtra("NO_OF_COLUMNS", 0));
		assertEquals(page.getCellWidth(), configure.getIntExtra("CELL_WIDTH", 0));
		assertEquals(widget.getWidth(), configure.getIntExtra("MARGIN_RIGHT", 0) - configure.getIntExtra("MARGIN_LEFT", 0));

		ActivityController<SetupActivity> editorController = Robolectric.buildActivity(SetupActivity.class, configure).setup();
		opened.add(editorController);
		SetupActivity editor = editorController.get();
		// The editor shows the part of the home screen behind the widget, as tall as the widget.
		Bitmap snippet = ((BitmapDrawable) ((ImageView) editor.findViewById(IdRes.widget_background_context)).getDrawable()).getBitmap();
		assertEquals(widget.getHeight(), snippet.getHeight());
		// The whole home screen lies behind the editor, as wide as the launcher's drag layer.
		Bitmap whole = ((BitmapDrawable) editor.findViewById(IdRes.root).getBackground()).getBitmap();
		assertEquals(home.get().getWindow().getDecorView().findViewById(com.calrerex.themer.R.id.drag_layer).getWidth(), whole.getWidth());
	}

	/** One element of a stored design, as the editor writes it. */
	private static JSONObject element(String type, GeneralProperties properties) throws JSONException {
		JSONObject json = new JSONObject();
		properties.toJson(json);
		// A stored element pairs its kind under SI_VIEW_TYPE with its properties' JSON under
		// SI_PROPERTY.
		return new JSONObject().put("SI_VIEW_TYPE", type).put("SI_PROPERTY", json);
	}

	/** Writes a design (canvas colour and elements) into the folder, as the editor saves it. */
	private static void writeTheme(File folder, int canvasColor, JSONObject... elements) throws Exception {
		GeneralProperties canvas = new GeneralProperties();
		canvas.bgColor = canvasColor;
		// The canvas always goes in first, as a BACKGROUND element carrying only the colour.
		JSONArray views = new JSONArray().put(element("BACKGROUND", canvas));
		for (JSONObject e : elements) {
			views.put(e);
		}
		folder.mkdirs();
		// sw.theme describes a 4×4 grid with hotspot mode off and the elements under MCS_VIEWS.
		FileUtils.writeText(folder + "/sw.theme", new JSONObject().put("EW_VERSION", 1).put("NO_OF_ROWS", 4).put("NO_OF_COLUMNS", 4)
				.put("IS_HOTSPOT_MODE_ENABLED", false).put("MCS_VIEWS", views).toString());
	}

	/**
	 * Gives an element a 60×30 box at 10,10, and text elements size 30 with the text "Text", so
	 * they render at a known size.
	 */
	private static <T extends GeneralProperties> T sized(T properties) {
		if (properties instanceof TextProperties) {
			((TextProperties) properties).textSize = 30;
			((TextProperties) properties).text = "Text";
		}
		properties.width = 60;
		properties.height = 30;
		properties.posX = 10;
		properties.posY = 10;
		return properties;
	}

	@Test
	public void aThemesWidgetConfigRestoredThroughTheConfiguratorServiceIsRendered() throws Exception {
		// The theme's folder lies under the app's files folder, and its path is handed to the
		// configurator.
		File saved = new File(app.getFilesDir(), "theme/superwidget");
		TextProperties text = sized(new TextProperties());
		text.text = "Theme";
		text.textSize = 30;
		writeTheme(saved, 0xff123456, element("TEXTVIEW", text));

		Intent bind = new Intent("com.calrerex.themer.configurator_service").setClassName(app, ThemerConfiguratorService.class.getName());
		// The bind intent must resolve through the manifest's declaration of the service.
		assertNotNull("the manifest declares the configurator", app.getPackageManager().resolveService(bind, 0));
		ThemerConfiguratorService service = Robolectric.buildService(ThemerConfiguratorService.class, bind).create().get();
		IThemerConfiguratorService configurator = ThemerConfiguratorServiceStub.asInterface(service.onBind(bind));
		// restoreSettings reports true when it took the design.
		assertTrue(configurator.restoreSettings(widgetId, saved.getPath()));

		// the launcher re-adds the widget of the applied theme
		new BaseWidgetProvider().onWidgetAdded(app, widgetId);
		// Adding the widget queued this update.
		View views = runUpdate(shadowOf(app).getNextStartedService());
		ViewGroup root = (ViewGroup) views.findViewById(IdRes.widget_root);
		// The canvas colour becomes the root's background, and the single text element its only
		// child.
		assertEquals(0xff123456, ((ColorDrawable) root.getBackground()).getColor());
		assertEquals(1, root.getChildCount());
	}

	@Test
	public void theWidgetIsUpdatedOnItsTimerAndWhenTheBatteryChanges() throws Exception {
		// The design goes straight into this widget's in-use folder, with no editor involved.
		writeTheme(new File(ThemeFiles.createInUseDir(app, String.valueOf(widgetId))), 0xff000000,
				element("TIME_FULL", sized(new TimeProperties())), element("BATTERYVIEW", sized(new BatteryProperties())));
		new BaseWidgetProvider().onUpdate(app, AppWidgetManager.getInstance(app), new int[] { widgetId });
		// One child each for the time and the battery element.
		assertEquals(2, ((ViewGroup) runUpdate(shadowOf(app).getNextStartedService()).findViewById(IdRes.widget_root)).getChildCount());

		// the clock asks for the next update at the start of the next minute
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertNotNull(alarm);
		// The alarm must fire within the next minute.
		assertTrue(alarm.triggerAtTime <= System.currentTimeMillis() + 60000);
		// The alarm's pending intent holds the intent it will send; it must name this widget and,
		// through runUpdate, the update service.
		Intent timed = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(widgetId, timed.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)[0]);
		runUpdate(timed);

		// a battery change re-renders the widgets that show the battery
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 37)
				.putExtra(BatteryManager.EXTRA_SCALE, 100));
		idle();
		Intent update = shadowOf(app).getNextStartedService();
		assertNotNull(update);
		assertEquals(widgetId, update.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)[0]);
		runUpdate(update);
	}

	@Test
	public void missedCallAndUnreadSmsElementsAreUpdatedWhenACallEndsAndAnSmsArrives() throws Exception {
		writeTheme(new File(ThemeFiles.createInUseDir(app, String.valueOf(widgetId))), 0xff000000,
				element("MISSED_CALLS_VIEW", sized(new UnreadLabelProperties())), element("UNREAD_SMS", sized(new UnreadLabelProperties())));
		runUpdate(shadowOf(app).getNextStartedService()); // the update of the widget's placing

		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE,
				TelephonyManager.EXTRA_STATE_RINGING));
		idle();
		assertNull("a ringing phone changes no count yet", shadowOf(app).getNextStartedService());
		// Back to idle, meaning the call ended, and then an incoming SMS; each must start one
		// update of this widget, which still renders both elements.
		for (Intent broadcast : Arrays.asList(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE,
				TelephonyManager.EXTRA_STATE_IDLE), new Intent("android.provider.Telephony.SMS_RECEIVED"))) {
			app.sendBroadcast(broadcast);
			idle();
			Intent update = shadowOf(app).getNextStartedService();
			assertEquals(widgetId, update.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)[0]);
			assertEquals(2, ((ViewGroup) runUpdate(update).findViewById(IdRes.widget_root)).getChildCount());
		}
	}

	@Test
	public void theWeatherElementShowsTheTemperatureFetchedForTheCurrentLocation() throws Exception {
		// The java binary of the JVM running the tests.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// Starts the weather server from its source file with the argument "0"; its errors go to
		// the test's stderr.
		Process server = new ProcessBuilder(java, "stubs/server/WeatherServer.java", "0").redirectError(ProcessBuilder.Redirect.INHERIT).start();
		try {
			// Blocks until the server writes its first line.
			String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
			// The port is the third space-separated word of that first line.
			String base = "http://127.0.0.1:" + line.split(" ")[2];
			// commit writes at once, so the update below already reads the server's address.
			app.getSharedPreferences("superwidget_services", Context.MODE_PRIVATE).edit().putString("yahoo_query_url", base)
					.putString("yahoo_weather_url", base).commit();
			Location here = new Location(LocationManager.GPS_PROVIDER);
			here.setLatitude(47.6);
			here.setLongitude(-122.3);
			here.setTime(System.currentTimeMillis());
			// The GPS provider's last known location is the place the weather is asked for.
			shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

			WeatherProperties weather = sized(new WeatherProperties());
			weather.weatherType = WeatherType.TEMP;
			writeTheme(new File(ThemeFiles.createInUseDir(app, String.valueOf(widgetId))), 0xff000000, element("WEATHER", weather));
			new BaseWidgetProvider().onUpdate(app, AppWidgetManager.getInstance(app), new int[] { widgetId });
			runUpdate(shadowOf(app).getNextStartedService());

			// the stand-in answers 40 + |latitude| % 50 degrees for the place asked about
			String shown = app.getSharedPreferences(widgetId + "-" + weather.timestamp, Context.MODE_PRIVATE).getString("PREF_LAST_WEATHER_TEXT", "");
			assertTrue(shown, shown.startsWith("88"));
			ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
			// The weather element schedules its next refresh as an alarm.
			assertNotNull("refreshed on its interval", alarms.getNextScheduledAlarm());
		} finally {
			// The server process is destroyed whether the test passes or fails.
			server.destroy();
		}
	}

	/** Runs the IntentServices started so far (the widget's renderer among them), and those they start. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void runStartedServices() throws Exception {
		// Idling first lets pending broadcasts and posts start their services.
		idle();
		for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
			// Services are taken off the queue in order; any that are not IntentServices are
			// dropped without running.
			Class<?> cls = Class.forName(started.getComponent().getClassName());
			if (IntentService.class.isAssignableFrom(cls)) {
				// startCommand hands the intent to the service's own worker looper, kept in its
				// mServiceLooper field; idling that looper runs onHandleIntent, and idling the
				// main looper then delivers what the work posted.
				IntentService running = (IntentService) Robolectric.buildService((Class) cls, started).create().startCommand(0, 1).get();
				shadowOf((Looper) ReflectionHelpers.getField(running, "mServiceLooper")).idle();
				idle();
			}
		}
	}

	@Test
	public void musicElementsShowThePlayersTrackAndTheirControlSendsTheMediaKeyToTheChosenApp() throws Exception {
		String player = "com.example.player";
		PackageInfo info = new PackageInfo();
		info.packageName = player;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = player;
		// The player app is installed with an 8×8 icon, since the music setup looks up its package
		// and icon.
		shadowOf(app.getPackageManager()).installPackage(info);
		shadowOf(app.getPackageManager()).setApplicationIcon(player, new BitmapDrawable(app.getResources(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		// the app's music singletons outlive one test in this class loader
		ReflectionHelpers.setStaticField(MusicIntentReceiver.class, "registered", null);
		ReflectionHelpers.setStaticField(MusicController.class, "instance", null);
		ReflectionHelpers.setStaticField(MusicController.class, "service", null);
		ReflectionHelpers.setStaticField(MusicController.class, "bound", false);
		MediaAppService music = Robolectric.buildService(MediaAppService.class).create().get();
		// Binding to MediaAppService yields this instance's binder, so the app and the test share
		// one service.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaAppService.class), music.onBind(new Intent()));
		music.addMediaApp(player);
		// The player is registered and selected as the music source for the widget.
		music.selectMediaApp(player);

		SetupActivity activity = openEditor(widgetId);
		// Group 11 holds the music elements; the comments name the three children used.
		addElement(activity, 11, 5); // song title
		addElement(activity, 11, 6); // artist
		addElement(activity, 11, 1); // play/pause
		saveWithBack(activity);
		runStartedServices();

		// the player reports a new track; its broadcasts are read before API 19
		int sdk = Build.VERSION.SDK_INT;
		// SDK_INT is forced to 18 so the player's broadcast is read, and it is restored in finally
		// even if the broadcast fails.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 18);
		try {
			app.sendBroadcast(new Intent("com.android.music.metachanged").putExtra("artist", "Artist A")
					.putExtra("album", "Album B").putExtra("track", "Track T"));
			runStartedServices();
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
		File theme = ThemeFiles.getInUseThemeFile(app, widgetId);
		JSONArray saved = new JSONObject(FileUtils.readText(theme).toString()).getJSONArray("MCS_VIEWS");
		ViewGroup root = (ViewGroup) widgets.getViewFor(widgetId).findViewById(IdRes.widget_root);
		String[] shown = { "Track T", "Artist A" };
		for (int i = 0; i < shown.length; i++) {
			// The expected bitmap is built with the properties the editor saved; index i + 1 skips
			// the background entry. sameAs compares pixels.
			Bitmap expected = (Bitmap) MCSTextView.buildBitmap(theme.getParent(),
					new MusicTextProperties(saved.getJSONObject(i + 1).getJSONObject("SI_PROPERTY")), shown[i])[0];
			// Children 0 and 1 are the song title and artist, in the order they were added.
			Bitmap drawn = ((BitmapDrawable) ((ImageView) root.getChildAt(i).findViewById(IdRes.main_view)).getDrawable()).getBitmap();
			assertTrue(shown[i], expected.sameAs(drawn));
		}

		// tapping play/pause hands the launcher the action that sends the chosen app its media key
		shadowOf(app).clearNextStartedActivities();
		// Child 2 is the play/pause element.
		root.getChildAt(2).findViewById(IdRes.main_view).performClick();
		Intent tapped = shadowOf(app).getNextStartedActivity();
		ActivityController<Launcher> launcher = Robolectric.buildActivity(Launcher.class).setup();
		opened.add(launcher);
		launcher.newIntent(tapped);
		runStartedServices();
		List<Integer> keys = new ArrayList<Integer>();
		// Only media-button broadcasts addressed to the player's package count.
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			if (Intent.ACTION_MEDIA_BUTTON.equals(sent.getAction()) && player.equals(sent.getPackage())) {
				keys.add(((KeyEvent) sent.getParcelableExtra(Intent.EXTRA_KEY_EVENT)).getKeyCode());
			}
		}
		// Two broadcasts are expected, both carrying the play/pause key.
		assertEquals(Arrays.asList(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE), keys);
	}
}
