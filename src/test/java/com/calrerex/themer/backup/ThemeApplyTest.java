/*
 * Exercises theme packages end to end: it exports the home screen to a zip, applies it again
 * through LoadingActivity, BackupManager, the launcher's theme menus or the saved-theme path, and
 * checks what comes back. setUp starts a launcher over a favorites table that holds one analog
 * clock widget with its own settings file. It also registers the bundled configurator services and
 * widget providers, so that backup and apply can bind them. runBackupService runs each
 * BackupRestoreService request on the test thread, so it must be called after every step that
 * starts one. exportTheme saves a package, checks its entries and then changes the home screen, so
 * matching its returned rows later shows that an apply restored them.
 */
package com.calrerex.themer.backup;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.widget.GridView;

import com.calrerex.analogclock.ClockWidgetProvider;
import com.calrerex.analogclock.util.WidgetStorage;
import com.calrerex.themer.FavoritesUri;
import com.calrerex.themer.Launcher;
import com.calrerex.themer.LoadingActivity;
import com.calrerex.themer.PrefsNames;
import com.calrerex.themer.R;
import com.calrerex.themer.settingsui.MyThemes_Exported_ThemeViewerActivity;
import com.calrerex.themer.settingsui.ThemeStoreTest;
import com.calrerex.themer.settingsui.ThemerSlideOutMenuActivity;
import com.calrerex.themer.storage.StorageDirs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Saving the home screen as a theme package, and applying or restoring such a package. */
@RunWith(RobolectricTestRunner.class)
public class ThemeApplyTest {

    private Application app;
    private ContentResolver resolver;
    private Launcher launcher;

    @Before
    public void setUp() {
        // AsyncTasks run inline on the calling thread, so loaders finish within the step that
        // starts them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
        // State 2 marks the tutorial as done, so LoadingActivity goes straight on instead of
        // entering the tutorial.
        prefs().edit().putInt("themer_tut_state", 2).commit();
        bindConfigurators(app);

        launcher = Robolectric.buildActivity(Launcher.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setClassName(app, Launcher.class.getName())).setup().get();
        // An analog clock on the first page, with its settings in its folder.
        AppWidgetHost host = new AppWidgetHost(app, 1024);
        // The host hands out id 7 for the clock; the LoadingActivity test checks that the restored
        // clock gets a different id.
        shadowOf(host).setAppWidgetIdToAllocate(7);
        int clockId = host.allocateAppWidgetId();
        AppWidgetManager.getInstance(app).bindAppWidgetIdIfAllowed(clockId, new ComponentName(app, ClockWidgetProvider.class));
        // The clock's settings file, whose content the apply must bring back for the new widget
        // id.
        writeClockSettings(clockId, "{\"hands\":\"red\"}");
        ContentValues row = new ContentValues();
        // The row carries the bound id; itemType 4 is the kind favorites() leaves out and
        // clockWidgetId selects. Container -100 with screen 0 is the first page, as in
        // placeWidget, and the clock spans 2x2 from column 0 of row 2.
        row.put("_id", 1000);
        row.put("itemType", 4);
        row.put("appWidgetId", clockId);
        row.put("container", -100);
        row.put("screen", 0);
        row.put("cellX", 0);
        row.put("cellY", 2);
        row.put("spanX", 2);
        row.put("spanY", 2);
        resolver.insert(FavoritesUri.contentUri, row);
    }

