/*
 * Serves a SQLite database from DatabaseHelper as a content provider, and also gives the app
 * in-process helpers through the reference it registers with LauncherApplication in onCreate.
 * Every operation first turns its Uri (plus any caller selection) into a table, selection and
 * arguments through ParsedUri, then runs on the helper's writable database. Writes tell
 * ContentResolver observers through notifyIfRequested unless the Uri opts out, and query cursors
 * watch the same Uri, so open cursors get those change notices. bulkInsert groups its rows in one
 * transaction, while insertRow and deleteById can be run on a database the caller already holds.
 */
package com.calrerex.themer;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

public class LauncherProvider extends ContentProvider {
    private DatabaseHelper databaseHelper;
    static final Uri appWidgetResetUri = Uri.parse("content://com.calrerex.themer.settings/appWidgetReset");

    @Override
    public boolean onCreate() {
        // The helper is built here but the database is only opened on the first
        // getWritableDatabase call; the cast on the next line requires getContext() to be a
        // LauncherApplication.
        databaseHelper = new DatabaseHelper(getContext());
        ((LauncherApplication)getContext()).setProviderRef(this);

        return true;
    }

    @Override
    public String getType(Uri uri) {
        ParsedUri parsed = new ParsedUri(uri, null, null);
        // The type follows from whether the parsed Uri produced a selection, so a Uri that picks
        // out one row reports an item type and a bare table Uri a directory type.
        if (TextUtils.isEmpty(parsed.selection)) {
            return "vnd.android.cursor.dir/" + parsed.table;
        } else {
            return "vnd.android.cursor.item/" + parsed.table;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        ParsedUri parsed = new ParsedUri(uri, selection, selectionArgs);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(parsed.table);

        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        Cursor result = qb.query(db, projection, parsed.selection, parsed.selectionArgs,
                null, null, sortOrder);
        // Ties the cursor to this URI so notifyIfRequested on the same URI lets observers refresh it.
        result.setNotificationUri(getContext().getContentResolver(), uri);

        return result;
    }

    /** Closes the database so that the next call opens launcher.db again, after a theme replaced the file. */
    void reloadDatabase() {
        databaseHelper.close();
    }

    static long insertRow(DatabaseHelper databaseHelper, SQLiteDatabase db, String table, String nullColumnHack,
            ContentValues values) {
        // Rows must arrive with their own _id; a missing one throws, while a database failure
        // comes back as -1 from SQLiteDatabase.insert.
        if (!values.containsKey("_id")) {
            throw new RuntimeException("Error: attempting to add item without specifying an id");
        }
        return db.insert(table, nullColumnHack, values);
    }

    /**
     * Deletes straight on the database without notifyIfRequested, so no observer hears about it.
     */
    static void deleteById(SQLiteDatabase db, long id) {
        Uri uri = FavoritesUri.buildItemUri(id, false);
        ParsedUri parsed = new ParsedUri(uri, null, null);
        db.delete(parsed.table, parsed.selection, parsed.selectionArgs);
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        ParsedUri parsed = new ParsedUri(uri);
        Uri result = null;

        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        long rowId = insertRow(databaseHelper, db, parsed.table, null, initialValues);
        // Only a positive row id builds a result Uri and sends a notice; otherwise null is
        // returned and observers hear nothing.
        if (rowId > 0) {
            result = ContentUris.withAppendedId(uri, rowId);
            notifyIfRequested(result);
        }

        return result;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        ParsedUri parsed = new ParsedUri(uri);

        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (ContentValues v : values) {
                // A failed row returns 0 before setTransactionSuccessful, so the finally block
                // ends the transaction without committing and every row of the batch is rolled
                // back; no notice is sent in that case.
                if (insertRow(databaseHelper, db, parsed.table, null, v) < 0) {
                    return 0;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        // One notice for the whole batch, sent on the table Uri after the commit.
        notifyIfRequested(uri);

        return values.length;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        ParsedUri parsed = new ParsedUri(uri, selection, selectionArgs);

        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        int count = db.delete(parsed.table, parsed.selection, parsed.selectionArgs);
        // Observers are told only when at least one row changed.
        if (count > 0) {
            notifyIfRequested(uri);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ParsedUri parsed = new ParsedUri(uri, selection, selectionArgs);

        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        int count = db.update(parsed.table, values, parsed.selection, parsed.selectionArgs);
        if (count > 0) {
            notifyIfRequested(uri);
        }
        return count;
    }

    private void notifyIfRequested(Uri uri) {
        // Notifies when the notify parameter is absent or exactly "true"; for example a Uri ending
        // in ?notify=false, or any other value, changes the data silently.
        String notify = uri.getQueryParameter("notify");
        if (notify == null || "true".equals(notify)) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    public long getMaxId() {
        return databaseHelper.getMaxId();
    }

    /** The shortcut rows (on the pages, in the hotseat and in folders) that start an activity of the package. */
    java.util.ArrayList<ItemTag> getItemsByPackage(String packageName) {
        java.util.ArrayList<ItemTag> items = new java.util.ArrayList<ItemTag>();
        // Runs through this provider's own query, so only application and shortcut rows are read;
        // a folder or widget row is never matched.
        Cursor c = query(FavoritesUri.contentUri, null, "itemType=? OR itemType=?",
                new String[] { String.valueOf(ItemTag.ITEM_TYPE_APPLICATION), String.valueOf(ItemTag.ITEM_TYPE_SHORTCUT) }, null);
        try {
            while (c.moveToNext()) {
                ItemTag item = new ItemTag(c);
                // Rows without an intent are skipped, and the cursor is closed in the finally
                // block even if building an ItemTag throws.
                if (item.intent != null && packageName.equals(BaseItem.getKey(item.intent)))
                    items.add(item);
            }
        } finally {
            c.close();
        }
        return items;
    }

    /** The _id for a new favorites row. */
    public long generateNewId() {
        return databaseHelper.generateNewId();
    }

    /**
     * Joins field=value terms with OR, walking the array from its end. Example: field itemType
     * with values {1, 4} gives "itemType=4 OR itemType=1"; an empty array gives an empty string.
     */
    static String buildOrClause(String field, int[] values) {
        StringBuilder builder = new StringBuilder();
        for (int i = values.length - 1; i >= 0; i--) {
            builder.append(field).append("=").append(values[i]);
            if (i > 0) {
                builder.append(" OR ");
            }
        }
        return builder.toString();
    }
}
