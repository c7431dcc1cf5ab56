/*
 * Creates and upgrades a SQLite database holding three tables: launch items, categories, and
 * most-used entries. On first creation it seeds the most-used table from up to ten recent tasks.
 * It skips tasks without a launcher intent, home launcher packages and repeated packages. On
 * upgrade it drops all three tables and recreates them. It then clears the categorization
 * preferences and starts a background thread that recategorizes everything. The public column-name
 * constants are shared with the code that reads and writes these tables.
 */
package com.calrerex.themer.categorization;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.calrerex.themer.LauncherApplication;
import com.calrerex.themer.IconUtils;
import com.calrerex.themer.storage.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class to control the categories database.
 */
public class CategoryDatabaseHelper extends SQLiteOpenHelper {

    private Context context;

    private static final String TAG = CategoryDatabaseHelper.class.getSimpleName();
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which
     * discards all stored rows.
     */
    private static final int VERSION = 4;
    private static final String DATABASE_NAME = "package_categories.db";
    public static final String APPS_TABLE_NAME = "launch_items";
    public static final String categories_table_name = "categories";
    public static final String mostused_table_name = "mostused";

    // App table columns
    public static final String item_id = "_id";
    public static final String package_name = "package_name";
    public static final String activity_name = "activity_name";
    public static final String launch_item_position = "launch_item_position";
    public static final String item_category_id = "category_id";
    public static final String package_state = "package_state";
    public static final String item_title = "item_title";

    // Category table columns
    public static final String item_category = "category";
    public static final String item_category_type = "category_type";
    public static final String item_category_position = "category_position";
    public static final String item_category_tab_position = "category_tab_position";
    public static final String item_category_visibility = "category_visibility";

    //Most used table columns
    public static final String item_mostused_title = "title";
    public static final String item_mostused_intent = "intent";
    public static final String item_mostused_pkgname = "package_name";
    public static final String item_mostused_count = "count";
    public static final String item_mostused_lastused = "timestamp";

    CategoryDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The same package and activity may appear once per category id; inserting an exact
        // duplicate of all three fails because the constraint has no conflict clause.
        db.execSQL("create table "+APPS_TABLE_NAME+"("+item_id + " integer primary key autoincrement, " + package_name + " text " +
                "not null, " + activity_name + " text default null, " + package_state + " integer default null, " +
                item_title + " text, " + launch_item_position + " integer default null, " + item_category_id + " integer default " +
                "null,UNIQUE("+package_name+","+activity_name+","+item_category_id+"));");
        
        // Inserting an existing category name is silently skipped because of ON CONFLICT IGNORE;
        // new rows default to type 1, tab position -1 and visibility 1.
        db.execSQL("create table "+categories_table_name +"("+item_id + " integer primary key autoincrement, " + item_category + " text not null," +
                " "+item_category_type+" integer default 1, "+item_category_position+" integer default null, "+item_category_tab_position+" integer default -1, " +
                item_category_visibility + " integer default 1, UNIQUE(" + item_category  + ") ON CONFLICT IGNORE);");
        
