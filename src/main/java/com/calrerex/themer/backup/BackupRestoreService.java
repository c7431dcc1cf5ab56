/*
 * Saves the launcher's current theme into a zip and applies a saved or downloaded theme, running
 * each request on the IntentService worker thread and choosing the job from the
 * "extra_backup_restore" extra. A backup resets the temp directory and fills it with the settings
 * XML, the current theme's assets, and a copy of launcher.db that has been pruned and has its
 * widget ids rewritten. It then adds the wallpapers and zips the directory. When widgets exist,
 * the zip is deferred: backupWidgetConfig binds one widget at a time and onResult advances
 * widgetIndex until the last one is done. Store, saved and exported applies first move the current
 * theme aside as a restore point and unzip the archive into MyThemes. restoreBackup then restores
 * preferences, database and wallpapers in that order, and finishApply rolls back or cleans up. The
 * fields action, authority, widgets, widgetIndex and wallpaperImported carry state between these
 * steps for the intent being handled.
 */
package com.calrerex.themer.backup;

import android.app.IntentService;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.calrerex.themer.BaseItem;
import com.calrerex.themer.CellLayout;
import com.calrerex.themer.DensityUtils;
import com.calrerex.themer.FileUtils;
import com.calrerex.themer.LauncherWidgetInfo;
import com.calrerex.themer.PrefsNames;
import com.calrerex.themer.TransparencyHelper;
import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.preferences.BackupItem;
import com.calrerex.themer.preferences.BasePreferenceFragment;
import com.calrerex.themer.preferences.HomescreenPreferences;
import com.calrerex.themer.preferences.ThemePreferences;
import com.calrerex.themer.preferences.fragments.PreferenceFragmentFactory;
import com.calrerex.themer.storage.StorageDirs;
import com.calrerex.themer.widget.IconSettings;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

public class BackupRestoreService extends IntentService implements ResultCallback {
	private static final String TAG = BackupRestoreService.class.getSimpleName();
	/**
	 * Static flag set once the service is created; nothing in this class clears it.
	 */
	static boolean started = false;
	/**
	 * Parallel arrays filled by restorePreferences: the key at index i belongs with the value at
	 * index i, in the order the setting entries were read.
	 */
	String[] restoreKeys;
	Object[] restoreValues;
	private String action;
	/**
	 * Shared with dataStore and with every preference fragment in savePreferences; released only
	 * after a successful restore.
	 */
	private BackupController settingsHolder = new BackupController();
	private BackupHandler dataStore = new BackupHandler(settingsHolder);
	/**
	 * During a backup, the widgets whose configuration still has to be dumped, walked by
	 * widgetIndex; set to null once the zip is written.
	 */
	private ArrayList<LauncherWidgetInfo> widgets;
	private String authority;
	/**
	 * Reset for every intent and set by applyThemeFavorites when it imports icons; because
	 * restoreDatabase runs before restoreWallpapers, the flag is already set when
	 * restoreWallpapers checks it to add one extra wallpaper.
	 */
	private boolean wallpaperImported = false;
	/**
	 * Position in widgets of the widget whose configuration is currently being dumped; onResult
	 * advances it.
	 */
	private int widgetIndex = 0;

	public BackupRestoreService() {
		super("BackupRestoreService");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		started = true;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Each branch reads the theme name from "extra_backup_save_name", falling back to
		// "canvas_backup", and authority is kept so that applyThemeFavorites runs only when a
		// source authority was passed.
		Log.d(TAG, "BackupRestoreService intent received");
		String fileName;

		if (intent != null) {
			this.action = intent.getStringExtra("extra_backup_restore");
			this.authority = intent.getStringExtra("extra_apply_import_authority");
			// The same service instance handles queued intents one after another, so the flag from
			// a previous apply must not leak into this one.
			wallpaperImported = false;
			if (this.action.equals("action_export_for_store")) {
				Log.i(TAG, "Starting the export for store service");
				fileName = intent.getExtras().getString("extra_backup_save_name", "canvas_backup");
				backupTheme(fileName, true);
			} else if (this.action.equals("action_save_theme")) {
				Log.i(TAG, "Starting the backup service");
				fileName = intent.getExtras().getString("extra_backup_save_name", "canvas_backup");
				backupTheme(fileName, false);
			} else if (this.action.equals("action_apply_from_mythemes")) {
				fileName = intent.getExtras().getString("extra_backup_save_name", "canvas_backup");
				restoreBackup(fileName, false);
			} else if (this.action.equals("action_apply_from_store")) {
				fileName = intent.getExtras().getString("extra_backup_save_name", "canvas_backup");
				applyStoreTheme(fileName);
			} else if (this.action.equals("action_apply_from_saved")) {
				fileName = intent.getExtras().getString("extra_backup_save_name", "canvas_backup");
				applyBackupZip(fileName);
			} else if (this.action.equals("action_apply_from_exported")) {
				fileName = intent.getExtras().getString("extra_backup_save_name", "canvas_backup");
				applyExportedTheme(fileName);
			} else {
				Log.w(TAG, "Intent was not passed in the correct way");
			}
		}
	}

	/**
	 * Runs the backup steps in a fixed order, and the first step that fails broadcasts failure and
	 * stops. When the theme has widgets, the completion broadcast comes later, from onResult,
	 * instead of from this method.
	 */
	private void backupTheme(String fileName, boolean forStore) {
		// The path is read before the reset, and the reset empties the temp directory so the zip
		// holds only files written by this backup.
		String path = StorageDirs.getTmpDir();

		StorageDirs.resetTmpDir();
		Log.i(TAG, "Preparing to backup preferences");
		if (!savePreferences(path)) {
			broadcastBackupComplete(fileName, false);
		} else {
			if (!copyAssets(path)) {
				broadcastBackupComplete(fileName, false);
			} else {
				Log.i(TAG, "Preparing to backup the database");
				if (!copyDatabase(path)) {
					broadcastBackupComplete(fileName, false);
				} else {
					// Both edits act on the copy in the temp directory, never on the live
					// database. Stale rows are removed before the widgets are collected.
					removeStaleFavorites(path);
					widgets = loadWidgetsFromDatabase(path);

					Log.i(TAG, "Preparing to backup the wallpaper");
					if (!backupWallpapers(path)) {
						broadcastBackupComplete(fileName, false);
					} else if (!forStore && !copyEntitlement(fileName)) {
						broadcastBackupComplete(fileName, false);
					} else {
						boolean success;

						Log.i(TAG, "Preparing to compress backup");
						// Widget dumps are asynchronous: backupWidgetConfig starts the first one
						// with this service as callback, and onResult either starts the next or
						// compresses and broadcasts.
						if (widgets.size() > 0) {
							widgetIndex = 0;
							backupWidgetConfig(fileName, path);
						} else {
							success = compressBackup(fileName);
							broadcastBackupComplete(fileName, success);
						}
					}
				}
			}
		}
	}

