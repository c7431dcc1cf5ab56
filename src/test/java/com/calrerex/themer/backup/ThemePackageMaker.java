/*
 * Builds one theme package per JSON spec file, run as a parameterized Robolectric test. themes()
 * turns every spec in target/themes into one run. Each run of export() writes the spec's settings
 * and wallpaper into the app's preferences, rebuilds the favorites table from the spec's items,
 * and places a configured widget for each widget item through placeWidget. It then triggers the
 * store export, drives the backup service and copies the resulting zip out. Runs share the app's
 * storage, so each run first clears the favorites table and the widget singleton before filling
 * them again.
 */
package com.calrerex.themer.backup;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.calrerex.analogclock.SettingActivity;
import com.calrerex.calendar.prefs.Preferences;
import com.calrerex.calendar.prefs.PreferencesStorage;
import com.calrerex.superwidget.MCSView.properties.GeneralProperties;
import com.calrerex.superwidget.MCSView.properties.TextProperties;
import com.calrerex.superwidget.storage.ThemeFiles;
import com.calrerex.themer.FavoritesUri;
import com.calrerex.themer.PrefsNames;
import com.calrerex.themer.preferences.PreferenceConstants;
import com.calrerex.themer.storage.StorageDirs;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Makes the stand-in store's theme packages with the app's own export for the store: for each theme that
 * stubs/server/make_themes.py describes in target/themes/<id>.json it sets the home screen's settings and
 * wallpaper, puts the icons and bundled widgets on the pages, configures each widget, exports the home screen
 * (BackupManager.exportForStore) and copies the package to target/themes/<id>.themer. Left out of the
 * default test run; make_themes.py runs it.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ThemePackageMaker {
    private final File spec;

    /**
     * The name argument is only what the {0} pattern in the Parameters annotation shows as the
     * run's name; the spec file alone drives the run.
     */
    public ThemePackageMaker(String name, File spec) {
        this.spec = spec;
    }

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> themes() {
        List<Object[]> themes = new ArrayList<Object[]>();
        // listFiles returns null when target/themes does not exist, and the filter keeps only
        // names ending in .json.
        File[] specs = new File("target/themes").listFiles((d, n) -> n.endsWith(".json"));
        // A null listing becomes an empty array, so a missing directory gives zero runs instead of
        // a NullPointerException.
        for (File f : specs == null ? new File[0] : specs) {
            // Each row matches the constructor's (name, spec) order: the file name first, then the
            // file.
            themes.add(new Object[] { f.getName(), f });
        }
        return themes;
    }

    @Test
    public void export() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The whole spec is decoded as UTF-8 into one JSONObject; a malformed file fails this run
        // with a JSONException.
        JSONObject theme = new JSONObject(new String(Files.readAllBytes(spec.toPath()), StandardCharsets.UTF_8));
        String id = theme.getString("id");
        ThemeApplyTest.bindConfigurators(app);
        // the template engine keeps its widgets in a singleton, which outlives each theme's run
        org.robolectric.util.ReflectionHelpers.setStaticField(org.qualevik.zwlib.status.RootProvider.class, "instance", null);
        SharedPreferences.Editor settings = app.getSharedPreferences(PreferenceConstants.USER_PREFERENCES, Context.MODE_MULTI_PROCESS).edit();
        // Booleans are stored as booleans, and every other value is cast to Number and stored as
        // an int. A value of 3.7 is stored as 3, and a string value fails with a
        // ClassCastException.
        for (Iterator<String> keys = theme.getJSONObject("settings").keys(); keys.hasNext();) {
            String key = keys.next();
            Object value = theme.getJSONObject("settings").get(key);
            if (value instanceof Boolean) settings.putBoolean(key, (Boolean) value);
            else settings.putInt(key, ((Number) value).intValue());
        }
        // commit writes synchronously, so the settings are stored before the export later in this
        // method.
        settings.commit();
        File wall = new File(StorageDirs.getPrefsDir(), "wall0.png");
        // mkdirs creates the preferences directory if it is absent, since Files.copy does not
        // create parents.
        wall.getParentFile().mkdirs();
        // REPLACE_EXISTING lets a wall0.png left by an earlier run be overwritten instead of
        // making the copy throw.
        Files.copy(new File(theme.getString("wallpaper")).toPath(), wall.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The wallpaper preference is a string set holding only the one copied path.
        app.getSharedPreferences(PrefsNames.getPrefsName(), Context.MODE_MULTI_PROCESS).edit()
                .putStringSet("wallpaper", Collections.singleton(wall.getPath())).commit();

        // A null selection deletes every favorites row, so rows from an earlier theme cannot mix
        // with this one.
        app.getContentResolver().delete(FavoritesUri.contentUri, null, null);
        JSONArray items = theme.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            ContentValues row = new ContentValues();
            // Row ids count from 1. The same number becomes the widget id for widget items, so
            // item 0 is row 1 and, if it is a widget, widget 1.
            row.put("_id", 1 + i);
            for (String column : new String[] { "title", "intent", "container", "screen", "cellX", "cellY", "spanX", "spanY", "itemType" }) {
                // Only the listed columns present in the item are copied, each as its string form;
                // any other keys are ignored.
                if (item.has(column)) row.put(column, item.get(column).toString());
            }
            if (item.has("widget")) {
                // Widget items always get itemType 4, which replaces any itemType copied from the
                // spec.
                row.put("itemType", 4);
                row.put("appWidgetId", placeWidget(app, 1 + i, item));
            }
            app.getContentResolver().insert(FavoritesUri.contentUri, row);
        }

        BackupManager.exportForStore(app, id);
        ThemeApplyTest.runBackupService(app);
        // The copy reads <id>.zip from the export directory, so the export and the service run
        // must come first.
        Files.copy(new File(StorageDirs.getExportedZipDir(), id + ".zip").toPath(), new File("target/themes", id + ".themer").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
    }

    /** Binds a bundled widget of the item's kind to widgetId and gives it the item's colour and text, as its settings screens do. */
    private static int placeWidget(Application app, int widgetId, JSONObject item) throws Exception {
        // getString and getInt throw if a key is missing, so every widget item needs colour and
        // text, even a calendar widget, which uses only the colour.
        String kind = item.getString("widget");
        int colour = item.getInt("colour");
        String text = item.getString("text");
        // Any kind other than clock, calendar or superwidget gets the Qualevik provider.
        Class<?> provider = kind.equals("clock") ? com.calrerex.analogclock.ClockWidgetProvider.class
                : kind.equals("calendar") ? com.calrerex.calendar.CalWidgetProvider.class
                : kind.equals("superwidget") ? com.calrerex.superwidget.widget.MCSWidgetProvider_1_1.class
                : org.qualevik.zwthemer.QualevikWidgetProvider.class;
        AppWidgetManager.getInstance(app).bindAppWidgetIdIfAllowed(widgetId, new ComponentName(app, provider));
        if (kind.equals("clock")) {
            // The colour, name and outline flag go into the analogclock_tmp preferences before the
            // settings activity is created with this widget id, and the activity is finished right
            // away.
            app.getSharedPreferences("analogclock_tmp", Context.MODE_MULTI_PROCESS).edit().putInt("color_pick", colour)
                    .putString("widget_name", text).putBoolean("show_outline", true).commit();
            Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).create().get().finish();
        } else if (kind.equals("calendar")) {
            PreferencesStorage storage = new PreferencesStorage(app, widgetId);
            Preferences prefs = storage.load();
            // The colour is written as eight uppercase hex digits with alpha, e.g. -13408615
            // (0xFF336699) becomes "#FF336699".
            prefs.bgColor = String.format("#%08X", colour);
            storage.save(prefs);
        } else if (kind.equals("superwidget")) {
            GeneralProperties canvas = new GeneralProperties();
            canvas.bgColor = colour;
            TextProperties label = new TextProperties();
            label.text = text;
            // The label's size and box are fixed for every theme: text size 24 in a 200 by 40 box.
            label.textSize = 24;
            label.width = 200;
            label.height = 40;
            JSONObject canvasJson = new JSONObject(), labelJson = new JSONObject();
            canvas.toJson(canvasJson);
            label.toJson(labelJson);
            // The design is one row whose column count is the item's spanX, which must therefore
            // be present. It lists the background first, then the text view.
            JSONObject design = new JSONObject().put("EW_VERSION", 1).put("NO_OF_ROWS", 1).put("NO_OF_COLUMNS", item.getInt("spanX"))
                    .put("IS_HOTSPOT_MODE_ENABLED", false).put("MCS_VIEWS", new JSONArray()
                            .put(new JSONObject().put("SI_PROPERTY", canvasJson).put("SI_VIEW_TYPE", "BACKGROUND"))
                            .put(new JSONObject().put("SI_PROPERTY", labelJson).put("SI_VIEW_TYPE", "TEXTVIEW")));
            // The design is written where the widget's in-use theme file for this id lives,
            // creating its directory first.
            File file = ThemeFiles.getInUseThemeFile(app, widgetId);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), design.toString().getBytes(StandardCharsets.UTF_8));
        } else {
            // This relies on the RootProvider instance cleared in export(), so the text module is
            // added to a widget instance created for this run.
            org.qualevik.zwlib.preset.ModulePreset module = org.qualevik.zwlib.status.RootProvider.getInstance(app)
                    .getWidgetInstance(widgetId).addModule("TextModule");
            module.getContext().getSharedPreferences(module.getPrefsName(), 0).edit().putString("pref_text_content", text).commit();
        }
        // The returned id is always the one passed in.
        return widgetId;
    }
}
