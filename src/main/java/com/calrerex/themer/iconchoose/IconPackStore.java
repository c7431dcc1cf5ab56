/*
 * Single shared access point to the icon pack database, keeping one writable connection open for
 * the life of the process. Every public call takes the lock on dbHelper and most turn failures
 * into a logged neutral result such as -1, 0, false, null or an empty list instead of throwing.
 * Icon pack rows are looked up by package name without regard to case, while app filter rows are
 * removed by exact package name. Removing a pack deletes its pack row and then all its app filter
 * rows.
 */
package com.calrerex.themer.iconchoose;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.calrerex.themer.logging.Logger;

import java.util.ArrayList;
import java.util.List;

public class IconPackStore {
    private static final String TAG = IconPackStore.class.getSimpleName();
    private SQLiteDatabase database;
    private IconPackDatabaseHelper dbHelper;
    private static IconPackStore instance = null;
    private final static Object LOCK = new Object();

    /**
     * LOCK makes sure only one instance, and so one database connection, is created even when
     * callers race.
     */
    public static IconPackStore getInstance(Context context) {

        synchronized (LOCK) {
            if (instance == null) {
                instance = new IconPackStore(context);
            }
        }
        return instance;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    private IconPackStore(Context context) {
        super();
        openDatabase(context);
    }

    private void openDatabase(Context context) {
        dbHelper = new IconPackDatabaseHelper(context);
        database = dbHelper.getWritableDatabase();
    }

    /**
     * A repeated package and activity pair breaks the UNIQUE rule, so insertOrThrow throws and -1
     * comes back; the version code stored here is whatever the caller passes.
     */
    public long insertIconPack(String packageName, String activityName, int versionCode) {
        // if the database item is already there, not inserting it.
        synchronized (dbHelper) {
            long rowId = -1;
            try {
                ContentValues initialValues = new ContentValues();
                initialValues
                        .put(IconPackDatabaseHelper.ICONPACK_PLUGIN_PACKAGE_NAME, packageName);
                initialValues.put(IconPackDatabaseHelper.ICONPACK_PLUGIN_ACTIVITY_NAME,
                        activityName);
                initialValues
                        .put(IconPackDatabaseHelper.ICONPACK_PLUGIN_VERSION_CODE, versionCode);
                rowId = database.insertOrThrow(IconPackDatabaseHelper.TABLE_ICONPACK_PLUGINS,
                        null, initialValues);
            } catch (Exception ex) {
                Logger.logError(TAG, "error", ex);
            }
            return rowId;
        }
    }

    /**
     * Every row of the package, matched without regard to case, gets the new code; the return is
     * the number of rows changed.
     */
    public int updateVersionCode(String packageName, int versionCode) {
        synchronized (dbHelper) {
            int affected = 0;
            try {
                ContentValues values = new ContentValues();
                values.put(IconPackDatabaseHelper.ICONPACK_PLUGIN_VERSION_CODE, versionCode);
                String where = IconPackDatabaseHelper.ICONPACK_PLUGIN_PACKAGE_NAME
                        + "=? COLLATE NOCASE";
                String[] whereArgs = {packageName};
                affected = database.update(IconPackDatabaseHelper.TABLE_ICONPACK_PLUGINS, values,
                        where, whereArgs);
            } catch (Exception ex) {
                Logger.logError(TAG, "error", ex);
            }

            return affected;
        }
    }

    /**
     * A null name throws before locking; any query error yields false.
     */
    public boolean hasIconPack(String packageName) {
        if (packageName == null)
            throw new IllegalArgumentException("packageName name cannot be null");
        synchronized (dbHelper) {
            try {
                String whereClause = IconPackDatabaseHelper.ICONPACK_PLUGIN_PACKAGE_NAME
                        + "=? COLLATE NOCASE";
                String[] whereParams = {packageName};
                String orderBy = IconPackDatabaseHelper.ICONPACK_PLUGIN_ACTIVITY_NAME
                        + " COLLATE NOCASE";
                Cursor cursor = database.query(IconPackDatabaseHelper.TABLE_ICONPACK_PLUGINS, null,
                        whereClause, whereParams, null, null, orderBy);
                List<IconPackInfo> plugins = cursorToIconPackList(cursor);
                cursor.close();
                if (plugins == null)
                    return false;
                if (plugins.size() > 0) {
                    return true;
                }
            } catch (Exception ex) {
                Logger.logError(TAG, "error", ex);
            }
            return false;
        }
    }


    /**
     * backNames must not be null because the log line calls toString on it before the lock is
     * taken; formUniqueName is matched against the package name column.
     */
    public int updateIconMask(String iconMaskName, float scale, String backNames, String formUniqueName) {
        Logger.logDebug(TAG, "updateIconMaskforIconPack: maskName=" + iconMaskName + "; scale=" + scale + "; backNames=" + backNames.toString());
        synchronized (dbHelper) {
            int affected = 0;
            try {
                ContentValues values = new ContentValues();
                values.put(IconPackDatabaseHelper.ICONPACK_PLUGIN_ICON_MASK_NAME, iconMaskName);
                values.put(IconPackDatabaseHelper.ICONPACK_PLUGIN_SCALE, scale);
                values.put(IconPackDatabaseHelper.ICONPACK_PLUGIN_ICON_BACK_NAME, backNames);
                String where = IconPackDatabaseHelper.ICONPACK_PLUGIN_PACKAGE_NAME
                        + "=? COLLATE NOCASE";
                String[] whereArgs = {formUniqueName};
                affected = database.update(IconPackDatabaseHelper.TABLE_ICONPACK_PLUGINS, values,
                        where, whereArgs);
            } catch (Exception ex) {
                Logger.logError(TAG, "error", ex);
            }

            return affected;
        }
    }

    /**
     * The result is removeAppFilter's: a pack whose pack row is deleted but that has no app filter
     * rows returns false.
     */
    public boolean removeIconPack(String packageName) {
        if (packageName == null)
            throw new IllegalArgumentException("Package name cannot be null");
        boolean deleted = false;
        synchronized (dbHelper) {
            try {
                // Only one row is found and deleted, the first by activity name, so other rows of
                // the same package stay.
                long identifier = getIconPackId(packageName);
                if (identifier == -1)
                    return false;
                deleted = deleteIconPackById(identifier);
                // The app filter entries are removed even when the pack row could not be deleted
                return removeAppFilter(packageName);
            } catch (Exception ex) {
                Logger.logError(TAG, "error", ex);
            }
            return deleted;
        }
    }

    /**
     * The nested synchronized block is fine when called from removeIconPack because Java monitors
     * are reentrant for the thread that holds them.
     */
    private boolean deleteIconPackById(long identifier) {
        if (identifier < 0)
            throw new IllegalArgumentException("Invalid identifier");
        synchronized (dbHelper) {
            boolean deleted = false;
            try {
                int result = database.delete(IconPackDatabaseHelper.TABLE_ICONPACK_PLUGINS, IconPackDatabaseHelper._ID + "="
                        + identifier, null);
                Log.d(TAG, "Deleted " + result + " number of launch items");
                deleted = result != 0;
            } catch (Exception ex) {
                Logger.logError(TAG, "error", ex);
            }
            return deleted;
        }
    }

    /**
     * Ordered by activity name ignoring case; on failure the empty list created above is returned.
     */
    public List<IconPackInfo> getAllIconPacks() {
        List<IconPackInfo> plugins = new ArrayList<IconPackInfo>();
        synchronized (dbHelper) {
            try {
                Cursor cursor = database.query(IconPackDatabaseHelper.TABLE_ICONPACK_PLUGINS, null,
                        null, null, null, null, "activity_name COLLATE NOCASE");
                plugins = cursorToIconPackList(cursor);
                cursor.close();
            } catch (Exception ex) {
                Logger.logError(TAG, "error", ex);
            }
            return plugins;
        }
    }

    /**
     * With several rows for one package the one whose activity name sorts first wins; null when
     * none match or the query fails.
     */
    public IconPackInfo getIconPack(String packageName) {
        if (packageName == null)
            throw new IllegalArgumentException("Package name cannot be null");
        synchronized (dbHelper) {
            try {
                String whereClause = IconPackDatabaseHelper.ICONPACK_PLUGIN_PACKAGE_NAME
                        + "=? COLLATE NOCASE";
                String[] whereParams = {packageName};
                String orderBy = IconPackDatabaseHelper.ICONPACK_PLUGIN_ACTIVITY_NAME
                        + " COLLATE NOCASE";
                Cursor cursor = database.query(IconPackDatabaseHelper.TABLE_ICONPACK_PLUGINS, null,
                        whereClause, whereParams, null, null, orderBy);
                List<IconPackInfo> plugins = cursorToIconPackList(cursor);
                cursor.close();
                if (plugins == null)
                    return null;
                if (plugins.size() > 0) {
                    return plugins.get(0);
                }
            } catch (Exception ex) {
                Logger.logError(TAG, "error", ex);
            }
            return null;
        }
    }

    /**
     * Returns -1 when nothing matches or the query fails, which removeIconPack treats as "not
     * stored".
     */
    private int getIconPackId(String packageName) {
        if (packageName == null)
            throw new IllegalArgumentException("Package name cannot be null");
        synchronized (dbHelper) {
            long identifier = -1;
            try {
                String whereClause = IconPackDatabaseHelper.ICONPACK_PLUGIN_PACKAGE_NAME
                        + "=? COLLATE NOCASE";
                String[] whereParams = {packageName};
                String orderBy = IconPackDatabaseHelper.ICONPACK_PLUGIN_ACTIVITY_NAME
                        + " COLLATE NOCASE";
                Cursor cursor = database.query(IconPackDatabaseHelper.TABLE_ICONPACK_PLUGINS, null,
                        whereClause, whereParams, null, null, orderBy);
                List<IconPackInfo> plugins = cursorToIconPackList(cursor);
                cursor.close();
                if (plugins != null && plugins.size() > 0) {
                    identifier = plugins.get(0).id;
                }
            } catch (Exception ex) {
                Logger.logError(TAG, "error", ex);
            }
            // The id is narrowed to int before being returned.
            return (int) identifier;
        }
    }

    /**
     * Only id, package name, activity name and version code are read; mask, scale and back names
     * stay at the object's defaults.
     */
    private IconPackInfo cursorToIconPack(Cursor cursor) {
        try {
            int idIndex = cursor.getColumnIndex(IconPackDatabaseHelper._ID);
            int nameIndex = cursor.getColumnIndex(IconPackDatabaseHelper.ICONPACK_PLUGIN_PACKAGE_NAME);
            // nameIndex points at the package name column and packageIndex at the activity name
            // column.
            int packageIndex = cursor.getColumnIndex(IconPackDatabaseHelper.ICONPACK_PLUGIN_ACTIVITY_NAME);
            int versionCodeIndex = cursor
                    .getColumnIndex(IconPackDatabaseHelper.ICONPACK_PLUGIN_VERSION_CODE);

            IconPackInfo plugin = new IconPackInfo();
            if (idIndex != -1) {
                plugin.id = cursor.getInt(idIndex);
            }
            if (nameIndex != -1) {
                plugin.packageName = cursor.getString(nameIndex);
            }
            if (packageIndex != -1) {
                plugin.activityName = cursor.getString(packageIndex);
            }
            if (versionCodeIndex != -1) {
                plugin.versionCode = cursor.getInt(versionCodeIndex);
            }
            return plugin;
        } catch (Exception ex) {
            Logger.logError(TAG, "error", ex);
        }
        return null;
    }

    /**
     * Walks all rows from the first; an exception ends the walk and returns the rows read so far.
     * The cursor is not closed here, so callers close it.
     */
    private List<IconPackInfo> cursorToIconPackList(Cursor cursor) {
        List<IconPackInfo> plugins = new ArrayList<IconPackInfo>();
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                IconPackInfo plugin = cursorToIconPack(cursor);
                if (plugin != null) {
                    plugins.add(plugin);
                }
                cursor.moveToNext();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return plugins;
    }

    /**
     * The caller owns the returned cursor and must close it; null means the query failed.
     */
    public Cursor getAppFilterByComponent(String appName) {
        synchronized (dbHelper) {
            Cursor cursor = null;
            try {
                // LIKE matches anywhere in component_name and, in SQLite, ignores ASCII case; "%"
                // and "_" inside appName also act as wildcards.
                String where = " WHERE " + IconPackDatabaseHelper.APP_FILTER_PLUGINS_COL_COMPONENT_NAME + " LIKE ?";
                // The name is wrapped in braces, so appName "a.b/.C" matches a stored value
                // containing "{a.b/.C}".
                String[] whereArgs = {"%{" + appName + "}%"};
                final String query = "SELECT DISTINCT " + IconPackDatabaseHelper.TABLE_APP_FILTER_PLUGINS
                        + "." +IconPackDatabaseHelper._ID +", "
                        + IconPackDatabaseHelper.APP_FILTER_PLUGINS_COL_DRAWABLE_NAME +", "
                        + IconPackDatabaseHelper.APP_FILTER_PLUGINS_COL_ICONPACK_PACKAGE_NAME
                        + " FROM "+IconPackDatabaseHelper.TABLE_APP_FILTER_PLUGINS + where
                        + " ORDER BY " + IconPackDatabaseHelper.APP_FILTER_PLUGINS_COL_ICONPACK_PACKAGE_NAME +";";
                cursor = database.rawQuery(query, whereArgs);

            } catch (Exception ex) {
                Logger.logError(TAG, "error", ex);
            }
            return cursor;
        }
    }

    /**
     * Returns false on any failure, including a repeated (component, drawable, pack) triple, and
     * unlike the other writes it logs nothing.
     */
    public boolean addAppFilter(String componentName, String iconName,
                                String favPackageName) {
        // if the database item is already there, not inserting it.
        synchronized (dbHelper) {
            boolean inserted = false;
            try {
                ContentValues initialValues = new ContentValues();
                initialValues.put(IconPackDatabaseHelper.APP_FILTER_PLUGINS_COL_COMPONENT_NAME, componentName);
                initialValues.put(IconPackDatabaseHelper.APP_FILTER_PLUGINS_COL_DRAWABLE_NAME, iconName);
                initialValues.put(IconPackDatabaseHelper.APP_FILTER_PLUGINS_COL_ICONPACK_PACKAGE_NAME, favPackageName);
                long result = database.insertOrThrow(IconPackDatabaseHelper.TABLE_APP_FILTER_PLUGINS, null, initialValues);
                if (result != -1)
                    inserted = true;
            } catch (Exception ex) {
            }
            return inserted;
        }
    }

    /**
     * Returns true only if at least one row was deleted.
     */
    private boolean removeAppFilter(String packageName) {
        synchronized (dbHelper) {
            boolean deleted = false;
            try {
                // Delete the icons for this icon pack from the database
                String whereClause = IconPackDatabaseHelper.APP_FILTER_PLUGINS_COL_ICONPACK_PACKAGE_NAME + "=?";
                String[] whereParams = { packageName };
                int result = database.delete(IconPackDatabaseHelper.TABLE_APP_FILTER_PLUGINS, whereClause, whereParams);
                Logger.logDebug(TAG, "Deleted " + result + " number of icons from app filter");
                deleted = result != 0;
            } catch (Exception ex) {
                Logger.logError(TAG, "error", ex);
            }
            return deleted;
        }
    }
}