	/**
	 * Dumps the configuration of the widget at widgetIndex into widgetconfigs/<n>/, where n is the
	 * absolute value of its negative temporary id; the first widget, id -1, therefore uses
	 * widgetconfigs/1/. The real widgetId and the provider found for its package and class go to
	 * WidgetServiceConnection, which reports back through onResult.
	 */
	private void backupWidgetConfig(String fileName, String path) {
		LauncherWidgetInfo widget;

		widget = widgets.get(widgetIndex);
		String widgetPath = path + "/widgetconfigs/" + Math.abs(widget.id) + "/";
		Log.v(TAG, widgetPath);
		new File(widgetPath).mkdirs();
		WidgetServiceConnection.bindWidgetService(this.getApplicationContext(), 0, this, widget.widgetId, widgetPath,
				fileName, path, WidgetProviders.findProvider(widget.packageName, widget.providerClass));
	}

	/**
	 * Called once per widget dump. With 3 widgets, backupTheme handles index 0 and onResult moves
	 * to 1 and then 2; after the third call widgetIndex equals 3 and the zip is written. The
	 * success passed in does not stop the chain, and the broadcast reports only the zip result.
	 */
	@Override
	public void onResult(boolean success, String fileName, String path) {
		widgetIndex++;
		if (widgetIndex == widgets.size()) {
			widgets = null;
			success = compressBackup(fileName);
			broadcastBackupComplete(fileName, success);
		} else {
			backupWidgetConfig(fileName, path);
		}
	}

