/*
 * Robolectric tests that drive the template widget library through its real entry points: the
 * configuration activity and its fragments, the update service, the receivers, the themer's
 * configurator service and the launcher's home screen. `setUp` resets the library's static
 * singletons and the update service's static state by reflection, waiting first for any worker
 * thread left running by an earlier test. `addWidget` registers a listener that appends every
 * delivered `RemoteViews` to `rendered` and counts down `renders`. `render` then starts the update
 * service by hand and blocks on that latch, so a widget must be added before it is rendered. The
 * weather and place tests launch a separate JVM serving HTTP on a port it prints, and `tearDown`
 * kills that process.
 */
package org.qualevik.zwlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;

import com.calrerex.themer.widget.WidgetViewListener;
import com.calrerex.themer.configurationService.IThemerConfiguratorService;
import com.calrerex.themer.configurationService.ThemerConfiguratorServiceStub;
import com.calrerex.themer.widget.WidgetManager;
import com.calrerex.themer.Launcher;
import com.calrerex.themer.LauncherStartTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualevik.zwlib.config.BitmapPickerFragment;
import org.qualevik.zwlib.config.LocalityListFragment;
import org.qualevik.zwlib.config.ModuleAddFragment;
import org.qualevik.zwlib.config.ModuleEditorFragment;
import org.qualevik.zwlib.config.ModuleListFragment;
import org.qualevik.zwlib.config.TemplatePickerFragment;
import org.qualevik.zwlib.config.TextModuleContentPickerFragment;
import org.qualevik.zwlib.render.BitmapModule;
import org.qualevik.zwlib.render.TextModule;
import org.qualevik.zwlib.render.TypefaceIconsetModule;
import org.qualevik.zwlib.config.WidgetConfigurationFragment;
import org.qualevik.zwlib.locality.Locality;
import org.qualevik.zwlib.preset.ModulePreset;
import org.qualevik.zwlib.preset.TemplateFolderInfo;
import org.qualevik.zwlib.preset.TemplateInfo;
import org.qualevik.zwlib.preset.WidgetPreset;
import org.qualevik.zwlib.receiver.SleepReceiver;
import org.qualevik.zwlib.status.RootProvider;
import org.qualevik.zwthemer.QualevikWidgetProvider;
import org.qualevik.zwthemer.ThemerConfiguratorService;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The template widget: its configuration screen, the update service rendering a widget's modules,
 * placeholders and expressions, templates, weather and places from the stand-in server, the sleep receiver with the
 * Tasker variable, and the themer's configurator service.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplateWidgetTest {
    /**
     * Set afresh in each `setUp`; every helper, preference write and broadcast goes through this
     * application.
     */
    private Application app;
    /**
     * Views delivered to any listener registered in this test, in arrival order, across all
     * widgets; `render` returns the last entry.
     */
    private final List<RemoteViews> rendered = new ArrayList<RemoteViews>();
    /**
     * Stays null until the first `render`, so the listener skips the countdown for updates that
     * arrive earlier; `render` replaces it with a count of one each time.
     */
    private CountDownLatch renders;
    /**
     * Only set by `startWeatherServer`; `tearDown` destroys it so the child JVM does not outlive
     * the test.
     */
    private Process server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the library keeps its state in static singletons, which outlive one test's application
        clearStatic(RootProvider.class, "instance");
        clearStatic(WidgetManager.class, "instance");
        // a worker that an earlier test started runs on while it finds queued work: it ends first,
        // since its end sets the time of the last update
        java.lang.reflect.Field running = UpdateService.class.getDeclaredField("updateRunning");
        running.setAccessible(true);
        // Polls at most 2000 times at 10 ms, about 20 seconds; if the worker is still running
        // after that, setup carries on regardless.
        for (int i = 0; i < 2000 && running.getBoolean(null); i++) {
            Thread.sleep(10);
        }
        // The reset comes after the wait; a worker finishing later would otherwise overwrite it
        // with its own end time.
        setStatic(UpdateService.class, "lastUpdateTime", 0L);
        // Each named static is cast to `Collection` and emptied, so widget ids and queued work
        // from earlier tests are not processed again; a field that is not a collection fails setup
        // with `ClassCastException`.
        for (String list : new String[] {"widgetIds", "queuedUpdates", "skippedNetworkUpdates", "pendingWidgetIds"}) {
            java.lang.reflect.Field f = UpdateService.class.getDeclaredField(list);
            f.setAccessible(true);
            ((java.util.Collection<?>) f.get(null)).clear();
        }
        // the preview shows a plain colour instead of the wallpaper
        RootProvider.getInstance(app).getWeatherConfig().setBoolean("pref_global_preview_realbg", false);
        // the battery reports 55%
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 55).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    /**
     * Nulling a singleton field makes the next `getInstance` call unable to hand back the object
     * an earlier test built.
     */
    private static void clearStatic(Class<?> type, String name) throws Exception {
        setStatic(type, name, null);
    }

    /**
     * Works only on static fields, since `set` is given a null target; a missing name throws
     * `NoSuchFieldException` and fails the test.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    @After
    public void tearDown() {
        // Null in every test that never started the weather server.
        if (server != null) {
            server.destroy();
        }
    }

    /** A widget the launcher hosts: its listener collects the views the update service renders. */
    private WidgetPreset addWidget(final int widgetId) {
        // The listener is keyed to this widget id, so views for other ids never reach it.
        WidgetManager.getInstance().registerListener(new WidgetViewListener() {
            @Override
            public void updateViews(Activity activity, RemoteViews views) {
                rendered.add(views);
                if (renders != null) renders.countDown();
            }
        }, widgetId);
        // Adding through the provider, as the launcher would, is what lets the next line find a
        // widget instance for this id.
        new QualevikWidgetProvider().onWidgetAdded(app, widgetId);
        WidgetPreset widget = RootProvider.getInstance(app).getWidgetInstance(widgetId);
        // A fixed 200 by 100 size, stored with the widget, gives the renderer a non-empty area, so
        // `paintedPixels` has a bitmap to count.
        widget.setSize(200, 100);
        widget.storeDimensions();
        return widget;
    }

    /** Runs the update service as Android starts it and returns the widget's last views. */
    private RemoteViews render() throws InterruptedException {
        // A fresh latch is needed because a delivery from an earlier request counted down the
        // previous latch, and only the next one should be awaited.
        renders = new CountDownLatch(1);
        // Under Robolectric the start request is only recorded, so the intent is fetched below and
        // the service is built and started by hand, as Android would.
        UpdateService.requestUpdate(app, true);
        Intent started = shadowOf(app).getNextStartedService();
        // Fails here when `requestUpdate` started no service, rather than timing out on the latch.
        assertNotNull(started);
        Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1);
        // Rendering happens on the service's worker thread, so the test waits up to 20 seconds; a
        // timeout makes `await` return false and fails the test.
        assertTrue(renders.await(20, TimeUnit.SECONDS));
        // If the listener fired more than once, only the newest views count.
        return rendered.get(rendered.size() - 1);
    }

    private static int paintedPixels(Context context, RemoteViews views) {
        // The views are inflated into a throwaway `FrameLayout` parent so they can be inspected
        // like a host would show them.
        View root = views.apply(context, new FrameLayout(context));
        ImageView content = (ImageView) root.findViewById(ViewIds.module_content);
        // Assumes the module content holds a `BitmapDrawable`; any other drawable throws
        // `ClassCastException`.
        Bitmap bitmap = ((BitmapDrawable) content.getDrawable()).getBitmap();
        int painted = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Counts every pixel whose alpha is non-zero, whatever its colour: an empty widget
                // gives 0, and a fully opaque 200 by 100 bitmap would give 20000.
                if (Color.alpha(bitmap.getPixel(x, y)) != 0) painted++;
            }
        }
        return painted;
    }

    /** The widget's configuration screen, as the launcher opens it. */
    private MainConfiguration configure(int widgetId) {
        // The intent matches what the launcher sends to configure a widget: the configure action,
        // the explicit activity and the widget id extra.
        Intent config = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setComponent(new ComponentName(app, MainConfiguration.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // `setup()` takes the activity through create, start, resume and visible, so its first
        // fragment is in place on return.
        return Robolectric.buildActivity(MainConfiguration.class, config).setup().get();
    }

    /** Layout editor, add, a module of the type: its editor. */
    private ModuleEditorFragment addInEditor(MainConfiguration activity, Class<?> type) {
        // Starts from the main settings fragment; any other fragment in the container throws
        // `ClassCastException`.
        WidgetConfigurationFragment main = (WidgetConfigurationFragment) shown(activity);
        main.onPreferenceTreeClick(main.getPreferenceScreen(), main.findPreference("layout_edit"));
        // Fragment transactions run on the main looper, so each tap is followed by `idle` before
        // the new fragment is looked up.
        idle();
        assertTrue(shown(activity) instanceof ModuleListFragment);
        shadowOf(activity).clickMenuItem(ViewIds.menu_add);
        idle();
        ListView available = ((ModuleAddFragment) shown(activity)).getListView();
        // Clicks every entry whose class is exactly `type`, not a subclass; if none matches, the
        // list fragment stays shown and the cast on return fails.
        for (int i = 0; i < available.getAdapter().getCount(); i++) {
            if (available.getAdapter().getItem(i).getClass() == type) {
                available.performItemClick(null, i, i);
            }
        }
        idle();
        return (ModuleEditorFragment) shown(activity);
    }

    @Test
    public void configurationScreenEditsTheModulesTheServiceRenders() throws Exception {
        WidgetPreset widget = addWidget(7);
        MainConfiguration activity = configure(7);
        // With no modules yet, the rendered content has no painted pixel at all.
        assertEquals(0, paintedPixels(app, render()));

        // the text module, its content picked from the samples
        ModuleEditorFragment editor = addInEditor(activity, TextModule.class);
        editor.onPreferenceTreeClick(editor.getPreferenceScreen(), editor.findPreference("pref_text_content"));
        idle();
        // Tapping the content row replaces the editor with the sample picker.
        ExpandableListView samples = ((TextModuleContentPickerFragment) shown(activity)).getExpandableListView();
        samples.expandGroup(0);
        // Once group 0 is expanded, flat position 0 is the group header and position 1 is its
        // first child, so this picks the group's first sample.
        samples.performItemClick(null, 1, 1);
        idle();
        // Adding through the editor and picking a sample leaves exactly one module on the widget.
        assertEquals(1, widget.getModuleCount());
        int withText = paintedPixels(app, render());
        assertTrue(withText > 0);

        widget.removeModule(widget.getModule(0));
        // With the only module removed, the next render is blank again.
        assertEquals(0, paintedPixels(app, render()));
    }

    private static android.app.Fragment shown(Activity activity) {
        // Returns null when nothing is in the main container, which makes the callers' casts and
        // `instanceof` checks fail.
        return activity.getFragmentManager().findFragmentById(ViewIds.main_fragment);
    }

    private static void idle() {
        // Runs every task queued on the main looper, which delivers clicks, fragment commits and
        // broadcasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void placeholdersAndExpressionsAreExpanded() {
        WidgetPreset widget = addWidget(8);
        // Modules are added by type name; the module keeps its settings in its own preferences
        // file, named by `getPrefsName`.
        ModulePreset text = widget.addModule("TextModule");
        // `commit` writes synchronously, so `getRenderText` on the next line already sees the new
        // content.
        text.getContext().getSharedPreferences(text.getPrefsName(), 0).edit()
                .putString("pref_text_content", "#BLEVN#|$2*(20+1)$|$-2^2$|$?#BLEVN#<20?low?ok$|$3/x$").commit();
        String shown = text.getRenderText();
        // Trace: `#BLEVN#` gives the 55 from the battery broadcast in `setUp`; `2*(20+1)` gives
        // 42; `-2^2` gives -4, so the power binds before the minus; 55 is not below 20, so the
        // conditional yields `ok`; and division by `x` yields text ending in " is not a number".
        // The first argument shows the actual text on failure.
        assertTrue(shown, shown.startsWith("55|42|-4|ok|") && shown.endsWith(" is not a number"));

        // a rich text colour whose alpha starts with D is no date placeholder
        ModulePreset rich = widget.addModule("RichTextModule");
        rich.getContext().getSharedPreferences(rich.getPrefsName(), 0).edit()
                .putString("pref_text_content", "[c=#DD0000FF]Level[/c] #BLEVN#").commit();
        // The colour tag is dropped from the rendered text, and only the battery placeholder is
        // expanded, giving "Level 55".
        assertEquals("Level 55", rich.getRenderText());
    }

    /** A horizontal series is as tall as its labels, not as their part below the baseline. */
    @Test
    public void horizontalSeriesIsAsTallAsItsLabels() throws Exception {
        WidgetPreset widget = addWidget(24);
        ModulePreset series = widget.addModule("SeriesModule");
        series.getContext().getSharedPreferences(series.getPrefsName(), 0).edit()
                .putString("pref_series_disposition", "HORIZONTAL").commit();
        // Render bounds are computed during a render, so the service must run before they are
        // read.
        render();
        // the day names' capitals are over half the text size tall
        assertTrue(series.getRenderBounds().toString(), series.getRenderBounds().height() > series.getPixels("pref_text_size") / 2);
    }

    @Test
    public void templateSavedAndLoadedRestoresTheModules() throws Exception {
        WidgetPreset source = addWidget(9);
        ModulePreset text = source.addModule("TextModule");
        text.getContext().getSharedPreferences(text.getPrefsName(), 0).edit().putString("pref_text_content", "Saved").commit();
        source.addModule("RectModule");
        File templates = QualevikApp.getDataDir("Templates");
        // The file goes into the library's Templates data directory, which the picker's folder
        // info points at below.
        source.saveToFile(null, new File(templates, "Mine.zw"), true, false);

        WidgetPreset target = addWidget(10);
        // The template is named by its file name inside a folder description built from the same
        // directory path.
        TemplateInfo template = new TemplateInfo("Mine.zw", new TemplateFolderInfo(app, 1, templates.getAbsolutePath()));
        // `get` blocks the test thread for up to 20 seconds while the load runs in the background.
        new TemplatePickerFragment.LoadAsync(app, 10).execute(template).get(20, TimeUnit.SECONDS);
        // The load's completion step is posted to the main looper, so the module count is checked
        // only after idling.
        shadowOf(Looper.getMainLooper()).idle();

        // Both saved modules come back in their saved order, so module 0 is the text module with
        // its stored content.
        assertEquals(2, target.getModuleCount());
        assertEquals("Saved", target.getModule(0).getRenderText());
    }

    /** Starts the stand-in weather server of stubs/server and points the services setting at it. */
    private void startWeatherServer() throws Exception {
        // Starts the running JVM's own `java` binary; handing it a `.java` source file makes it
        // compile and run that single file.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        server = new ProcessBuilder(java, "stubs/server/WeatherServer.java", "0").redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // `readLine` blocks until the server prints its first line; if the process exits without
        // printing, `line` is null and the split throws.
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        app.getSharedPreferences("zw_services", 0).edit().putString("server_url", "http://127.0.0.1:" + line.split(" ")[2]).commit();
        // Dropping the cached provider lets the next `getInstance` call start after the new server
        // setting is written.
        clearStatic(RootProvider.class, "instance");
    }

    /** Current condition, today's high and today's condition, from the provider the themer's weather setting picks. */
    private String weatherShown(int provider) throws Exception {
        startWeatherServer();
        // The themer's weather settings file chooses the provider by the integer passed in: 0 and
        // 1 in the tests below.
        app.getSharedPreferences("WeatherSettings", 0).edit().putInt("Weather_provider", provider).putInt("Weather_unit", 2).commit();
        WidgetPreset widget = addWidget(11);
        // The coordinates are the ones the local server answers for, and the zone is the JVM
        // default, so local day boundaries match the test's clock.
        widget.setLocation(Locality.buildId("Town", "Region", TimeZone.getDefault().getID(), 48.1, 11.5));
        ModulePreset text = widget.addModule("TextModule");
        text.getContext().getSharedPreferences(text.getPrefsName(), 0).edit().putString("pref_text_content", "#WC# #WH0# #WC0#").commit();
        // This first render's text is discarded; only the text read after the update is returned.
        text.getRenderText();
        // Runs the update on the test thread, so the weather data is fetched before it returns.
        UpdateService.performUpdates(app, false);
        return text.getRenderText();
    }

    @Test
    public void yahooWeatherShowsConditionAndForecastFromTheServer() throws Exception {
        // the stand-in at 48.1/11.5: code 11 (showers), 40 + 48 degrees Fahrenheit, today's high 6 more
        String showers = app.getString(StringIds.weather_yahoo_conditions_showers);
        // Expected order is current condition, today's high, today's condition; both conditions
        // map to the same string resource, resolved through the app so the test follows its
        // locale.
        assertEquals(showers + " 94 " + showers, weatherShown(0));
    }

    @Test
    public void openWeatherMapShowsConditionAndForecastFromTheServer() throws Exception {
        // the same in kelvin, 94 °F = 307.59 K, which the provider reads as 307 K = 93 °F
        assertEquals("Rain 93 Rain", weatherShown(1));
    }

    /** A device without the platform's geocoder (which Robolectric leaves to time out): a name finds nothing there. */
    @Implements(Geocoder.class)
    public static class NoGeocoder {
        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            return new ArrayList<Address>();
        }
    }

    /** The widget's locality screen adds a place searched by name: the stand-in's coordinates for it and their zone. */
    @Test
    @Config(shadows = NoGeocoder.class)
    public void placeSearchedByNameSetsTheLocalityAndItsZone() throws Exception {
        startWeatherServer();
        // Makes each `AsyncTask`'s background work run at once on the calling thread, so the
        // search completes within the following `idle` calls.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        WidgetPreset widget = addWidget(16);
        MainConfiguration activity = configure(16);
        WidgetConfigurationFragment main = (WidgetConfigurationFragment) shown(activity);
        // Opens the widget's locality picker from the main settings.
        main.onPreferenceTreeClick(main.getPreferenceScreen(), main.findPreference("pref_widget_location"));
        idle();
        // Menu item id 1 opens the add-place dialog, which is found below by the tag "dialog".
        shadowOf(activity).clickMenuItem(1);
        idle();
        View dialog = activity.getFragmentManager().findFragmentByTag("dialog").getView();
        ((EditText) dialog.findViewById(ViewIds.edt_lcity)).setText("Munich");
        // The check step runs the search by name before the save step stores the place.
        dialog.findViewById(ViewIds.btn_lcheck).performClick();
        idle();
        dialog.findViewById(ViewIds.btn_lsave).performClick();
        idle();
        ListView places = ((LocalityListFragment) activity.getFragmentManager().findFragmentByTag("locationpicker")).getListView();
        // Clicks the last row, where the test expects the newly saved place to appear.
        places.performItemClick(null, places.getCount() - 1, 0);
        idle();

        Locality chosen = widget.getLocation();
        assertEquals("Munich", chosen.getName());
        // the zone of the longitude's whole hours
        assertEquals(Math.round(chosen.getLongitude() / 15) * 3600000, TimeZone.getTimeZone(chosen.getTimeZoneId()).getRawOffset());
    }

    /** The image module's picture row opens the picker, which asks Android for an image. */
    @Test
    public void imageModulesPictureOpensTheBitmapPicker() {
        addWidget(17);
        MainConfiguration activity = configure(17);
        // Adds an image module through the layout editor, as in the other editor tests.
        ModuleEditorFragment editor = addInEditor(activity, BitmapModule.class);
        editor.onPreferenceTreeClick(editor.getPreferenceScreen(), editor.findPreference("pref_bmp_id"));
        idle();
        // The picture row replaces the editor with the bitmap picker before anything else happens.
        assertTrue(shown(activity) instanceof BitmapPickerFragment);
        // The picker starts a chooser, not a direct request, so the image request is found in its
        // wrapped extra intent; no started activity would give null and a `NullPointerException`
        // here.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    /** A picture the gallery hands over as a short content id, with no file path: the module keeps its copy. */
    @Test
    public void pictureFromTheGalleryWithoutAFilePathIsStored() throws Exception {
        WidgetPreset widget = addWidget(21);
        MainConfiguration activity = configure(21);
        ModuleEditorFragment editor = addInEditor(activity, BitmapModule.class);
        editor.onPreferenceTreeClick(editor.getPreferenceScreen(), editor.findPreference("pref_bmp_id"));
        idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Uri picked = Uri.parse("content://media/external/images/media/42");
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // A blank 20 by 10 PNG is enough for a decodable image; its pixels are never checked.
        Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The shadow content resolver answers the content id with these bytes, so the picture can
        // be read without any file path behind it.
        shadowOf(app.getContentResolver()).registerInputStream(picked, new java.io.ByteArrayInputStream(png.toByteArray()));
        // Delivers the picked id as the chooser's successful result, the way the gallery's answer
        // arrives.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        idle();

        String stored = widget.getModule(0).getString("pref_bmp_id");
        // The stored id must be non-empty and must name a file the module wrote, so the picture
        // survives without the gallery.
        assertTrue(stored, stored.length() > 0 && BitmapModule.bitmapFile(stored).exists());
    }

    /** A text sample picked after Android recreates the configuration screen goes to the module the picker was opened for. */
    @Test
    public void textSamplePickedAfterTheScreenIsRecreatedIsStored() {
        WidgetPreset widget = addWidget(22);
        // Built through the controller instead of `configure` because the test needs `recreate()`.
        ActivityController<MainConfiguration> screen = Robolectric.buildActivity(MainConfiguration.class,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setComponent(new ComponentName(app, MainConfiguration.class))
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 22)).setup();
        ModuleEditorFragment editor = addInEditor(screen.get(), TextModule.class);
        editor.onPreferenceTreeClick(editor.getPreferenceScreen(), editor.findPreference("pref_text_content"));
        idle();
        // Recreating the activity rebuilds its fragments from saved state, so the picker shown
        // afterwards is a new instance.
        screen.recreate();
        idle();
        ExpandableListView samples = ((TextModuleContentPickerFragment) shown(screen.get())).getExpandableListView();
        samples.expandGroup(0);
        // Flat position 2 is the group's second child once group 0 is expanded, which is why the
        // check below reads child index 1.
        samples.performItemClick(null, 2, 2);
        idle();
        String sample = (String) samples.getExpandableListAdapter().getChild(0, 1);
        // A sample is stored as text with `;` separators, and only its second field becomes the
        // module's content.
        assertEquals(sample.split(";")[1], widget.getModule(0).getString("pref_text_content"));
    }

    /** A preset picked for a progress value stays picked while its three fields are filled. */
    @Test
    public void progressPresetPickedStaysPicked() {
        addWidget(25);
        MainConfiguration activity = configure(25);
        ModuleEditorFragment editor = addInEditor(activity, org.qualevik.zwlib.render.ProgressModule.class);
        // Opens the value editor of a progress module, whose view holds a preset spinner and the
        // value fields.
        editor.onPreferenceTreeClick(editor.getPreferenceScreen(), editor.findPreference("pref_progress_value"));
        idle();
        android.widget.Spinner presets = (android.widget.Spinner) shown(activity).getView().findViewById(ViewIds.spinner);
        // The test pairs spinner position 2 with entry 1 of the preset array read below.
        presets.setSelection(2);
        idle();
        // The selection must not be reset when the fields are filled from the preset.
        assertEquals(2, presets.getSelectedItemPosition());
        String preset = app.getResources().getStringArray(ArrayIds.pref_progress_value_values)[1];
        // The third `;` field of the chosen preset is expected in the maximum field.
        assertEquals(preset.split(";")[2], ((EditText) shown(activity).getView().findViewById(ViewIds.editor_max)).getText().toString());
    }

    /** The template picker opened from the menu is shown again when Android recreates the screen. */
    @Test
    public void templatePickerSurvivesTheScreensRecreation() {
        addWidget(26);
        ActivityController<MainConfiguration> screen = Robolectric.buildActivity(MainConfiguration.class,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setComponent(new ComponentName(app, MainConfiguration.class))
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 26)).setup();
        // The load item of the options menu opens the template picker in the main container.
        shadowOf(screen.get()).clickMenuItem(ViewIds.menu_load);
        idle();
        assertTrue(shown(screen.get()) instanceof TemplatePickerFragment);
        screen.recreate();
        idle();
        // Still the picker after recreation, so a restored screen does not fall back to the main
        // settings.
        assertTrue(shown(screen.get()) instanceof TemplatePickerFragment);
    }

    /** Clicks the editor's row of the preference, as a tap on it does. */
    private static void tapPreference(android.preference.PreferenceFragment editor, String key) {
        // Unlike the direct `onPreferenceTreeClick` calls above, this goes through the list's item
        // click, as a finger tap would, so a list preference opens its own dialog.
        ListView list = (ListView) editor.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are matched by identity with the preference object; every matching row is
            // clicked, and an absent key clicks nothing.
            if (list.getAdapter().getItem(i) == editor.findPreference(key)) {
                list.performItemClick(null, i, i);
            }
        }
        idle();
    }

    /** The icon font module's pickers: the iconset's modes load and open, the font list opens on the stored font. */
    @Test
    public void iconFontModulesPickersOpenOnTheirEntries() {
        // Makes the iconset loading run at once, so the dialogs open within the taps' `idle`.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        addWidget(23);
        ModuleEditorFragment editor = addInEditor(configure(23), TypefaceIconsetModule.class);
        ((android.preference.ListPreference) editor.findPreference("pref_ttficonset_name")).setValue("weather;Weather");
        tapPreference(editor, "pref_iconset_mode");
        AlertDialog modes = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(modes.isShowing());
        // The chosen iconset offers exactly one mode.
        assertEquals(1, modes.getListView().getCount());
        modes.dismiss();

        // The first font dialog is only dismissed; the value is set after it, and the second tap
        // must open on the new value.
        tapPreference(editor, "pref_text_font");
        ShadowDialog.getLatestDialog().dismiss();
        android.preference.ListPreference font = (android.preference.ListPreference) editor.findPreference("pref_text_font");
        font.setValue(" NormalBold");
        tapPreference(editor, "pref_text_font");
        AlertDialog fonts = (AlertDialog) ShadowDialog.getLatestDialog();
        // The checked row must be the index of the stored value, leading space included, as
        // `findIndexOfValue` matches it.
        assertEquals(font.findIndexOfValue(" NormalBold"), fonts.getListView().getCheckedItemPosition());
    }

    @Test
    public void screenOffPausesUpdatesAndTaskerVariableIsShown() throws Exception {
        WidgetPreset widget = addWidget(12);
        ModulePreset text = widget.addModule("TextModule");
        // `#TVmood#` stands for the variable named `mood` that the broadcast below sets.
        text.getContext().getSharedPreferences(text.getPrefsName(), 0).edit().putString("pref_text_content", "#TVmood#").commit();

        Bundle bundle = new Bundle();
        bundle.putString("org.qualevik.zw.tasker.var.extra.STRING_VAR", "mood");
        bundle.putString("org.qualevik.zw.tasker.var.extra.STRING_TEXT", "sunny");
        bundle.putInt("org.qualevik.zw.tasker.var.extra.INT_VERSION_CODE", 1);
        // An explicit broadcast to the sleep receiver, carrying the variable's name, text and
        // version code in a nested bundle.
        app.sendBroadcast(new Intent("org.qualevik.zw.action.TASKERVAR")
                .setComponent(new ComponentName(app, SleepReceiver.class))
                .putExtra("org.qualevik.zw.tasker.var.extra.BUNDLE", bundle));
        // The broadcast is only delivered when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("sunny", text.getRenderText());

        // the update service's receivers: screen off slows the alarm to ten minutes, screen on
        // brings back the one-minute alarm and an update
        render();
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // INTERVAL_HALF_HOUR / 30 is 60000 ms, one minute; INTERVAL_HOUR / 6 below is 600000 ms,
        // ten minutes.
        assertEquals(AlarmManager.INTERVAL_HALF_HOUR / 30, shadowOf(alarms).getNextScheduledAlarm().interval);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // After screen off, the newest scheduled alarm repeats every ten minutes.
        assertEquals(AlarmManager.INTERVAL_HOUR / 6, shadowOf(alarms).getNextScheduledAlarm().interval);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        // Screen on schedules the one-minute interval again.
        assertEquals(AlarmManager.INTERVAL_HALF_HOUR / 30, shadowOf(alarms).getNextScheduledAlarm().interval);
    }

    @Test
    public void themeConfigurationIsAppliedThroughTheConfiguratorService() throws Exception {
        WidgetPreset themed = addWidget(13);
        ModulePreset text = themed.addModule("TextModule");
        text.getContext().getSharedPreferences(text.getPrefsName(), 0).edit().putString("pref_text_content", "Themed").commit();
        // A per-widget folder under the app's files directory receives the saved theme settings.
        File dir = new File(app.getFilesDir(), "theme/widget13");
        dir.mkdirs();

        Intent bind = new Intent("com.calrerex.themer.configurator_service");
        // Binds the service the way the themer does, with its action, and wraps the returned
        // binder in the interface proxy.
        IBinder binder = Robolectric.buildService(ThemerConfiguratorService.class, bind).create().get().onBind(bind);
        IThemerConfiguratorService service = ThemerConfiguratorServiceStub.asInterface(binder);
        // Saving the widget's settings into the folder must report success.
        assertTrue(service.saveSettings(13, dir.getAbsolutePath()));

        WidgetPreset target = addWidget(14);
        // Restoring into another widget copies the modules, so widget 14 ends up with the one text
        // module and its content.
        assertTrue(service.restoreSettings(14, dir.getAbsolutePath()));
        assertEquals(1, target.getModuleCount());
        assertEquals("Themed", target.getModule(0).getRenderText());
    }

    /** A tap on a template widget on the home screen opens its configuration over the picture of the home screen under it. */
    @Test
    public void tapOnTheWidgetOpensItsConfigurationOverTheHomeScreen() throws Exception {
        ActivityController<Launcher> home = placeOnHomeScreen(15);
        // the free build's click action is the configuration; the tap goes through ClickActivity to the launcher
        Intent tap = shadowOf(ClickActivity.getTapIntent(app, 15, -1)).getSavedIntent();
        ClickActivity click = Robolectric.buildActivity(ClickActivity.class, tap).create().get();
        // `ClickActivity` finishes right after passing the tap on; the activity it started is what
        // the launcher receives.
        assertTrue(click.isFinishing());
        home.newIntent(shadowOf(click).getNextStartedActivity());
        // The launcher starts the widget's configuration, whose data names widget 15.
        Intent opened = LauncherStartTest.awaitStarted(home.get());
        assertEquals(MainConfiguration.class.getName(), opened.getComponent().getClassName());
        assertEquals("zw://widget/id/15", opened.getDataString());
        View item = ((com.calrerex.themer.CellLayout) home.get().getWorkspace().getChildAt(0)).getChildAtCell(0, 0);
        // The extra names a file holding a picture of the home screen under the widget; its size
        // must equal the widget item's.
        Bitmap snippet = android.graphics.BitmapFactory.decodeFile(opened.getStringExtra("BACKGROUND_SNIPPET"));
        assertEquals(item.getWidth(), snippet.getWidth());
        assertEquals(item.getHeight(), snippet.getHeight());

        // With the real-background preview switched on, the configuration screen shows that
        // picture behind its preview.
        RootProvider.getInstance(app).getWeatherConfig().setBoolean("pref_global_preview_realbg", true);
        MainConfiguration config = Robolectric.buildActivity(MainConfiguration.class, opened).setup().get();
        idle();
        View bg = config.getFragmentManager().findFragmentByTag("preview_fragment").getView().findViewById(ViewIds.preview_bg);
        assertTrue(bg.getBackground() instanceof BitmapDrawable);
    }

    /** Binds the template widget and puts its row on the first home screen page, then starts the launcher. */
    private ActivityController<Launcher> placeOnHomeScreen(int widgetId) {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Binds the widget through the launcher's test helper before any home screen exists.
        LauncherStartTest.placeWidget(new ComponentName(app, QualevikWidgetProvider.class), widgetId, 0, 0, 4, 2);
        WidgetPreset widget = RootProvider.getInstance(app).getWidgetInstance(widgetId);
        // Size and one text module are set before the launcher starts, so the first render has
        // something to draw.
        widget.setSize(200, 100);
        widget.storeDimensions();
        widget.addModule("TextModule");
        return LauncherStartTest.homeController();
    }

    /** A template widget on the launcher's home screen: its item shows the views the update service renders. */
    @Test
    public void templateWidgetOnTheHomeScreenShowsWhatTheServiceRenders() throws Exception {
        ComponentName provider = new ComponentName(app, QualevikWidgetProvider.class);
        Activity launcher = placeOnHomeScreen(20).get();
        idle();
        View item = ((com.calrerex.themer.CellLayout) ((android.view.ViewGroup) launcher.findViewById(
                com.calrerex.themer.R.id.workspace)).getChildAt(0)).getChildAtCell(0, 0);
        assertTrue(item instanceof com.calrerex.themer.LauncherAppWidgetHostView);
        // Before any update, the host view holds no rendered module content.
        assertEquals(null, item.findViewById(ViewIds.module_content));

        // bound, the provider hears APPWIDGET_UPDATE and starts the update service
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {20}));
        idle();
        // The provider's start request is only recorded, so the service is built and started here;
        // no recorded start makes `buildService` fail.
        Robolectric.buildService(UpdateService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Polls up to 2000 times at 10 ms, running the main looper each time, so views posted from
        // the worker thread reach the host view.
        for (int i = 0; i < 2000 && item.findViewById(ViewIds.module_content) == null; i++) {
            Thread.sleep(10);
            idle();
        }
        assertNotNull(item.findViewById(ViewIds.module_content));
    }
}