    /** Android knows the bundled widgets' providers and binds their configurator services when a backup or apply asks; the launcher may bind widgets. */
    public static void bindConfigurators(Application app) {
        for (Class<? extends android.app.Service> c : java.util.Arrays.asList(com.calrerex.analogclock.ThemerConfiguratorService.class,
                com.calrerex.calendar.ThemerConfiguratorService.class, com.calrerex.superwidget.ThemerConfiguratorService.class,
                org.qualevik.zwthemer.ThemerConfiguratorService.class)) {
            // Names the class inside the app's package with the configurator action, so a
            // bindService with this intent is answered with the binder that the created service's
            // onBind returned.
            Intent bind = new Intent("com.calrerex.themer.configurator_service").setClassName("com.calrerex.themer", c.getName());
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(),
                    Robolectric.buildService(c).create().get().onBind(bind));
        }
        for (Class<?> c : java.util.Arrays.asList(ClockWidgetProvider.class, com.calrerex.calendar.CalWidgetProvider.class,
                com.calrerex.superwidget.widget.MCSWidgetProvider_1_1.class, org.qualevik.zwthemer.QualevikWidgetProvider.class)) {
            AppWidgetProviderInfo info = new AppWidgetProviderInfo();
            info.provider = new ComponentName(app, c);
            // Registering each provider as installed lets AppWidgetManager report it when a backup
            // or apply looks up a widget's provider.
            shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(info);
        }
        // as on Android, unbinding does not report a disconnect
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        // Without this permission, bindAppWidgetIdIfAllowed returns false and no widget is bound,
        // neither in setUp nor during an apply.
        shadowOf(AppWidgetManager.getInstance(app)).setAllowedToBindAppWidgets(true);
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences(PrefsNames.getPrefsName(), Context.MODE_MULTI_PROCESS);
    }

    private static void writeClockSettings(int widgetId, String json) {
        // WidgetStorage is initialised with the application before dirFor is asked for the
        // widget's folder.
        WidgetStorage.init(RuntimeEnvironment.getApplication());
        File dir = WidgetStorage.dirFor(widgetId);
        dir.mkdirs();
        try {
            Files.write(new File(dir, "prop.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            // Turns an I/O failure into a test failure, since the callers do not declare
            // IOException.
            throw new AssertionError(e);
        }
    }

    /** Runs the BackupRestoreService request that the app just started, as Android runs it. */
    private void runBackupService() throws Exception {
        runBackupService(app);
    }

    /**
     * Public and static so that other tests can run the same service request against their own
     * application.
     */
    public static void runBackupService(Application app) throws Exception {
        Intent request;
        do {
            // Precondition: a BackupRestoreService request is among the started services; each
            // other request queued ahead of it is taken off and dropped.
            request = shadowOf(app).getNextStartedService();
        } while (!BackupRestoreService.class.getName().equals(request.getComponent().getClassName()));
        BackupRestoreService service = Robolectric.buildService(BackupRestoreService.class, request).create().get();
        // Calls onHandleIntent directly, which runs the request synchronously on the test thread.
        service.onHandleIntent(request);
        // Idles afterwards so whatever the service posted to the main thread has been delivered
        // before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> favorites() {
        List<String> rows = new ArrayList<String>();
        // Widget rows (itemType 4) are left out, since an apply gives widgets new app widget ids.
        Cursor c = resolver.query(FavoritesUri.contentUri, null, "itemType<>4", null, null);
        while (c.moveToNext()) {
            // Each row becomes "title@container/screen/cellX": a shortcut "Mail" in container
            // -101, screen 0, column 2 gives "Mail@-101/0/2".
            rows.add(c.getString(c.getColumnIndexOrThrow("title")) + "@" + c.getInt(c.getColumnIndexOrThrow("container"))
                    + "/" + c.getInt(c.getColumnIndexOrThrow("screen")) + "/" + c.getInt(c.getColumnIndexOrThrow("cellX")));
        }
        c.close();
        // Sorted so that two lists compare equal whatever order the provider returns the rows in.
        Collections.sort(rows);
        return rows;
    }

    private int clockWidgetId() {
        Cursor c = resolver.query(FavoritesUri.contentUri, null, "itemType=4", null, null);
        // Exactly one widget row must exist, so the clock must not be present twice after an
        // apply.
        assertEquals(1, c.getCount());
        c.moveToFirst();
        int id = c.getInt(c.getColumnIndexOrThrow("appWidgetId"));
        c.close();
        return id;
    }

    /** Exports the home screen as theme "mytheme" and checks the package it writes. */
    private List<String> exportTheme() throws Exception {
        List<String> saved = favorites();
        // exportForStore only starts the backup request; the zip exists only after
        // runBackupService.
        BackupManager.exportForStore(app, "mytheme");
        runBackupService();
        // The last broadcast sent must be the completion notice with its success flag set.
        Intent done = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.calrerex.themer.ACTION_BACKUP_COMPLETE", done.getAction());
        assertTrue(done.getBooleanExtra("com.calrerex.themer.EXTRA_BACKUP_THEME_SUCCESS", false));
        try (ZipFile zip = new ZipFile(StorageDirs.getExportedZipDir() + "/mytheme.zip")) {
            assertTrue(zip.getEntry("launcher.db") != null && zip.getEntry("widgets.xml") != null
                    && zip.getEntry("launchersettings.xml") != null);
            // the clock's configurator saved its settings into the package
            assertTrue(zip.getEntry("widgetconfigs/1/prop.json") != null);
        }
        // the home screen changes after the save
        resolver.delete(FavoritesUri.contentUri, "container=-101 OR itemType=4", null);
        // Writes a settings file for another widget id as a further change after the save.
        writeClockSettings(9999, "{}");
        assertNotEquals(saved, favorites());
        return saved;
    }

    /** Jobs 2 and 1: a theme exported from the home screen, applied through LoadingActivity, brings back its layout and configures its clock. */
    @Test
    public void exportedThemeAppliedThroughLoadingActivityRestoresHomeScreenAndWidget() throws Exception {
        List<String> saved = exportTheme();

        // State 1 with an exported source and the name "mytheme" is what LoadingActivity reads on
        // start to apply that theme.
        prefs().edit().putInt("themer_tut_state", 1)
                .putString("themer_tut_applytheme_source", "com.calrerex.themer.EXTRA_DELAYED_APPLY_THEME_VALUE_FROM_EXPORTED")
                .putString("themer_tut_applytheme_name", "mytheme").commit();
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // LoadingActivity shows a dialog while the apply request is pending.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        runBackupService();

        // After the service's work, LoadingActivity starts the launcher and finishes itself.
        assertEquals(Launcher.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
        assertTrue(loading.isFinishing());
        assertEquals("mytheme", prefs().getString("current_theme", ""));
        assertEquals(saved, favorites());
        // the running home screen shows the theme's hotseat again
        int hotseat = 0;
        for (String row : saved) {
            if (row.contains("@-101/")) hotseat++;
        }
        assertEquals(hotseat, ((android.view.ViewGroup) ((android.view.ViewGroup) launcher.findViewById(R.id.hotseat)).getChildAt(0)).getChildCount());
        // the clock is bound to a new widget id, and its configurator got the theme's settings
        int clockId = clockWidgetId();
        // A restored widget is bound under a newly allocated id, so it must differ from the 7 the
        // clock had before.
        assertTrue(clockId >= 0 && clockId != 7);
        assertEquals("{\"hands\":\"red\"}", new String(Files.readAllBytes(new File(WidgetStorage.dirFor(clockId), "prop.json").toPath()),
                StandardCharsets.UTF_8));
    }

    /** Job 1 for the bundled engines: a theme's superwidget, template widget and 4x2 calendar get their designs back through their configurators. */
    @Test
    public void exportedThemeRestoresSuperwidgetAndTemplateWidgetDesigns() throws Exception {
        // Ids 8, 9 and 10 sit at columns 2, 3 and 1 of row 0, so each can be found again by its
        // column after the apply gives it a new id.
        placeWidget(8, com.calrerex.superwidget.widget.MCSWidgetProvider_1_1.class, 2);
        placeWidget(9, org.qualevik.zwthemer.QualevikWidgetProvider.class, 3);
        placeWidget(10, com.calrerex.calendar.sizes.CalWidgetProvider4x2.class, 1);
        // Calendar widget 10 gets the skin "simi"; superwidget 8 gets a design file with a row
        // count; template widget 9 gets a text module whose content is set through its
        // preferences.
        new com.calrerex.calendar.prefs.PreferencesStorage(app, 10).saveSkin("simi", null);
        File design = com.calrerex.superwidget.storage.ThemeFiles.getInUseThemeFile(app, 8);
        design.getParentFile().mkdirs();
        Files.write(design.toPath(), "{\"NO_OF_ROWS\":4}".getBytes(StandardCharsets.UTF_8));
        org.qualevik.zwlib.preset.ModulePreset text = org.qualevik.zwlib.status.RootProvider.getInstance(app).getWidgetInstance(9).addModule("TextModule");
        text.getContext().getSharedPreferences(text.getPrefsName(), 0).edit().putString("pref_text_content", "Themed").commit();

        exportTheme();
        // Starts the apply request for the package just exported; the next line runs it.
        BackupManager.applyFromExported(app, "mytheme", null);
        runBackupService();

        // Each widget is found by its column, must have an id other than its old one, and must
        // carry the design it had before the export.
        int superId = widgetIdAt(2);
        assertNotEquals(8, superId);
        assertEquals("{\"NO_OF_ROWS\":4}", new String(Files.readAllBytes(com.calrerex.superwidget.storage.ThemeFiles.getInUseThemeFile(app, superId).toPath()),
                StandardCharsets.UTF_8));
        int templateId = widgetIdAt(3);
        assertNotEquals(9, templateId);
        assertEquals("Themed", org.qualevik.zwlib.status.RootProvider.getInstance(app).getWidgetInstance(templateId).getModule(0).getRenderText());
        int calendarId = widgetIdAt(1);
        assertNotEquals(10, calendarId);
        assertEquals("simi", new com.calrerex.calendar.prefs.PreferencesStorage(app, calendarId).load().skinName);
    }

    /** A theme whose launcher settings hold an empty text value brings all its settings back when applied. */
    @Test
    public void themeWithAnEmptyTextSettingRestoresItsLauncherSettings() throws Exception {
        // The launcher settings preferences file, opened by name, holding one int and one empty
        // string value.
        SharedPreferences settings = app.getSharedPreferences("com.calrerex.themer_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
        settings.edit().putInt("com.calrerex.themer.homescreen_cellcount_x", 5)
                .putString("com.calrerex.themer.wallpaper_transistion", "").commit();

        exportTheme();
        // Changed after the export, so the 5 asserted below can only come from the apply.
        settings.edit().putInt("com.calrerex.themer.homescreen_cellcount_x", 3).commit();
        BackupManager.applyFromExported(app, "mytheme", null);
        runBackupService();

        assertEquals(5, com.calrerex.themer.preferences.HomescreenPreferences.getCellCountX(app));
        assertEquals("", com.calrerex.themer.preferences.HomescreenPreferences.getWallpaperTransition(app));
    }

    /** Binds a widget of the provider to widgetId and puts it on the first page at column cellX of row 0. */
    private void placeWidget(int widgetId, Class<?> provider, int cellX) {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app, provider);
        shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(info);
        AppWidgetManager.getInstance(app).bindAppWidgetIdIfAllowed(widgetId, info.provider);
        ContentValues row = new ContentValues();
        // Row id 1000 + widgetId stays clear of the clock's row 1000 for any positive widgetId;
        // the clock sits in row 2, so widgetIdAt's row 0 query never finds it.
        row.put("_id", 1000 + widgetId);
        row.put("itemType", 4);
        row.put("appWidgetId", widgetId);
        row.put("container", -100);
        row.put("screen", 0);
        row.put("cellX", cellX);
        row.put("cellY", 0);
        row.put("spanX", 1);
        row.put("spanY", 1);
        resolver.insert(FavoritesUri.contentUri, row);
    }

    /** The app widget id of the home screen's widget at column cellX of row 0. */
    private int widgetIdAt(int cellX) {
        Cursor c = resolver.query(FavoritesUri.contentUri, null, "itemType=4 AND cellY=0 AND cellX=" + cellX, null, null);
        // Exactly one widget must sit at that cell, or the column no longer identifies it.
        assertEquals(1, c.getCount());
        c.moveToFirst();
        int id = c.getInt(c.getColumnIndexOrThrow("appWidgetId"));
        c.close();
        return id;
    }

    /** From the launcher's menu (Themes, Exported), a picked exported theme comes back to the launcher, which applies it by its name. */
    @Test
    public void themePickedInTheExportedListIsApplied() throws Exception {
        List<String> saved = exportTheme();
        // Long-pressing the first page opens the menu; position 0 of its grid is Themes, which the
        // launcher starts for result.
        assertTrue(launcher.getWorkspace().getChildAt(0).performLongClick());
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).performItemClick(null, 0, 0); // Themes
        Intent storeIntent = shadowOf(launcher).getNextStartedActivityForResult().intent;
        Activity store = Robolectric.buildActivity(ThemerSlideOutMenuActivity.class, storeIntent).setup().get();
        store.findViewById(R.id.slidingmenu_exported).performClick();
        // The exported list loads asynchronously; waitFor polls until the grid holds exactly one
        // item, the theme just exported.
        ThemeStoreTest.waitFor(() -> ThemeStoreTest.grid(store).getAdapter() != null && ThemeStoreTest.grid(store).getAdapter().getCount() == 1);
        ThemeStoreTest.grid(store).performItemClick(null, 0, 0);
        Intent viewerIntent = shadowOf(store).getNextStartedActivityForResult().intent;
        Activity viewer = Robolectric.buildActivity(MyThemes_Exported_ThemeViewerActivity.class, viewerIntent).setup().get();
        // Apply in the viewer sets its result, which is then passed back one level at a time,
        // viewer to store and store to launcher.
        viewer.findViewById(R.id.theme_viewer_applyB).performClick();

        shadowOf(store).receiveResult(viewerIntent, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        shadowOf(launcher).receiveResult(storeIntent, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
        // The launcher answers by starting LoadingActivity, and building that activity starts the
        // apply request run on the next line.
        Robolectric.buildActivity(LoadingActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
        runBackupService();
        assertEquals("mytheme", prefs().getString("current_theme", ""));
        assertEquals(saved, favorites());
    }

    /** Job 3: a saved theme (package and store entry in the download folder), chosen in the viewer, is restored; a missing one fails with its toast. */
    @Test
    public void savedThemeIsRestoredAndMissingOneFails() throws Exception {
        List<String> saved = exportTheme();
        // Saved themes are read from the download folder: a package named after the theme id, and
        // its entitlement.json store entry.
        File download = new File(StorageDirs.getTmpDownloadDir());
        download.mkdirs();
        Files.copy(new File(StorageDirs.getExportedZipDir() + "/mytheme.zip").toPath(), new File(download, "saved1.zip").toPath());
        Files.write(new File(download, "entitlement.json").toPath(), "{\"_id\":\"saved1\",\"name\":\"Saved\"}".getBytes(StandardCharsets.UTF_8));

        // the theme viewer hands the saved theme back to the launcher, which applies it through LoadingActivity
        Intent viewerResult = new Intent()
                .putExtra("com.calrerex.themer.EXTRA_DELAYED_APPLY_THEME", "com.calrerex.themer.EXTRA_DELAYED_APPLY_THEME_VALUE_FROM_SAVED")
                .putExtra("com.calrerex.themer.EXTRA_DELAYED_APPLY_THEME_KEY_THEME_ID", "saved1");
        // onActivityResult is protected in Activity; reflection calls the launcher's own version
        // with request code 0 and the viewer's result.
        Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(launcher, 0, Activity.RESULT_OK, viewerResult);
        Intent loading = shadowOf(launcher).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), loading.getComponent().getClassName());
        Robolectric.buildActivity(LoadingActivity.class, loading).setup();
        runBackupService();
        assertEquals("saved1", prefs().getString("current_theme", ""));
        // After the restore, the store entry is found under the my-themes folder, in a directory
        // named after the theme id.
        assertTrue(new File(StorageDirs.getMyThemesDir() + "/saved1/entitlement.json").exists());
        assertEquals(saved, favorites());

        // A theme name with no package behind it: the apply fails with its toast, and
        // current_theme stays at saved1.
        BackupManager.applyFromExported(app, "missing", null);
        runBackupService();
        assertEquals(app.getString(R.string.toast_apply_theme_failed), ShadowToast.getTextOfLatestToast());
        assertEquals("saved1", prefs().getString("current_theme", ""));
    }
}