        // Both the intent string and the (title, package_name) pair must be unique, so a second
        // row for the same launch intent fails.
        db.execSQL("create table "+mostused_table_name +"("+item_id + " integer primary key autoincrement, " + item_mostused_title + " text not null," +
                " "+ item_mostused_intent+" text not null unique,"+item_mostused_pkgname+" text not null,"+item_mostused_count+" integer not null,"
                +item_mostused_lastused + " integer not null,UNIQUE (title,package_name));");
        // Seeding runs inside onCreate, so it happens only when the database file is first built
        // or after onUpgrade recreates the tables.
        populateMostUsedFromRecents(db);
    }

    private void populateMostUsedFromRecents (SQLiteDatabase db)
    {
    	// The application instance is used here rather than the helper's stored context.
    	Context c = LauncherApplication.getInstance();
        PackageManager pm = c.getPackageManager();
        ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            // At most ten tasks are requested, with no extra flags.
            List<ActivityManager.RecentTaskInfo> taskList = am.getRecentTasks(10, 0);
            ArrayList<String> recentPkgs = new ArrayList<String>();
            // A single "@@"-joined string, which is searched below for exact package matches.
            String launchers = getHomeLauncherPackages();
            if (taskList != null && taskList.size() > 0)
            {
                for (ActivityManager.RecentTaskInfo i : taskList)
                {
                    Intent in = i.baseIntent;
                    // Only tasks whose base intent carries the LAUNCHER category are considered; a
                    // null category set is skipped too.
                    if (in.getCategories() == null || !in.getCategories().contains(Intent.CATEGORY_LAUNCHER))
                    {
                        continue;
                    }

                    ComponentName cn = in.getComponent();
                    if (cn != null)
                    {
                        String pkgName = cn.getPackageName();

                        // Wrapping both sides in "@@" makes the match exact per name. With
                        // launchers "a.b@@c.d", the text searched is "@@a.b@@c.d@@". A package "c"
                        // looks for "@@c@@" and is not excluded, while "c.d" is.
                        if (("@@" + launchers + "@@").contains("@@" + pkgName + "@@"))
                            continue;

                        // Several recent tasks can belong to one package; without this check the
                        // second insert of the same launch intent would violate the unique intent
                        // column and throw.
                        if (recentPkgs.contains(pkgName))
                            continue;

                        // Packages with no launchable activity return null here and are not
                        // recorded.
                        Intent pkgIntent = pm.getLaunchIntentForPackage(pkgName);

                        if (pkgIntent != null)
                        {

                            ResolveInfo launchresolve = pm.resolveActivity(pkgIntent, PackageManager.MATCH_DEFAULT_ONLY);
                            String launchTitle = launchresolve.loadLabel(pm).toString();
                            // The launch intent is stored as a URI string, which is what the
                            // unique intent column compares.
                            String uri = pkgIntent.toUri(0);
                            // the encoded icon is not stored
                            ImageUtils.toPngBytes(IconUtils.createIconBitmap(
                                    launchresolve.loadIcon(pm), c));

                            ContentValues content = new ContentValues();
                            content.put(item_mostused_title, launchTitle);
                            content.put(item_mostused_intent, uri);
                            content.put(item_mostused_pkgname, pkgName);

                            // Every seeded row starts with a use count of 1 and the current time
                            // as its last-used timestamp.
                            long timeNow = System.currentTimeMillis();
                            int count = 1;
                            content.put(item_mostused_count, count);
                            content.put(item_mostused_lastused, timeNow);

                            // insertOrThrow raises an SQLException on any constraint violation
                            // instead of returning -1.
                            db.insertOrThrow(mostused_table_name, null, content);
                            // The package is recorded only after a successful insert, so a package
                            // whose launch intent was null can still be tried from a later task.
                            recentPkgs.add(pkgName);
                        }

                    }
                }
            }
        }

    }

    /**
     * Gets a string of home launcher package names delimited by @@
     */
    public String getHomeLauncherPackages() {
        PackageManager pm = this.getContext().getPackageManager();
        Intent in = new Intent(Intent.ACTION_MAIN, null);
        in.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(in, 0);

        // The result always starts with this fixed name, so that package is excluded even when it
        // is not a resolved home app. With home apps p and q the result is
        // "com.google.android.launcher@@p@@q".
        String tr = new String("com.google.android.launcher");
        for (ResolveInfo ri : resolveInfos) {
            tr += "@@" + ri.activityInfo.packageName;
        }
        return tr;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(TAG, "Upgrading database from version "+oldVersion+" to "+newVersion+". Dropping the database and " +
                "recreating it.");
        // Every upgrade drops all tables regardless of oldVersion, so all stored categories and
        // usage counts are lost.
        db.execSQL("DROP TABLE IF EXISTS launch_items");
        db.execSQL("DROP TABLE IF EXISTS categories");
        db.execSQL("DROP TABLE IF EXISTS mostused");
        onCreate(db);
        // Preferences are cleared so that stored categorization state does not refer to the rows
        // just deleted.
        PackageCategorizeService.clearPreferences(this.context);
        // Recategorization runs on a new thread, so onUpgrade returns without waiting for it.
        Thread thread = new Thread(new CategorizeAllRunnable(this.context));
        thread.start();
    }

    /**
     * Returns the constructor's context; getHomeLauncherPackages uses it for its package manager.
     */
    public Context getContext() {
        return context;
    }
}