	/**
	 * Deletes from the copied launcher.db the rows with container -100 that no longer fit the
	 * current home screen settings: a screen index at or past the screen count, or a span that
	 * runs off the grid. The getColumnIndexOrThrow calls make the query throw at once if any
	 * expected column is missing.
	 */
	private void removeStaleFavorites(String settingsDir) {
		String databasePath;
		SQLiteDatabase db;
		Cursor cursor;

		String _id = "_id";
		String intent = "intent";
		String title = "title";
		String iconType = "iconType";
		String icon = "icon";
		String iconPackage = "iconPackage";
		String iconResource = "iconResource";
		String container = "container";
		String itemType = "itemType";
		String appWidgetId = "appWidgetId";
		String screen = "screen";
		String cellX = "cellX";
		String cellY = "cellY";
		String spanX = "spanX";
		String spanY = "spanY";

		databasePath = settingsDir + "/launcher.db";
		File f = new File(databasePath);
		int screenCount = HomescreenPreferences.getNumHomeScreens(this);
		int cellCountX = HomescreenPreferences.getCellCountX(this);
		int cellCountY = HomescreenPreferences.getCellCountY(this);

		db = SQLiteDatabase.openOrCreateDatabase(f, null);

		cursor = null;
		List<Long> idsToRemove = new ArrayList<Long>();
		try {
			cursor = db.rawQuery("select * from favorites where " + container + "=-100", null);

			int id_ndx = cursor.getColumnIndexOrThrow(_id);
			cursor.getColumnIndexOrThrow(intent);
			cursor.getColumnIndexOrThrow(title);
			cursor.getColumnIndexOrThrow(iconType);
			cursor.getColumnIndexOrThrow(icon);
			cursor.getColumnIndexOrThrow(iconPackage);
			cursor.getColumnIndexOrThrow(iconResource);
			int container_ndx = cursor.getColumnIndexOrThrow(container);
			cursor.getColumnIndexOrThrow(itemType);
			cursor.getColumnIndexOrThrow(appWidgetId);
			int screen_ndx = cursor.getColumnIndexOrThrow(screen);
			int cellX_ndx = cursor.getColumnIndexOrThrow(cellX);
			int cellY_ndx = cursor.getColumnIndexOrThrow(cellY);
			int spanX_ndx = cursor.getColumnIndexOrThrow(spanX);
			int spanY_ndx = cursor.getColumnIndexOrThrow(spanY);

			while (cursor.moveToNext()) {
				Long id = cursor.getLong(id_ndx);
				int screenId = cursor.getInt(screen_ndx);
				int cellIdX = cursor.getInt(cellX_ndx);
				int cellIdY = cursor.getInt(cellY_ndx);
				int spanIdX = cursor.getInt(spanX_ndx);
				int spanIdY = cursor.getInt(spanY_ndx);
				cursor.getInt(container_ndx);

				// Screen indexes start at 0, so with 3 screens the valid indexes are 0 to 2.
				if (screenId >= screenCount) {
					idsToRemove.add(id);
				} else {
					// The last occupied cell is cell + span - 1. With cellCountX 4, cellX 3 and
					// spanX 2, this gives 3 + 2 - 1 = 4 > 3, so the row is removed.
					if (cellIdX + spanIdX - 1 > cellCountX - 1
							|| cellIdY + spanIdY - 1 > cellCountY - 1) {
						idsToRemove.add(id);
					}
				}

			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// The ids are collected first and deleted only after the cursor is closed; a failed delete
		// is logged and the remaining ids are still processed.
		for (Long idToRemove : idsToRemove) {
			String statement = "delete from favorites where _id=" + idToRemove.longValue();
			try {
				db.execSQL(statement);
			} catch (Exception ex) {
				Log.e(TAG, "" + ex.getMessage());
			}
		}
		if (db != null) {
			db.close();
		}
	}

	/**
	 * Collects the widget rows (itemType 4 or 5) of the copied database and rewrites them so the
	 * backup does not depend on device widget ids. A type 4 row gets its provider from
	 * AppWidgetManager; a type 5 row uses this app's package and the theme name for its id. Rows
	 * with no provider or on a screen past the count are skipped. Each kept row gets an empty
	 * intent and a temporary appWidgetId counting down from -1, while the LauncherWidgetInfo keeps
	 * the real id in widgetId.
	 */
	private ArrayList<LauncherWidgetInfo> loadWidgetsFromDatabase(String settingsDir) {
		String databasePath;
		SQLiteDatabase db;
		AppWidgetManager widgetManager = AppWidgetManager.getInstance(this.getApplicationContext());
		SharedPreferences p = this.getSharedPreferences(PrefsNames.getPrefsName(), Context.MODE_MULTI_PROCESS);

		String _id = "_id";
		String intent = "intent";
		String title = "title";
		String iconType = "iconType";
		String icon = "icon";
		String iconPackage = "iconPackage";
		String iconResource = "iconResource";
		String container = "container";
		String itemType = "itemType";
		String appWidgetId = "appWidgetId";
		String screen = "screen";
		String cellX = "cellX";
		String cellY = "cellY";
		String spanX = "spanX";
		String spanY = "spanY";

		databasePath = settingsDir + "/launcher.db";
		File f = new File(databasePath);
		int screenCount = HomescreenPreferences.getNumHomeScreens(this);
		int cellCountX = HomescreenPreferences.getCellCountX(this);
		int cellCountY = HomescreenPreferences.getCellCountY(this);

		db = SQLiteDatabase.openOrCreateDatabase(f, null);
		Cursor cursor = null;

		ArrayList<LauncherWidgetInfo> widgets = new ArrayList<LauncherWidgetInfo>();
		// Temporary ids are negative so they can never clash with the positive ids that the later
		// delete removes.
		int tempId = -1;
		try {

			cursor = db.rawQuery("select * from favorites where " + itemType + " IN (4,5)", null);

			int id_ndx = cursor.getColumnIndexOrThrow(_id);
			int intent_ndx = cursor.getColumnIndexOrThrow(intent);
			cursor.getColumnIndexOrThrow(title);
			cursor.getColumnIndexOrThrow(iconType);
			cursor.getColumnIndexOrThrow(icon);
			cursor.getColumnIndexOrThrow(iconPackage);
			cursor.getColumnIndexOrThrow(iconResource);
			int container_ndx = cursor.getColumnIndexOrThrow(container);
			int itemType_ndx = cursor.getColumnIndexOrThrow(itemType);
			int appWidgetId_ndx = cursor.getColumnIndexOrThrow(appWidgetId);
			int screen_ndx = cursor.getColumnIndexOrThrow(screen);
			int cellX_ndx = cursor.getColumnIndexOrThrow(cellX);
			int cellY_ndx = cursor.getColumnIndexOrThrow(cellY);
			int spanX_ndx = cursor.getColumnIndexOrThrow(spanX);
			int spanY_ndx = cursor.getColumnIndexOrThrow(spanY);

			while (cursor.moveToNext()) {
				long id = cursor.getLong(id_ndx);
				int widgetId = cursor.getInt(appWidgetId_ndx);
				int screenId = cursor.getInt(screen_ndx);
				int cellIdX = cursor.getInt(cellX_ndx);
				int cellIdY = cursor.getInt(cellY_ndx);
				int spanIdX = cursor.getInt(spanX_ndx);
				int spanIdY = cursor.getInt(spanY_ndx);
				int containerId = cursor.getInt(container_ndx);
				int itemTypeNum = cursor.getInt(itemType_ndx);
				cursor.getString(intent_ndx);
				String widgetClassName = null;
				String widgetPackageName = null;
				if (itemTypeNum == 4) {
					AppWidgetProviderInfo widgetProviderInfo = widgetManager.getAppWidgetInfo(widgetId);
					if (widgetProviderInfo != null && widgetProviderInfo.provider != null) {
						widgetClassName = widgetProviderInfo.provider.getClassName();
						widgetPackageName = widgetProviderInfo.provider.getPackageName();
					}
				} else if (itemTypeNum == 5) {
					widgetPackageName = "com.calrerex.themer";
					widgetClassName = PrefsNames.getThemeNameById(widgetId);
				} else {
					widgetClassName = null;
				}

				if (widgetPackageName == null || widgetClassName == null || widgetClassName.isEmpty()) {
					continue;
				}
				Logger.logDebug(TAG, String.format("Found widget: %s , %s", widgetPackageName, widgetClassName));
				if (screenId >= screenCount) {
					continue;
				}
				// Rewrites the row in the copy so the saved database refers to the widget only by
				// its temporary id, which matches the id stored in widgets.xml.
				db.execSQL("update favorites set intent='', appWidgetId=" + tempId + " where _id=" + id);
				LauncherWidgetInfo widgetInfo = new LauncherWidgetInfo(tempId, screenId, cellIdX, cellIdY, spanIdX,
						spanIdY, containerId, widgetPackageName, widgetClassName);
				widgetInfo.widgetId = widgetId;
				widgets.add(widgetInfo);
				tempId--;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// Removes type 4 rows that were skipped above, because only those still carry a positive
		// id. With three widgets where the second has no provider, the first gets -1, the third
		// gets -2, and the second is deleted here.
		String statement = "delete from favorites where " + itemType + "=4 AND " + appWidgetId + ">0";

		try {
			db.execSQL(statement);
		} catch (Exception ex) {
			Log.e(TAG, "" + ex.getMessage());
		}
		db.close();
		String settingsFile = "widgets";
		// widgets.xml is written before the provider filter below, so it lists every rewritten
		// widget. The returned list keeps only the widgets that WidgetProviders knows, and only
		// those are bound for a configuration dump.
		SettingsXml.writeWidgets(settingsFile, StorageDirs.getTmpDir(), widgets);
		for (Iterator<LauncherWidgetInfo> iterator = widgets.iterator(); iterator.hasNext();) {
			LauncherWidgetInfo w = iterator.next();

			if (WidgetProviders.findProvider(w.packageName, w.providerClass) == null) {
				// drop widgets without a known provider
				iterator.remove();
			}
		}

		return widgets;
	}

	/**
	 * Copies MyThemes/<name>/entitlement.json to SavedThemes/<name>.json. It returns false when
	 * the theme folder or the file is missing or the copy throws.
	 */
	private boolean copyEntitlement(String fileName) {
		String path = StorageDirs.getMyThemesDir() + "/" + fileName;
		File folder = new File(path);
		boolean success = false;
		String entitlementPath = path + "/entitlement.json";
		String newPath = StorageDirs.getSavedThemesDir() + "/" + fileName + ".json";

		File entitlementFile = new File(entitlementPath);
		if (folder.exists() && entitlementFile.exists()) {
			try {
				FileUtils.copyFileByPath(entitlementFile.getAbsolutePath(), newPath);
				success = true;
			} catch (IOException e) {
				Logger.logError(TAG, "error", e);
			}
		}

		return success;
	}

	/**
	 * Copies the assets folder of the theme named by "current_theme" into the backup. A theme
	 * without an assets folder counts as success; only a copy IOException fails.
	 */
	private boolean copyAssets(String path) {
		SharedPreferences p = this.getSharedPreferences(PrefsNames.getPrefsName(), Context.MODE_MULTI_PROCESS);
		String currentTheme = p.getString("current_theme", "");
		String sourcePath = StorageDirs.getMyThemesDir() + "/" + currentTheme + "/assets";
		File sourceFiles = new File(sourcePath);
		String targetPath = path + "/assets";
		File targetFiles = new File(targetPath);

		if (sourceFiles.exists()) {
			try {
				FileUtils.copyRecursive(sourceFiles, targetFiles);
			} catch (IOException e) {
				Logger.logError(TAG, "error", e);
				return false;
			}
		}

		return true;
	}

	/**
	 * Restores an unpacked theme from MyThemes/<fileName>. Preferences come first, then the
	 * database, then the wallpapers. Only after all three succeed is "current_theme" set to this
	 * name. Every failure goes through finishApply(false), which rolls back from the restore
	 * point.
	 */
	private void restoreBackup(String fileName, boolean themeSwitch) {
		Log.i(TAG, "Preparing to restore a backup from: " + fileName);
		String userPrefsPath;
		userPrefsPath = StorageDirs.getMyThemesDir() + "/" + fileName;

		File file = new File(userPrefsPath);
		if (!file.isDirectory()) {
			finishApply(false);
		} else {
			Log.i(TAG, "Restoring the user preferences");
			if (!restorePreferences(userPrefsPath)) {
				finishApply(false);
			} else {
				// Runs after the preference file has been written, so the default transparency is
				// added only when the restored settings did not contain one.
				ensureTransparencySetting();
				Log.i(TAG, "Restoring the launcher database");
				if (!restoreDatabase(userPrefsPath)) {
					finishApply(false);
				} else {
					Log.i(TAG, "restoring the wallpaper");
					if (!restoreWallpapers(userPrefsPath, fileName)) {
						finishApply(false);
					} else {
						settingsHolder.release();
						SharedPreferences p = this.getSharedPreferences(PrefsNames.getPrefsName(), Context.MODE_MULTI_PROCESS);
						Editor edit = p.edit();
						edit.putString("current_theme", fileName);
						edit.commit();
						finishApply(true);
					}
				}
			}
		}
	}

	/**
	 * After a successful apply, the rollback data is no longer needed: this deletes the external
	 * root directory given by the superwidget StorageDirs and the launcher_bu copy of the previous
	 * database.
	 */
	private void cleanupAfterRestore() {
		String path = com.calrerex.superwidget.storage.StorageDirs.getRootDirPathExternal(this);
		Logger.logDebug(TAG, "sdcard path=" + path);
		if (path != null && !path.isEmpty()) {
			FileUtils.deleteRecursive(path);
		}
		FileUtils.deleteFile(StorageDirs.getAppDataDir() + "/databases/" + "launcher_bu");
	}

	/**
	 * On failure, the previous theme files are put back; on success, the theme colors are
	 * broadcast and the rollback data is deleted. The completion broadcast is sent only while the
	 * tutorial state equals 2.
	 */
	private void finishApply(boolean success) {
		Log.i(TAG, "Done applying theme successful: " + success);
		if (!success) {
			restoreCurrentTheme();
		} else {
			sendTaskerVariables();
		}
		if (PrefsNames.getTutorialState() == 2) {
			Intent broadcastIntent = new Intent();
			broadcastIntent.setAction("com.calrerex.themer.ACTION_APPLY_THEME_COMPLETE");
			broadcastIntent.putExtra("com.calrerex.themer.EXTRA_APPLY_THEME_SUCCESS", success);
			this.sendBroadcast(broadcastIntent);
		}

		if (success) {
			cleanupAfterRestore();
		}
		Log.i(TAG, "Preparing to force exit backuprestore process in 5s");
	}

	/**
	 * Sends the background, primary and secondary theme colors as two parallel string arrays of
	 * names and values. Each color is formatted as eight hex digits, so opaque red 0xFFFF0000
	 * becomes "#FFFF0000".
	 */
	private void sendTaskerVariables() {
		// pass the current theme colors to Qualevik as Tasker variables
		Intent intent = new Intent();
		intent.setAction("org.qualevik.zw.action.TASKERVAR");
		Bundle vars = new Bundle();
		ArrayList<String> var_names = new ArrayList<String>();
		ArrayList<String> var_values = new ArrayList<String>();
		var_names.add("background_color");
		String s = String.format("#%08X", ThemePreferences.getThemeBackgroundColor(this)
				& 0xFFFFFFFF);
		var_values.add(s);

		var_names.add("primary_color");
		s = String.format("#%08X", ThemePreferences.getThemePrimaryColor(this)
				& 0xFFFFFFFF);
		var_values.add(s);

		var_names.add("secondary_color");
		s = String.format("#%08X", ThemePreferences.getThemeSecondaryColor(this)
				& 0xFFFFFFFF);
		var_values.add(s);
		vars.putStringArray("org.qualevik.zw.tasker.var.extra.STRING_VAR_ARRAY",
				var_names.toArray(new String[] {}));
		vars.putStringArray("org.qualevik.zw.tasker.var.extra.STRING_TEXT_ARRAY",
				var_values.toArray(new String[] {}));
		intent.putExtra("org.qualevik.zw.tasker.var.extra.BUNDLE", vars);
		this.sendBroadcast(intent);

	}

	/**
	 * Resets the temp directory, so compressBackup must already have run. The action is included
	 * so receivers can tell a store export from a saved theme.
	 */
	private void broadcastBackupComplete(String fileName, boolean successful) {
		// Reset the tmp folder at the end of our backup
		StorageDirs.resetTmpDir();

		Log.i(TAG, "Saving theme successful: " + successful);

		Intent intent = new Intent();
		intent.setAction("com.calrerex.themer.ACTION_BACKUP_COMPLETE");
		intent.putExtra("fileName", fileName);
		intent.putExtra("com.calrerex.themer.EXTRA_BACKUP_THEME_SUCCESS", successful);
		intent.putExtra("extra_backup_restore", action);

		this.sendBroadcast(intent);
	}

	/**
	 * Writes the default transparency only when the key is absent, so a value restored from the
	 * theme is never overwritten.
	 */
	private void ensureTransparencySetting() {
		SharedPreferences p = this.getSharedPreferences("com.calrerex.themer_launcher_settings_preferences",
				Context.MODE_MULTI_PROCESS);
		boolean defaultTransparency = TransparencyHelper.isDefaultTransparency(this);

		if (!p.contains("com.calrerex.themer.notification_bar_transparency")) {
			p.edit().putBoolean("com.calrerex.themer.notification_bar_transparency", defaultTransparency).commit();
			Logger.logDebug("PreferencesProvider", "set transparency " + defaultTransparency);
		}
	}

	/**
	 * Works on the launcher.db of the unpacked theme before restoreDatabase copies it into place.
	 * It maps each itemType 4 row's _id to its stored appWidgetId, which is the temporary id from
	 * the backup, and finds the matching entry in widgets.xml. Rows for two specific provider
	 * classes become itemType 5 rows whose intent holds the class name. When an authority was
	 * passed, shortcuts from that provider are then imported into the same database.
	 */
	private void restoreWidgetFavorites(String settingsDir) {
		Cursor cursor = null;
		String favoritesDatabase = settingsDir + "/launcher.db";
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(favoritesDatabase), null);
		String widgetsSettings = settingsDir + "/widgets.xml";
		ArrayList<LauncherWidgetInfo> widgets = new ArrayList<LauncherWidgetInfo>();
		File f = new File(widgetsSettings);
		widgets = SettingsXml.readWidgets(widgetsSettings);
		ArrayList<String[]> idMapping = new ArrayList<String[]>();
		try {
			cursor = db.rawQuery("select * from favorites where itemType=4", null);

			while (cursor.moveToNext()) {
				int _id = cursor.getColumnIndexOrThrow("_id");
				int appWidgetId = cursor.getColumnIndexOrThrow("appWidgetId");
				int id = cursor.getInt(_id);
				int widgetId = cursor.getInt(appWidgetId);
				String[] mapping = new String[2];
				mapping[0] = "" + id;
				mapping[1] = "" + widgetId;
				idMapping.add(mapping);
			}
		} catch (Exception ex) {
			Logger.logDebug(TAG, "" + ex.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		for (String[] mapping : idMapping) {
			String id = mapping[0];
			String widgetId = mapping[1];
			// The lookup key is the row's stored appWidgetId, the same temporary id that
			// loadWidgetsFromDatabase gave the widget.
			LauncherWidgetInfo widget = LauncherWidgetInfo.findById(Integer.parseInt(widgetId), widgets);
			if (widget.providerClass.equals("de.prinomex.rssWidget.Widget")) {
				// flag that a widget permission is needed
				SharedPreferences p = this.getSharedPreferences("com.calrerex.themer.prefs", Context.MODE_MULTI_PROCESS);
				Editor edit = p.edit();
				edit.putBoolean("need_widget_permission", true);
				edit.commit();
			}
			String widgetClass = widget.providerClass;
			if (widgetClass.equals("com.calrerex.superwidget.widget.MCSWidgetProvider_1_1") || widgetClass.equals("org.qualevik.zwthemer.QualevikWidgetProvider")) {
				String statement = "UPDATE favorites set itemType=5, intent='" + widget.providerClass
						+ "', appWidgetId=" + widgetId + " where _id=" + id;
				try {
					db.execSQL(statement);
				} catch (Exception ex) {
					Log.e(TAG, "" + ex.getMessage());
				}
			}
		}

		if (authority != null) {
			applyThemeFavorites(db);
		}

		db.close();
		return;
	}

	/**
	 * Imports shortcuts and folders (itemType < 3) from the favorites of the content provider at
	 * authority into the theme database, placing them on new screens after the existing ones.
	 * Databases below version 13 first get the iconSettings column with its default. The version
	 * is set to 13 in the finally block, so it is also set when the ALTER fails.
	 */
	private void applyThemeFavorites(SQLiteDatabase db) {
		if (db.getVersion() < 13) {
			db.beginTransaction();
			try {
				db.execSQL("ALTER TABLE favorites ADD COLUMN iconSettings TEXT DEFAULT " + IconSettings.toJsonQuoted(IconSettings.createFillDefault()) + ";");
				db.setTransactionSuccessful();
			} catch (SQLiteException e) {
				Log.e(TAG, e.getMessage(), e);
			} finally {
				db.endTransaction();
				db.setVersion(13);
			}
		}

		int numScreens = HomescreenPreferences.getNumHomeScreens(this);
		int cellCountX = HomescreenPreferences.getCellCountX(this);
		int cellCountY = HomescreenPreferences.getCellCountY(this);
		int marginX = HomescreenPreferences.getMarginX(this);
		int marginY = HomescreenPreferences.getMarginY(this);

		int currentCellY = 0;
		int currentCellX = 0;

		// The span that each imported top-level item occupies, computed from the screen
		// dimensions, the grid and the margins; placement and the screen count below both step by
		// it.
		int[] cellSpan = CellLayout.computeCellSpan(DensityUtils.getDimensions()[0], DensityUtils.getDimensions()[1], cellCountX,
				cellCountY, marginX, marginY);
		Hashtable<Long, BaseItem> folders = new Hashtable<Long, BaseItem>();
		ArrayList<BaseItem> itemsWithoutFolders = new ArrayList<BaseItem>();
		ArrayList<String> existingShortcuts = loadExistingShortcuts(db);
		Set<Long> referenceParents = new HashSet<Long>();

		// New ids start after the highest existing _id. maxFavoriteId is called before the try
		// block, so an exception it throws is not caught here.
		long maxId = maxFavoriteId(db);
		ContentResolver contentResolver = getContentResolver();
		Uri uri = Uri.parse("content://" + authority + "/favorites?notify=true");

		Log.i(TAG, "Existing Shortcuts in theme: " + existingShortcuts.size());
		int count = 0;
		Cursor settingsCursor = null;
		try {
			settingsCursor = contentResolver.query(uri, null, "itemType<3", null, null);
			// With no cursor, count stays 0 and no screens are added; the finally block still
			// runs.
			if (settingsCursor == null) {
				return;
			}
			if (settingsCursor.moveToFirst()) {
				long i = maxId + 1;

				do {
					BaseItem item = new BaseItem(settingsCursor);
					// Skips shortcuts to other themes and any item whose title the theme already
					// has, so a repeated apply does not duplicate icons.
					if ((item.intent != null && item.intent.contains("ACTION_THEMER"))
							|| (item.title != null && existingShortcuts.contains(item.title))) {
						// this is a shortcut to another theme or an existing
						// shortcut
						continue;
					}
					if (item.intent != null) {
						// Any item with an intent also has its itemType reset to 0, so it can
						// never be treated as a folder below.
						item.intent = item.intent.replace("l.profile=0;", ""); // remove profile from intents
						item.itemType = 0;
					}
					boolean cascadingInsert = false;
					// Folders, and items inside a container other than -100 or -101, are deferred.
					// Only top-level items are placed in this loop.
					if (item.itemType == 2) {
						folders.put(item.id, item);
						cascadingInsert = true;
					} else {
						if (item.container == -100L
								|| item.container == -101L) {
							item.container = -100L;
							item.cellX = currentCellX;
							item.cellY = currentCellY;
							item.screen = numScreens;
							item.spanX = cellSpan[0];
							item.spanY = cellSpan[1];
							count++;
						} else {
							itemsWithoutFolders.add(item);
							referenceParents.add(item.container);
							cascadingInsert = true;
						}
					}

					// Placement is row-major starting at screen numScreens. With a 4x4 grid and a
					// 2x2 span, items go to (0,0), (2,0), (0,2) and (2,2); after the fourth item
					// the row reaches 4, and 4 + 2 > 4 moves placement to the next screen at
					// (0,0).
					if (!cascadingInsert) {
						insertFavorite(item, i, db);
						currentCellX += cellSpan[0];
						if (currentCellX + cellSpan[0] > cellCountX) {
							currentCellY += cellSpan[1];
							currentCellX = 0;
						}
						if (currentCellY + cellSpan[1] > cellCountY) {
							numScreens++;
							currentCellY = 0;
						}
						i++;
					}
				} while (settingsCursor.moveToNext());

				// Only folders that at least one imported item refers to are inserted, placed
				// after the top-level items. HashSet iteration order is unspecified, so folder
				// order can differ from the source.
				for (long referenceParent : referenceParents) {
					BaseItem item = folders.get(referenceParent);
					if (item == null) {
						continue;
					}
					item.container = -100L;
					item.cellX = currentCellX;
					item.cellY = currentCellY;
					item.screen = numScreens;
					item.spanX = cellSpan[0];
					item.spanY = cellSpan[1];
					count++;
					insertFavorite(item, i, db);
					currentCellX += cellSpan[0];
					if (currentCellX + cellSpan[0] > cellCountX) {
						currentCellY += cellSpan[1];
						currentCellX = 0;
					}
					if (currentCellY + cellSpan[1] > cellCountY) {
						numScreens++;
						currentCellY = 0;
					}
					// The folder's new id is stored back so that its children below are linked to
					// the inserted row rather than to the source id.
					item.id = i;
					folders.put(referenceParent, item);
					i++;
				}

				// Children are inserted with span 1x1 and their container remapped to the new
				// folder id; a child whose container is not a known folder is not inserted.
				for (BaseItem item : itemsWithoutFolders) {
					if (folders.containsKey(item.container)) {
						BaseItem folder = folders.get(item.container);
						item.container = folder.id;
						item.cellX = currentCellX;
						item.cellY = currentCellY;
						item.screen = numScreens;
						item.spanX = 1;
						item.spanY = 1;
						insertFavorite(item, i, db);
						i++;
					}
				}

			}
		} catch (Exception e) {
			Logger.logError(TAG, "Error importing icons", e);
		} finally {
			if (settingsCursor != null) {
				settingsCursor.close();
			}
		}
		// Adds enough screens for the placed items. With 2x2 spans on a 4x4 grid, itemsPerScreen
		// is 2 * 2 = 4, so 5 items give 5 / 4 = 1 plus 1 for the remainder, which is 2 new
		// screens.
		if (count > 0) {
			int itemsPerScreen = cellCountX / cellSpan[0]
					* (cellCountY / cellSpan[1]);
			int newScreens = count / itemsPerScreen;
			if (count % itemsPerScreen > 0) {
				newScreens++;
			}
			getSharedPreferences("com.calrerex.themer_launcher_settings_preferences", Context.MODE_MULTI_PROCESS).edit()
					.putInt("com.calrerex.themer.num_home_screens", HomescreenPreferences.getNumHomeScreens(this) + newScreens)
			.commit();

			Log.i(TAG, count + " icons were imported from previous launcher adding " + newScreens + " homescreens");
			wallpaperImported = true;
		}
	}

	/**
	 * Returns the titles of the theme's own rows with itemType < 3 that have an intent not
	 * pointing to another theme; the import skips source items with these titles.
	 */
	private ArrayList<String> loadExistingShortcuts(SQLiteDatabase db) {
		Cursor cursor = null;
		ArrayList<String> list = new ArrayList<String>();

		String statement = "select * from favorites where itemType<3";
		try {
			cursor = db.rawQuery(statement, null);

			while (cursor.moveToNext()) {
				BaseItem f = new BaseItem(cursor);
				if (f.intent != null
						&& !f.intent.contains("ACTION_THEMER")) {
					// a regular shortcut, not one to another theme
					list.add((String) f.title);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "Exception reading existing shortcuts from theme to apply", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * Writes the item's fields, then sets title, intent, the new _id and the icon bytes.
	 * insertOrThrow lets a failed insert end the import through the caller's catch.
	 */
	private void insertFavorite(BaseItem fav, long id, SQLiteDatabase db) {
		ContentValues contentValues = new ContentValues();
		fav.writeTo(contentValues);
		contentValues.put("title", (String) fav.title);
		contentValues.put("intent", fav.intent);
		contentValues.put("_id", id);
		contentValues.put("icon", fav.iconBytes);
		db.insertOrThrow("favorites", null, contentValues);

	}

	/**
	 * Returns MAX(_id) from favorites and throws when the query yields no row.
	 */
	private long maxFavoriteId(SQLiteDatabase db) {
		long currentMaxId = -1;
		Cursor c = db.rawQuery("SELECT MAX(_id) FROM favorites", null);
		if ((c != null) && (c.moveToNext())) {
			currentMaxId = c.getLong(0);
		}
		if (c != null) {
			c.close();
		}
		if (currentMaxId == -1) {
			throw new RuntimeException("Error: could not query max id");
		}
		return currentMaxId;
	}

	/**
	 * Sets the current theme aside before an apply. The MyThemes and prefs directories are moved
	 * into the temp directory, and the two shared preference XML files are copied there.
	 * restoreCurrentTheme reverses these same paths. A copy failure is only logged. Returns the
	 * new MyThemes/<fileName> directory, or null if it cannot be created.
	 */
	private String createRestorePoint(String fileName) {
		Log.i(TAG, "Creating restore point before applying theme");
		File f1 = new File(StorageDirs.getTmpDir() + "/backupMyThemes");
		File f2 = new File(StorageDirs.getMyThemesDir());
		f2.renameTo(f1);
		f1 = new File(StorageDirs.getTmpDir() + "/backupWP");
		f2 = new File(StorageDirs.getPrefsDir());
		f2.renameTo(f1);
		f1 = new File(StorageDirs.getTmpDir() + "/backupSP");
		f2 = new File(StorageDirs.getAppDataDir() + "/shared_prefs/" + PrefsNames.getPrefsName() + ".xml");
		File f3 = new File(StorageDirs.getTmpDir() + "/backupLP");
		File f4 = new File(StorageDirs.getAppDataDir()
				+ "/shared_prefs/com.calrerex.themer_launcher_settings_preferences.xml");
		try {
			FileUtils.copyFile(f2, f1);
			FileUtils.copyFile(f4, f3);
		} catch (IOException e) {
			Logger.logError(TAG, "error", e);
		}
		String pathToThemeDir = StorageDirs.getMyThemesDir() + "/" + fileName;
		f2 = new File(pathToThemeDir);
		// mkdirs returns false when the directory already exists, so isDirectory accepts an
		// existing folder.
		if (!f2.mkdirs() && !f2.isDirectory()) {
			pathToThemeDir = null;
		}
		return pathToThemeDir;
	}

	/**
	 * Undoes createRestorePoint. The current MyThemes and prefs directories are deleted, the moved
	 * copies are renamed back, launcher_bu replaces launcher.db if it exists, and the two shared
	 * preference files are copied back.
	 */
	private void restoreCurrentTheme() {
		Log.i(TAG, "Restoring current theme after applied theme failed");
		FileUtils.deleteRecursive(StorageDirs.getMyThemesDir());
		FileUtils.deleteRecursive(StorageDirs.getPrefsDir());
		File f1 = new File(StorageDirs.getTmpDir() + "/backupMyThemes");
		File f2 = new File(StorageDirs.getMyThemesDir());
		f1.renameTo(f2);
		f1 = new File(StorageDirs.getTmpDir() + "/backupWP");
		f2 = new File(StorageDirs.getPrefsDir());
		f1.renameTo(f2);
		// put the previous database back
		f1 = new File(StorageDirs.getAppDataDir() + "/databases/launcher.db");
		f2 = new File(StorageDirs.getAppDataDir() + "/databases/launcher_bu");
		if (f2.exists()) {
			f2.renameTo(f1);
		}
		f1 = new File(StorageDirs.getTmpDir() + "/backupSP");
		f2 = new File(StorageDirs.getAppDataDir() + "/shared_prefs/" + PrefsNames.getPrefsName() + ".xml");
		File f3 = new File(StorageDirs.getTmpDir() + "/backupLP");
		File f4 = new File(StorageDirs.getAppDataDir()
				+ "/shared_prefs/com.calrerex.themer_launcher_settings_preferences.xml");
		try {
			FileUtils.copyFile(f1, f2);
			FileUtils.copyFile(f3, f4);
		} catch (IOException e) {
			Logger.logError(TAG, "error", e);
		}

	}

	/**
	 * Unpacks <fileName>.zip from the exported directory into a new theme folder. For "default",
	 * the zip is deleted after unpacking and wall0.png is copied from the app assets into the
	 * theme.
	 */
	private void applyExportedTheme(String fileName) {
		Log.i(TAG, "Preparing to apply exported theme: " + fileName);
		String pathToThemeDir = createRestorePoint(fileName);
		Logger.logDebug(TAG, "pathToThemeDir =" + pathToThemeDir);
		if (pathToThemeDir == null
				|| !ZipUtils.unzipFile(pathToThemeDir, fileName + ".zip", StorageDirs.getExportedZipDir())) {
			finishApply(false);
		} else {
			if ("default".equals(fileName)) {
				FileUtils.deleteFile(StorageDirs.getExportedZipDir() + "/default.zip");
				FileUtils.copyAssetToFile(this, "wall0.png", new File(pathToThemeDir + "/wall0.png"));
			}
			restoreBackup(fileName, true);
		}
	}

	/**
	 * Copies <fileName>.zip in the download directory to data.themer, the name applyStoreTheme
	 * unpacks, and then takes the store path.
	 */
	private void applyBackupZip(String fileName) {
		try {
			FileUtils.copyFileByPath(StorageDirs.getTmpDownloadDir() + "/" + fileName + ".zip",
					StorageDirs.getTmpDownloadDir() + "/" + "data.themer");
		} catch (IOException e) {
			Logger.logError(TAG, "error", e);
			finishApply(false);
			return;
		}
		applyStoreTheme(fileName);
	}

	/**
	 * Unpacks data.themer from the download directory into a new theme folder and copies
	 * entitlement.json next to it; a missing entitlement fails the apply and triggers rollback.
	 */
	private void applyStoreTheme(String fileName) {
		Log.i(TAG, "Preparing to apply pristine store theme: " + fileName);
		String pathToThemeDir = createRestorePoint(fileName);
		if (pathToThemeDir == null
				|| !ZipUtils.unzipFile(pathToThemeDir, "data.themer", StorageDirs.getTmpDownloadDir())) {
			finishApply(false);
		} else {
			try {
				String source = StorageDirs.getTmpDownloadDir() + "/entitlement.json";
				String dest = pathToThemeDir + "/entitlement.json";
				FileUtils.copyFileByPath(source, dest);
			} catch (IOException e) {
				Logger.logError(TAG, "error", e);
				finishApply(false);
				return;
			}
			restoreBackup(fileName, true);
		}
	}

	/**
	 * Replaces the prefs directory with every file in the theme folder that WallpaperFileFilter
	 * accepts, recording the destination paths in copy order. After an icon import, the wallpaper
	 * <fileName>.png is copied as wall<N>.png, where N is the number of restored files: three
	 * restored files give wall3.png. The "wallpaper" set is saved only when every theme file was
	 * copied; a failed extra copy is only logged.
	 */
	private boolean restoreWallpapers(String pathToLoad, String fileName) {
		SharedPreferences p = this.getSharedPreferences(PrefsNames.getPrefsName(), Context.MODE_MULTI_PROCESS);
		String pathToSave = StorageDirs.getPrefsDir();
		String[] filesToRestore;
		boolean success = true;
		// Clear the current wallpapers out
		FileUtils.deleteRecursive(StorageDirs.getPrefsDir());
		new File(StorageDirs.getPrefsDir()).mkdirs();
		filesToRestore = new File(pathToLoad).list(new WallpaperFileFilter(this));

		// and copy the new wallpapers to the launcher directory
		Set<String> wallpapers = new LinkedHashSet<String>();
		for (int i = 0; i < filesToRestore.length; i++) {
			String source = pathToLoad + "/" + filesToRestore[i];
			String dest = pathToSave + "/" + filesToRestore[i];
			new File(dest).delete();
			try {
				FileUtils.copyFileByPath(source, dest);
			} catch (IOException e) {
				Logger.logError(TAG, "error", e);
				success = false;
			}
			wallpapers.add(dest);
		}

		int screen = filesToRestore.length;
		String wallSource = StorageDirs.getWallpaperDir() + "/" + fileName + ".png";

		if (wallpaperImported) {
			if (FileUtils.exists(wallSource)) {
				try {
					String wallDest = pathToSave + "/wall" + screen + ".png";
					FileUtils.copyFileByPath(wallSource, wallDest);
					wallpapers.add(wallDest);
				} catch (IOException e) {
					Logger.logError(TAG, "error", e);
				}
			}
		}
		if (success) {
			Editor edit = p.edit();
			edit.remove("wallpaper");
			edit.putStringSet("wallpaper", wallpapers);
			edit.commit();
		}
		return success;
	}

	/**
	 * Copies the wallpaper files named in the "wallpaper" preference set into the backup. A
	 * missing set means there is nothing to copy and counts as success. defaultScreen is one less
	 * than the stored default home screen, for comparison with the zero-based index in the file
	 * name.
	 */
	private boolean backupWallpapers(String pathToSave) {
		SharedPreferences p = this.getSharedPreferences(PrefsNames.getPrefsName(), Context.MODE_MULTI_PROCESS);
		int numScreens = HomescreenPreferences.getNumHomeScreens(this);
		int defaultScreen = HomescreenPreferences.getDefaultHomeScreen(this) - 1;
		boolean multiScreenWallpaper = HomescreenPreferences.isWallpaperScrolling(this);
		boolean multiWallpaperMode = HomescreenPreferences.isWallpaperMultiMode(this);
		Set<String> wallpapers = p.getStringSet("wallpaper", null);
		if (wallpapers == null) {
			return true;
		}
		for (String wallpaperFile : wallpapers) {
			// wall0.png - we will get 0
			int screen = Integer.valueOf(""
					+ wallpaperFile.charAt(wallpaperFile.length() - 5));
			// In multi-wallpaper mode without scrolling, only the default screen's wallpaper is
			// kept.
			if (multiWallpaperMode && !multiScreenWallpaper && screen != defaultScreen) {
				// we are in multi wallpaper and we are not in multi screen
				continue;
			}
			if (screen >= numScreens) {
				continue;
			}
			try {
				FileUtils.copyFileByPath(wallpaperFile,
						pathToSave + "/" + new File(wallpaperFile).getName());
			} catch (IOException e) {
				Logger.logError(TAG, "error", e);
				return false;
			}
		}
		return true;
	}

	/**
	 * Collects the BackupItems of the preference fragments with ids 0, 1, 3, 6, 7, 5 and 8, in
	 * that order. All of them share settingsHolder and dataStore. The list is written as
	 * "launchersettings" in path.
	 */
	private boolean savePreferences(String path) {
		boolean success;
		ArrayList<BackupItem> settings = new ArrayList<BackupItem>();

		// Load the preference settings into our array
		BasePreferenceFragment fragment;
		fragment = (BasePreferenceFragment) PreferenceFragmentFactory
				.createFragment(this, 0);
		settings.addAll(fragment.loadItems(this, settingsHolder, dataStore));

		fragment = (BasePreferenceFragment) PreferenceFragmentFactory
				.createFragment(this, 1);
		settings.addAll(fragment.loadItems(this, settingsHolder, dataStore));

		fragment = (BasePreferenceFragment) PreferenceFragmentFactory
				.createFragment(this, 3);
		settings.addAll(fragment.loadItems(this, settingsHolder, dataStore));

		fragment = (BasePreferenceFragment) PreferenceFragmentFactory
				.createFragment(this, 6);
		settings.addAll(fragment.loadItems(this, settingsHolder, dataStore));

		fragment = (BasePreferenceFragment) PreferenceFragmentFactory
				.createFragment(this, 7);
		settings.addAll(fragment.loadItems(this, settingsHolder, dataStore));

		fragment = (BasePreferenceFragment) PreferenceFragmentFactory
				.createFragment(this, 5);
		settings.addAll(fragment.loadItems(this, settingsHolder, dataStore));

		fragment = (BasePreferenceFragment) PreferenceFragmentFactory
				.createFragment(this, 8);
		settings.addAll(fragment.loadItems(this, settingsHolder, dataStore));

		Logger.logDebug(BackupRestoreService.class.getSimpleName(), "Saving these preferences:");
		for (BackupItem i : settings) {
			Logger.logDebug(BackupRestoreService.class.getSimpleName(), i.toString());
		}
		String fileName = "launchersettings";
		success = SettingsXml.writeSettings(fileName, path, settings);

		return success;
	}

	/**
	 * Reads "launchersettings" from the theme folder. When that returns null, it merges whichever
	 * of "homescreen", "folders" and "dock" exist. The entries go into restoreKeys and
	 * restoreValues and are written as the launcher settings shared preference file. An empty list
	 * still writes a file, with empty arrays.
	 */
	private boolean restorePreferences(String pathToLoad) {
		boolean success;
		List<SettingEntry> settings;
		List<SettingEntry> tmp;
		String fileName;
		String settingsPath = "com.calrerex.themer_launcher_settings_preferences";
		fileName = "launchersettings";
		settings = SettingsXml.readSettings(fileName, pathToLoad);
		List<SettingEntry> mergedSettings = new ArrayList<SettingEntry>();
		// fall back to the separate homescreen, folders and dock files
		if (settings == null) {
			fileName = "homescreen";
			tmp = SettingsXml.readSettings(fileName, pathToLoad);
			List<SettingEntry> folders = SettingsXml.readSettings("folders", pathToLoad);
			List<SettingEntry> dock = SettingsXml.readSettings("dock", pathToLoad);
			if (tmp != null) {
				mergedSettings.addAll(tmp);
			}
			if (folders != null) {
				mergedSettings.addAll(folders);
			}
			if (dock != null) {
				mergedSettings.addAll(dock);
			}
		} else {
			mergedSettings.addAll(settings);
		}
		settings = mergedSettings;

		logPreferences(settings);

		restoreKeys = new String[settings.size()];
		restoreValues = new Object[settings.size()];
		ListIterator<SettingEntry> iterator = settings.listIterator();
		int j = 0;
		Logger.logDebug(TAG, "Restoring these preferences:");
		// Keeps the array index in step with the list position, so entry k becomes key k and value
		// k.
		while (iterator.hasNext()) {
			int i = j;
			SettingEntry e = iterator.next();
			Logger.logDebug(TAG, e.name + ":" + e.value);
			restoreKeys[i] = e.name;
			restoreValues[i] = e.value;
			j = i + 1;
		}
		success = SettingsXml.writeMap(StorageDirs.getAppDataDir() + "/shared_prefs/" + settingsPath,
				restoreKeys, restoreValues);

		return success;
	}

	/**
	 * The theme's database is edited first by restoreWidgetFavorites. Then the live launcher.db is
	 * renamed to launcher_bu, which restoreCurrentTheme uses on failure and cleanupAfterRestore
	 * deletes on success. Finally, the theme database is copied into place. Only IO exceptions are
	 * caught here.
	 */
	private boolean restoreDatabase(String pathToLoad) {
		boolean success = false;
		try {
			restoreWidgetFavorites(pathToLoad);

			// backup current database and try to restore it if this fails
			File f1 = new File(StorageDirs.getAppDataDir() + "/databases/launcher.db");
			File f2 = new File(StorageDirs.getAppDataDir() + "/databases/launcher_bu");
			f1.renameTo(f2);
			f1 = new File(StorageDirs.getAppDataDir() + "/databases/launcher.db");
			if (f1.exists() && !f1.delete()) {
				Log.i(TAG, "Couldn't delete DB before switch");
			}
			FileUtils.copyFileByPath(pathToLoad + "/launcher.db", StorageDirs.getAppDataDir() + "/databases/launcher.db");
			success = true;
		} catch (FileNotFoundException e) {
			Logger.logError(TAG, "error", e);
		} catch (IOException e) {
			Logger.logError(TAG, "error", e);
		}
		return success;
	}

	private void logPreferences(List<SettingEntry> settings) {
		if (settings != null) {
			ListIterator<SettingEntry> iterator = settings.listIterator();
			while (iterator.hasNext()) {
				SettingEntry e = iterator.next();
				Log.i(TAG, "The name of the preference is: " + e.name + " | its type is: " + e.type
						+ " | and its value is = " + e.value);
			}
		}
	}

	/**
	 * Copies the live launcher.db into the backup folder; later steps edit only this copy.
	 */
	private boolean copyDatabase(String tmpSettingsFolder) {
		boolean success = false;
		try {
			FileUtils.copyFileByPath(StorageDirs.getAppDataDir() + "/databases/launcher.db", tmpSettingsFolder + "/launcher.db");
			success = true;
		} catch (FileNotFoundException e) {
			Logger.logError(TAG, "error", e);
		} catch (IOException e) {
			Logger.logError(TAG, "error", e);
		}
		return success;
	}


	/**
	 * Zips the whole temp directory as fileName, into the exported directory for a store export
	 * and into SavedThemes otherwise. This must run before broadcastBackupComplete, because that
	 * method empties the temp directory.
	 */
	private boolean compressBackup(String fileName) {
		boolean success = false;
		try {
			String fullPath;

			if (action.equals("action_export_for_store")) {
				fullPath = StorageDirs.getExportedZipDir();
			} else {
				fullPath = StorageDirs.getSavedThemesDir();
			}
			ZipUtils.zipFolder(StorageDirs.getTmpDir(), fullPath, fileName);
			success = true;
		} catch (IOException e) {
			Logger.logError(TAG, "error", e);
		} catch (IllegalArgumentException iae) {
			Logger.logError(TAG, "error", iae);
		}
		return success;
	}
}
