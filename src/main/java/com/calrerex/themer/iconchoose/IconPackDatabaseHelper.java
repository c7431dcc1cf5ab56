/*
 * Creates and versions the SQLite file that holds installed icon packs and their app filter
 * entries. IconPackStore opens it and uses the table and column constants for all queries. Schema
 * changes are handled by dropping both tables and creating them again.
 */
package com.calrerex.themer.iconchoose;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class IconPackDatabaseHelper extends SQLiteOpenHelper
{
    private static final String TAG      = IconPackDatabaseHelper.class.getSimpleName();
    private Context             context;
    static final String _ID      = "_id";
    private static final String DATABASE_NAME = "iconpack.db";
    /**
     * Raising this number makes onUpgrade run on existing installs, which wipes every stored pack
     * and app filter row.
     */
    private static final int DATABASE_VERSION = 4;

         static final String TABLE_ICONPACK_PLUGINS = "iconpacks";
        static final String ICONPACK_PLUGIN_PACKAGE_NAME = "package_name";
        static final String ICONPACK_PLUGIN_ACTIVITY_NAME = "activity_name";
        static final String ICONPACK_PLUGIN_VERSION_CODE = "version_code";
        static final String ICONPACK_PLUGIN_ICON_MASK_NAME = "iconmask_name";
        static final String ICONPACK_PLUGIN_SCALE = "scale";
        static final String ICONPACK_PLUGIN_ICON_BACK_NAME = "iconback_name";

        static final String TABLE_APP_FILTER_PLUGINS = "appfilter";
        static final String APP_FILTER_PLUGINS_COL_COMPONENT_NAME = "component_name";
        static final String APP_FILTER_PLUGINS_COL_DRAWABLE_NAME = "drawable_name";
        static final String APP_FILTER_PLUGINS_COL_ICONPACK_PACKAGE_NAME = "iconpack_package_name";

    /**
     * A package may appear more than once, but only once per activity name; an insert of a
     * repeated pair fails and IconPackStore.insertIconPack reports it as -1.
     */
    private static final String CREATE_TABLE_ICONPACK =
            "create table "
            + TABLE_ICONPACK_PLUGINS
            + "(" + _ID + " integer primary key autoincrement, "
            + ICONPACK_PLUGIN_PACKAGE_NAME + " text not null, "
            + ICONPACK_PLUGIN_ACTIVITY_NAME + " text not null, "
            + ICONPACK_PLUGIN_VERSION_CODE + " integer not null, "
            + ICONPACK_PLUGIN_ICON_MASK_NAME+ " text, "
            + ICONPACK_PLUGIN_SCALE+ " float default 1, "
            + ICONPACK_PLUGIN_ICON_BACK_NAME+ " text, "
            + "UNIQUE("+ICONPACK_PLUGIN_PACKAGE_NAME+","+ICONPACK_PLUGIN_ACTIVITY_NAME+")"
            + ");";

    /**
     * The uniqueness covers the whole (component, drawable, pack) triple; since SQLite treats
     * NULLs as distinct in UNIQUE, rows with a null component never conflict.
     */
    private static final String CREATE_TABLE_APPFILTER =
            "create table "
                    + TABLE_APP_FILTER_PLUGINS
                    + "(" + _ID + " integer primary key autoincrement, "
                    + APP_FILTER_PLUGINS_COL_COMPONENT_NAME + " text default null, "
                    + APP_FILTER_PLUGINS_COL_DRAWABLE_NAME + " text not null, "
                    + APP_FILTER_PLUGINS_COL_ICONPACK_PACKAGE_NAME + " text null, "
                    + "UNIQUE("+APP_FILTER_PLUGINS_COL_COMPONENT_NAME+","+APP_FILTER_PLUGINS_COL_DRAWABLE_NAME
                    +","+APP_FILTER_PLUGINS_COL_ICONPACK_PACKAGE_NAME +")"
                    + ");";

    IconPackDatabaseHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL(CREATE_TABLE_ICONPACK);
        db.execSQL(CREATE_TABLE_APPFILTER);
        createTables(db);
    }

    private void createTables(SQLiteDatabase db)
    {

    }



    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Log the version upgrade.
        Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                + newVersion + ". Dropping the database and recreating it.");

        // The drops come before onCreate because the create statements have no IF NOT EXISTS and
        // would fail on existing tables.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ICONPACK_PLUGINS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_APP_FILTER_PLUGINS);
        onCreate(db);

    }

}
