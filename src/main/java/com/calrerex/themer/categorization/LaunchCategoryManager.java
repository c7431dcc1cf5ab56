/*
 * Keeps launchable activities, named categories and per-app launch counts in three SQLite tables
 * (launch_items, categories, mostused) behind one process-wide instance. Public methods lock on
 * the database helper and run a query or write against the writable database opened once in the
 * constructor. They turn cursor rows into AppEntry and ItemInfo objects through the readLaunchItem
 * and readCategory helpers. A launch_items row with a NULL category_id is uncategorized; assigning
 * a package fills category_id and sets package_state to 2, while addLaunchItemToCategory inserts a
 * further row, so one activity can have several rows. recordMostUsed raises counts that
 * getMostUsedAndRecent merges with recent launches, many changes end with a PendingIntent
 * broadcast, and most methods catch and log database errors, surfacing them as false, null or an
 * empty list.
 */
package com.calrerex.themer.categorization;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.calrerex.themer.AppLauncher;
import com.calrerex.themer.IconUtils;
import com.calrerex.themer.datamodel.AppEntry;
import com.calrerex.themer.datamodel.AppItem;
import com.calrerex.themer.datamodel.ItemInfo;
import com.calrerex.themer.favorites.RecentAppEntry;
import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.storage.ImageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LaunchCategoryManager {

	private static final String logTag = LaunchCategoryManager.class.getSimpleName();

	/**
	 * Created lazily by getInstance and kept for the life of the process.
	 */
	private static LaunchCategoryManager instance = null;
	/**
	 * Monitor used only by getInstance; the database methods synchronize on dbHelper instead.
	 */
	private static final Object lock = new Object();

	private SQLiteDatabase database;
	private CategoryDatabaseHelper dbHelper;

	/*** Returns the shared instance */
	public static LaunchCategoryManager getInstance(Context context) {
		// The context is used only on the first call, to build the helper and open the database;
		// later calls return the same object whatever context they pass.
		synchronized (lock) {
			if (instance == null) {
				instance = new LaunchCategoryManager(context);
			}
		}
		return instance;
	}

	/**
	 * Throwing here keeps the single instance from being copied through clone.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	/**
	 * Private so that getInstance is the only way to build the object.
	 */
	private LaunchCategoryManager(Context context) {
		initDatabase(context);
	}

	/**
	 * The writable database is opened once and held in the database field, which nearly every
	 * method uses; only getCategory asks the helper for a readable database.
	 */
	private void initDatabase(Context context) {
		dbHelper = new CategoryDatabaseHelper(context);

		database = dbHelper.getWritableDatabase();
	}

	/**
	 * Maps the cursor's current row to an AppEntry without moving the cursor. A column missing
	 * from the query's projection gives index -1 and is skipped, and the nullable integer columns
	 * are skipped when NULL, so those fields keep the AppEntry defaults. For example, the join in
	 * getCategoryLaunchItemsMap selects no package_state, so flags is never set there. Any
	 * exception is logged and null is returned, which readLaunchItems treats as a row to drop.
	 */
	private AppEntry readLaunchItem(Cursor cursor) {

		AppEntry launchItem = null;

		try {
			int colIdx = cursor.getColumnIndex("_id");
			int colPackageName = cursor.getColumnIndex("package_name");
			int colPackageState = cursor.getColumnIndex("package_state");
			int colCategoryId = cursor.getColumnIndex("category_id");
			int colLaunchItemPosition = cursor.getColumnIndex("launch_item_position");
			int colActivityName = cursor.getColumnIndex("activity_name");
			int colItemTitle = cursor.getColumnIndex("item_title");
			launchItem = new AppEntry();
			if (colIdx != -1) {
				launchItem.id = cursor.getInt(colIdx);
			}
			if (colPackageName != -1) {
				launchItem.packageName = cursor.getString(colPackageName);
			}
			if ((colPackageState != -1) && !cursor.isNull(colPackageState)) {
				launchItem.flags = cursor.getInt(colPackageState);
			}
			if ((colCategoryId != -1) && !cursor.isNull(colCategoryId)) {
				launchItem.categoryId = cursor.getInt(colCategoryId);
			}
			if ((colLaunchItemPosition != -1) && !cursor.isNull(colLaunchItemPosition)) {
				launchItem.position = cursor.getInt(colLaunchItemPosition);
			}
			if (colActivityName != -1) {
				launchItem.className = cursor.getString(colActivityName);
			}
			if (colItemTitle != -1) {
				// The item_title column is read into the userId field.
				launchItem.userId = cursor.getString(colItemTitle);
			}

		} catch (Exception ex) {
			Logger.logError(logTag, "error", ex);
			launchItem = null;
		}

		return launchItem;
	}

	/**
	 * Walks the whole cursor from its first row and collects every row that maps; an empty cursor
	 * yields an empty list because moveToFirst leaves it after the last row. The cursor is not
	 * closed here; each caller closes it. An exception stops the walk and returns the items read
	 * so far.
	 */
	private List<AppEntry> readLaunchItems(Cursor cursor) {
		List<AppEntry> launchItems = new ArrayList<AppEntry>();
		try {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				AppEntry launchItem = readLaunchItem(cursor);
				if (launchItem != null) {
					launchItems.add(launchItem);
				}
				cursor.moveToNext();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return launchItems;
	}

	/**
	 * True when at least one row matches the package and activity and has a non-NULL
	 * package_state. addLaunchItem always writes package_state 0, so the rows it inserts are
	 * counted. String.valueOf turns a null name into the text "null", which is then matched
	 * literally. Any query error is logged and gives false.
	 */
	private boolean hasLaunchItem(String packageName, String activityName) {
		boolean ret = false;
		try {
			String[] columns = new String[]{
					"_id"
			};
			StringBuilder whereStr = new StringBuilder();
			whereStr.append("package_name=?");
			whereStr.append(" AND activity_name=?");
			whereStr.append(" AND package_state IS  NOT NULL");
			String[] whereArgs = new String[]{
					String.valueOf(packageName), String.valueOf(activityName)
			};
			Cursor cr = database.query("launch_items",
					columns, whereStr.toString(), whereArgs, null, null,
					null);
			// Zero rows gives false and one gives true; more than one still gives true but logs a
			// warning about duplicates.
			int cnt = cr.getCount();
			cr.close();
			if (cnt == 0) {
				ret = false;
			} else if (cnt == 1) {
				ret = true;
			} else if (cnt > 1) {
				Log.w(logTag, "More than one sys launch item found : " + packageName + ":" + activityName);
				ret = true;
			}
		} catch (Exception ex) {
			Logger.logError(logTag, "error", ex);
		}
		return ret;
	}

	/**
	 * Loads every launch_items row, categorized copies included; on a query error the empty list
	 * is returned.
	 */
	private List<AppEntry> getAllLaunchItems() {
		List<AppEntry> items = new ArrayList<AppEntry>();
		String query = "SELECT * FROM launch_items";
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(query, null);
			items = readLaunchItems(cursor);
		} catch (Exception ex) {
			Logger.logError(logTag, "error", ex);
		} finally {
			if (cursor != null) {
				if (!cursor.isClosed()) {
					cursor.close();
				}
			}
		}
		return items;
	}

	/**
	 * Deletes a single row by primary key and reports whether any row went away. A negative id is
	 * rejected with IllegalArgumentException before the database is touched, while a query error
	 * is logged and gives false.
	 */
	private boolean deleteLaunchItem(long id) {
		boolean ret = false;
		if (id < 0) {
			throw new IllegalArgumentException("Invalid identifier");
		}
		try {
			StringBuilder whereStr = new StringBuilder();
			// The id is appended as a number, so no argument binding is needed.
			whereStr.append("_id=").append(id);
			int res = database.delete("launch_items", whereStr.toString(), null);
			Log.d(logTag, "Deleted " + res + " number of launch items");
			ret = res == 0 ? false : true;
		} catch (Exception ex) {
			Logger.logError(logTag, "error", ex);
		}
		return ret;
	}

	/**
	 * Maps the current row to an ItemInfo the same way readLaunchItem does: missing columns are
	 * skipped, NULL type and positions keep the defaults, and an exception yields null.
	 */
	private ItemInfo readCategory(Cursor cursor) {

		ItemInfo category = null;

		try {
			int colIdx = cursor.getColumnIndex("_id");
			int colCategory = cursor.getColumnIndex("category");
			int colCategoryType = cursor.getColumnIndex("category_type");
			int colCategoryPosition = cursor.getColumnIndex("category_position");
			int colCategoryTabPosition = cursor.getColumnIndex("category_tab_position");
			int colCategoryId = cursor.getColumnIndex("category_id");
			int colCategoryVisibility = cursor.getColumnIndex("category_visibility");

			category = new ItemInfo();
			if (colIdx != -1) {
				category.id = cursor.getInt(colIdx);
			}
			// When both _id and category_id are present, category_id wins. In the join of
			// getCategoryLaunchItemsMap, _id is the launch item's key and category_id is the
			// category's, so this keeps the ItemInfo id equal to the category row key.
			if (colCategoryId != -1) {
				category.id = cursor.getInt(colCategoryId);
			}
			if (colCategory != -1) {
				category.name = cursor.getString(colCategory);
			}
			if ((colCategoryType != -1) && !cursor.isNull(colCategoryType)) {
				category.type = cursor.getInt(colCategoryType);
			}
			if ((colCategoryPosition != -1) && !cursor.isNull(colCategoryPosition)) {
				category.position = cursor.getInt(colCategoryPosition);
			}
			if ((colCategoryTabPosition != -1) && !cursor.isNull(colCategoryTabPosition)) {
				category.sortOrder = cursor.getInt(colCategoryTabPosition);
			}
			if (colCategoryVisibility != -1) {
				category.visibility = cursor.getInt(colCategoryVisibility);
			}

		} catch (Exception ex) {
			Logger.logError(logTag, "error", ex);
			category = null;
		}

		return category;
	}

	/**
	 * Same walk as readLaunchItems, for categories; the cursor stays open for the caller to close.
	 */
	private List<ItemInfo> readCategories(Cursor cursor) {
		List<ItemInfo> categoryList = new ArrayList<ItemInfo>();
		try {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ItemInfo category = readCategory(cursor);
				if (category != null) {
					categoryList.add(category);
				}
				cursor.moveToNext();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return categoryList;
	}

	/**
	 * Returns the first case-insensitive match, or null when none exists, so "games" finds a row
	 * stored as "Games". A null name throws IllegalArgumentException before any query. Query
	 * errors are not caught here; they reach the calling method's catch block.
	 */
	private ItemInfo getCategoryByName(String name, SQLiteDatabase db) {
		// throw IllegalArgumentException
		ItemInfo tag = null;
		if (name == null) {
			throw new IllegalArgumentException("Category cannot be null");
		}
		// Case-insensitive match on the category name
		Cursor cur = db.query("categories", null,
				"category=? COLLATE NOCASE", new String[]{name}, null,
				null, null);
		List<ItemInfo> tagList = readCategories(cur);
		cur.close();
		if (tagList.size() != 0) {
			tag = tagList.get(0);
		}
		return tag;
	}

	/**
	 * Passes position -1, which insertCategoryAtPosition reads as no position.
	 */
	private long insertCategory(String name, int type, SQLiteDatabase db) {
		return insertCategoryAtPosition(name, type, -1, db);
	}

	/**
	 * insertOrThrow raises an SQLException when the insert fails instead of returning -1, so
	 * failures land in the callers' catch blocks; on success the new row id is returned.
	 */
	private long insertCategoryAtPosition(String name, int type, int position,
	        SQLiteDatabase db) {

		ContentValues values = new ContentValues();
		values.put("category", name);
		values.put("category_type", type);
		// Only the exact value -1 leaves category_position out of the insert; any other negative
		// number is stored as given.
		if (position != -1) {
			values.put("category_position", position);
		}
		long catId = db.insertOrThrow("categories", null,
				values);
		return catId;
	}

	/**
	 * Returns the id of the category matching the name case-insensitively, or inserts a new one
	 * with the given type. An existing category keeps its own type: assignPackageToCategory asks
	 * for type 1 and addLaunchItemToCategory for type 2, so whichever call creates the name first
	 * fixes its type.
	 */
	private long getOrCreateCategory(String categoryName, int type, SQLiteDatabase db) {
		long catId = -1;
		ItemInfo category = getCategoryByName(categoryName, db);
		if (category != null && category.id != -1) {
			catId = category.id;
			Log.i(logTag, "Category(" + categoryName + ") exists.");
		} else {
			catId = insertCategory(categoryName, type, db);
		}
		return catId;
	}

	private List<AppEntry> getLaunchItemsByCategory(long id, SQLiteDatabase db) {
		List<AppEntry> apps = new ArrayList<AppEntry>();
		// The numeric id is concatenated into the SQL. The title sort ignores case, so "alpha"
		// comes before "Beta".
		String query = "SELECT * FROM launch_items" +
		        " WHERE category_id" +
		        "=" + id + " ORDER BY item_title" +
		        " COLLATE NOCASE;";
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(query, null);
			apps = readLaunchItems(cursor);
		} catch (Exception ex) {
			Logger.logError(logTag, "error", ex);
		} finally {
			if (cursor != null) {
				if (!cursor.isClosed()) {
					cursor.close();
				}
			}
		}
		return apps;
	}

	/**
	 * Removes every launch item row of the category. The removal broadcast is sent only when at
	 * least one row was deleted; on an error the failure is logged and nothing is sent.
	 */
	private void deleteLaunchItemsByCategory(long id, SQLiteDatabase db) {
		try {
			String where = "category_id=" + id;
			int res = db.delete("launch_items", where,
					null);
			Log.i(logTag, "Removed " + res + " number of packages in the given category");
			if (res > 0) {
				broadcastPackageRemovedFromCategory(dbHelper.getContext());
			}
		} catch (Exception ex) {
			Logger.logError(logTag, "error", ex);
		}
		return;
	}

	/**
	 * Accepts states 0 to 3 only; setPackageState throws IllegalArgumentException for anything
	 * else, for example 4 or -1.
	 */
	private boolean isValidPackageState(int packageState) {
		boolean ret = false;
		switch (packageState) {
		case 0:
		case 1:
		case 2:
		case 3:
			ret = true;
			break;
		default:
			ret = false;
		}
		return ret;
	}

	/**
	 * Returns one row per package and activity whose rows all have a NULL category_id. SUM over a
	 * group is NULL only when every value in it is NULL, so an activity with rows (NULL) and (5)
	 * sums to 5 and is left out because it already belongs to a category. For the other selected
	 * columns SQLite takes the values from one row of each group.
	 */
	private List<AppEntry> getUncategorizedLaunchItems() {
		List<AppEntry> uncategorizedActivities = new ArrayList<AppEntry>();
		synchronized (dbHelper) {

			try {
				String sqlQuery = "SELECT * " + " FROM launch_items GROUP BY package_name,activity_name"
				        + " HAVING SUM(category_id) IS NULL";

				Cursor cursor = null;
				try {
					cursor = database.rawQuery(sqlQuery, null);
					uncategorizedActivities = readLaunchItems(cursor);
				} catch (Exception ex) {
					Logger.logError(logTag, "error", ex);
				} finally {
					if (cursor != null) {
						if (!cursor.isClosed()) {
							cursor.close();
						}
					}
				}
			} catch (Exception ex) {
				Logger.logError(logTag, "error", ex);
			}
		}
		return uncategorizedActivities;
	}

	/***********************
	 * Public API's
	 ***********************/
	public boolean addAllInstalledLaunchItems() {
		// The non-short-circuit & makes every launcher activity get an insert attempt even after
		// one fails. The result is true only if each call returned true, and an empty list gives
		// true.
		boolean ret = true;
		List<ResolveInfo> itemList = AppLauncher.getLauncherActivities(dbHelper.getContext());
		for (int i = 0; i < itemList.size(); ++i) {
			ResolveInfo item = itemList.get(i);
			ret = addLaunchItem(item.activityInfo.packageName, item.activityInfo.name) & ret;
		}
		return ret;
	}

	/**
	 * Stores the resolved activity as an uncategorized row with package_state 0 and its label as
	 * title. An unresolvable component returns false, and an existing row with a state returns
	 * true without writing. The names written come from the ResolveInfo rather than from the
	 * arguments.
	 */
	public boolean addLaunchItem(String packageName, String activityName) {
		// Throw IllegalArgumentException if the packageName is null

		if (packageName == null) {
			throw (new IllegalArgumentException("Package name cannot be null"));
		}

		boolean ret = false;
		synchronized (dbHelper) {
			try {
				ResolveInfo ri = AppLauncher.resolveComponent(dbHelper.getContext(), packageName, activityName);
				if (ri == null) {
					// Returning inside the synchronized block still releases the helper's monitor.
					return ret;
				}
				if (hasLaunchItem(packageName, activityName)) {
					return true;
				}

				ContentValues values = new ContentValues();
				values.put("package_name", ri.activityInfo.packageName);
				values.put("activity_name", ri.activityInfo.name);
				values.put("package_state", 0);
				values.put("item_title", (String) ri.loadLabel(dbHelper.getContext().getPackageManager()));
				// CONFLICT_IGNORE makes a constraint conflict return -1 instead of throwing, and
				// that is reported as false.
				long id = database.insertWithOnConflict("launch_items", null, values,
						SQLiteDatabase.CONFLICT_IGNORE);
				ret = id == -1 ? false : true;
			} catch (Exception ex) {
				ex.printStackTrace();
				Logger.logError(logTag, "error", ex);
			}
		}
		return ret;
	}

	/**
	 * Collects the package names of rows in state 0 or 1. Only package_name is selected, so
	 * readLaunchItem fills nothing else, and AppEntry.getPackageNames turns those entries into
	 * names. On a query error the empty list is returned.
	 */
	public List<String> getPendingPackageNames() {
		List<String> packageNames = new ArrayList<String>();
		synchronized (dbHelper) {
			Cursor cursor;
			try {
				String[] columns = new String[]{
						"package_name"
				};

				StringBuilder whereStr = new StringBuilder();
				whereStr.append("package_state=0 OR ");
				whereStr.append("package_state=1");

				cursor = database.query("launch_items", columns, whereStr.toString(), null, null, null, null);
				cursor.moveToFirst();
				packageNames = AppEntry.getPackageNames(readLaunchItems(cursor));
			} catch (Exception ex) {
				Logger.logError(logTag, "error", ex);
				return packageNames;
			}
			try {
				cursor.close();
			} catch (Exception ex) {
				Logger.logError(logTag, "error", ex);
			}
		}
		return packageNames;
	}

	/**
	 * Moves every uncategorized row of the package to the new state. For example, rows already in
	 * state 1 and a call with 1 match nothing, so the result is false and a warning is logged. The
	 * same happens when the package has only categorized rows or none at all.
	 */
	public boolean setPackageState(String packageName, int packageState) {
		// Throw IllegalArgumentException if the packageName is null

		if (packageName == null) {
			throw (new IllegalArgumentException("Package name cannot be null"));
		}

		if (!isValidPackageState(packageState)) {
			throw (new IllegalArgumentException("Invalid package state value : " + packageState));
		}

		boolean ret = false;
		synchronized (dbHelper) {
			try {
				ContentValues values = new ContentValues();
				values.put("package_state", packageState);

				// Only uncategorized rows of the package whose state differs are updated
				StringBuilder whereStr = new StringBuilder();
				whereStr.append("package_name=?");
				// The state is appended as a number; the validation above limits it to 0 to 3.
				whereStr.append(" AND package_state!=").append(packageState);
				whereStr.append(" AND category_id IS NULL");

				int cnt = database.update("launch_items", values, whereStr.toString(), new String[]{packageName});
				ret = (cnt == 0) ? false : true;
				if (ret == false) {
					Log.w(logTag, "Package " + packageName + " state not updated");
				}
			} catch (Exception ex) {
				Logger.logError(logTag, "error", ex);
			}
		}
		return ret;
	}

	/**
	 * Moves all uncategorized rows of the package into the named category, creating it with type 1
	 * when no name matches, and marks them with state 2. Rows already in some category are not
	 * touched, so a second call for the same package finds nothing and returns false. The
	 * added-to-category broadcast is sent only after a successful update.
	 */
	public boolean assignPackageToCategory(String packageName,
	        String category) {

		if (packageName == null) {
			throw (new IllegalArgumentException("Package name cannot be null"));
		}
		if (category == null) {
			throw (new IllegalArgumentException("Category cannot be null"));
		}

		boolean ret = false;
		synchronized (dbHelper) {
			try {
				// The long row id is narrowed to int for the update; -1 means neither the lookup
				// nor the insert gave an id.
				int catId = (int) getOrCreateCategory(category, 1, database);
				if (catId == -1) {
					Log.e(logTag, "Category insertion/query failed");
					return ret;
				}

				ContentValues values = new ContentValues();
				values.put("package_state", 2);
				values.put("category_id", catId);

				StringBuilder whereStr = new StringBuilder();
				whereStr.append("package_name=?");
				whereStr.append(" AND category_id IS NULL");

				int cnt = database.update("launch_items",
						values, whereStr.toString(), new String[]{packageName});
				ret = (cnt == 0) ? false : true;
				if (ret == false) {
					Log.w(logTag, "package(" + packageName + ") category(" + category + ") not updated(it might already exist)");
				}
			} catch (Exception ex) {
				Logger.logError(logTag, "error", ex);
			}
			if (ret) {
				try {
					broadcastLaunchItemAddedToCategory(dbHelper.getContext());
				} catch (Exception ex) {
					Logger.logError(logTag, "error", ex);
				}
			}
		}
		return ret;
	}

	/**
	 * Deletes every row of the package, categorized or not, and broadcasts only when at least one
	 * row was removed.
	 */
	public boolean removePackage(String packageName) {
		// Throw IllegalArgumentException if the packageName is null
		if (packageName == null) {
			throw (new IllegalArgumentException("Package name cannot be null"));
		}
		boolean ret = false;
		synchronized (dbHelper) {
			try {
				StringBuilder whereStr = new StringBuilder();
				whereStr.append("package_name=?");

				int res = database.delete(
						"launch_items", whereStr.toString(), new String[]{packageName});
				Log.d(logTag, "Deleted " + res + " number of rows");
				ret = res == 0 ? false : true;
				if (ret) {
					broadcastPackageRemovedFromCategory(dbHelper.getContext());
				}
			} catch (Exception ex) {
				Logger.logError(logTag, "error", ex);
			}
		}
		return ret;
	}

	/**
	 * Deletes the activity's rows in every category as well as its uncategorized row. The removal
	 * broadcast is sent even when nothing matched, and false is returned in that case.
	 */
	public boolean removeLaunchItem(String packageName, String activityName) {
		// Throw IllegalArgumentException if the packageName is null
		if (packageName == null) {
			throw (new IllegalArgumentException("Package name cannot be null"));
		}
		// Throw IllegalArgumentException if the activityName is null
		if (activityName == null) {
			throw (new IllegalArgumentException("Activity name cannot be null"));
		}
		boolean ret = false;
		synchronized (dbHelper) {
			try {
				StringBuilder whereStr = new StringBuilder();
				whereStr.append("package_name=?");
				whereStr.append(" AND ");
				whereStr.append("activity_name=?");

				int res = database.delete(
						"launch_items", whereStr.toString(), new String[]{packageName, activityName});
				if (res != 0) {
					ret = true;
				} else {
					Log.e(logTag, "Failed to removed package " + packageName + ", " + activityName + " from category ");
				}
				broadcastPackageRemovedFromCategory(dbHelper.getContext());
			} catch (Exception ex) {
				Logger.logError(logTag, "error", ex);
			}
		}
		return ret;
	}

	/**
	 * Lists all rows of the package, categorized ones included. sqlEscapeString wraps the name in
	 * single quotes and doubles any quote inside it, so a name such as a'b becomes 'a''b'.
	 */
	public List<AppEntry> getLaunchItemsByPackage(String packageName) {
		List<AppEntry> launchItems = new ArrayList<AppEntry>();
		synchronized (dbHelper) {
			String query = "SELECT * FROM launch_items WHERE package_name=" + DatabaseUtils.sqlEscapeString(packageName);
			Cursor cursor = null;
			try {
				cursor = database.rawQuery(query, null);
				launchItems = readLaunchItems(cursor);
			} catch (Exception ex) {
				Logger.logError(logTag, "error", ex);
			} finally {
				if (cursor != null) {
					if (!cursor.isClosed()) {
						cursor.close();
					}
				}
			}
		}
		return launchItems;
	}

	/**
	 * Creates a category at the given position, or with none for -1. A blank name and a name
	 * already used in any letter case both log an error and return false. The added broadcast is
	 * sent only after the insert. Because blank names are filtered first, categoryExists never
	 * reaches its CategorizationException from here.
	 */
	public boolean addCategory(String categoryName, int type, int pos)
	        throws CategorizationException {
		// Throw IllegalArgumentException if the category name is null

		boolean ret = false;
		if (categoryName == null) {
			throw (new IllegalArgumentException("Category name cannot be null"));
		}
		// Whitespace-only names are caught by trimming; for example "  " trims to length 0.
		if (categoryName.trim().length() <= 0) {
			Log.e(logTag, "Invalid Category name : " + categoryName);
		} else if (categoryExists(categoryName) == true) {
			Log.e(logTag, " Category name : " + categoryName + " already in use. Use the existing category or try a new name");
		} else {
			synchronized (dbHelper) {
				try {
					long id = insertCategoryAtPosition(categoryName, type, pos, database);
					ret = id == -1 ? false : true;
					if (ret) {
						broadcastCategoryAdded(dbHelper.getContext());
					} else {
						Log.e(logTag, "Failed to create category : " + categoryName);
					}
				} catch (Exception ex) {
					Logger.logError(logTag, "error", ex);
				}
			}
		}
		return ret;
	}

	/**
	 * A name that is blank after trimming throws CategorizationException; otherwise the result is
	 * whether a case-insensitive match exists. Lookup errors are logged and give false.
	 */
	public boolean categoryExists(String category) throws CategorizationException {
		// Throw IllegalArgumentException if category is null
		// Throw CategorizationException if the category is blank
		boolean ret = false;
		if (category == null) {
			throw (new IllegalArgumentException("Category name cannot be null"));
		}
		if (category.trim().length() <= 0) {
			Log.e(logTag, "Invalid Category name : " + category);
			throw new CategorizationException("Invalid category name : " + category);
		} else {
			synchronized (dbHelper) {
				try {
					ItemInfo tag = getCategoryByName(category, database);
					if (tag == null) {
						ret = false;
					} else if (tag.id == -1) {
						ret = false;
					} else {
						ret = true;
					}
				} catch (Exception ex) {
					Logger.logError(logTag, "error", ex);
				}
			}
		}
		return ret;
	}

	/**
	 * Deletes the category's launch item rows first and then the category row itself, so no launch
	 * item is left pointing at a removed key. Removing the items sends its own removal broadcast
	 * before the category-removed one. An unknown name returns false without touching anything.
	 */
	public boolean removeCategory(String category) {
		// throw IllegalArgumentException
		boolean ret = false;
		if (category == null) {
			throw (new IllegalArgumentException("Category cannot be null"));
		}
		synchronized (dbHelper) {
			try {
				ItemInfo tag = getCategoryByName(category, database);
				if (tag == null || tag.id == -1) {
					Log.e(logTag, "Category " + category + " doesn't exist. Failed to remove category " + category);
					return ret;
				}
				deleteLaunchItemsByCategory(tag.id, database);
				StringBuilder whereStr = new StringBuilder();
				whereStr.append("_id=").append(tag.id);
				int res = database.delete("categories",
						whereStr.toString(), null);
				ret = res > 0 ? true : false;
				if (ret) {
					broadcastCategoryRemoved(dbHelper.getContext());
				}
			} catch (Exception ex) {
				Logger.logError(logTag, "error", ex);
			}
		}
		return ret;
	}

	/**
	 * Sets category_visibility to 2. This drops the category from getCategories calls that exclude
	 * hidden tabs, which keep only visibility 1, and from getCategoryLaunchItemsMap.
	 */
	public boolean hideCategory(String category) {
		// throw IllegalArgumentException
		boolean ret = false;
		if (category == null) {
			throw (new IllegalArgumentException("Category cannot be null"));
		}
		synchronized (dbHelper) {
			try {
				ItemInfo tag = getCategoryByName(category, database);
				if (tag == null || tag.id == -1) {
					Log.e(logTag, "Category " + category + " doesn't exist. Failed to hide category " + category);
					return ret;
				}

				ContentValues values = new ContentValues();
				values.put("category_visibility", 2);
				StringBuilder whereStr = new StringBuilder();
				whereStr.append("_id=").append(tag.id);
				database.update("categories", values,
						whereStr.toString(), null);

				// True once the lookup found the category; the count of updated rows is not
				// checked, and the visibility broadcast follows.
				ret = true;
			} catch (Exception ex) {
				Logger.logError(logTag, "error", ex);
			}
			if (ret) {
				try {
					broadcastCategoryVisibilityChanged(dbHelper.getContext());
				} catch (Exception ex) {
					Logger.logError(logTag, "error", ex);
				}
			}
		}
		return ret;
	}

	/**
	 * Sets category_visibility back to 1, the only value the visible-category queries accept.
	 */
	public boolean showCategory(String category) {
		// throw IllegalArgumentException
		boolean ret = false;
		if (category == null) {
			throw (new IllegalArgumentException("Category cannot be null"));
		}
		synchronized (dbHelper) {
			try {
				ItemInfo tag = getCategoryByName(category, database);
				if (tag == null || tag.id == -1) {
					Log.e(logTag, "Category " + category + " doesn't exist. Failed to show category " + category);
					return ret;
				}

				ContentValues values = new ContentValues();
				values.put("category_visibility", 1);
				StringBuilder whereStr = new StringBuilder();
				whereStr.append("_id=").append(tag.id);
				database.update("categories", values,
						whereStr.toString(), null);

				ret = true;
			} catch (Exception ex) {
				Logger.logError(logTag, "error", ex);
			}
			if (ret) {
				try {
					broadcastCategoryVisibilityChanged(dbHelper.getContext());
				} catch (Exception ex) {
					Logger.logError(logTag, "error", ex);
				}
			}
		}
		return ret;
	}

	/**
	 * Inserts a new row linking the activity to the category, creating the category with type 2 if
	 * no name matches. The row is inserted even when the component cannot be resolved, only
	 * without a title, and no package_state value is written for it. Success sends the
	 * added-to-category broadcast.
	 */
	public boolean addLaunchItemToCategory(String packageName,
	        String activityName, String category) {
		// throw IllegalArgumentException

		boolean ret = false;
		if (packageName == null) {
			throw (new IllegalArgumentException("Package name cannot be null"));
		}
		if (category == null) {
			throw (new IllegalArgumentException("Category cannot be null"));
		}
		synchronized (dbHelper) {
			try {
				// The category is created before the insert, so a failing insert still leaves the
				// new category behind.
				int catId = (int) getOrCreateCategory(category, 2, database);
				if (catId == -1) {
					Log.e(logTag, "Category insertion/query failed for adding launch item");
					return false;
				}

				ResolveInfo ri = AppLauncher.resolveComponent(dbHelper.getContext(), packageName, activityName);
				if (ri == null) {
					Log.w(logTag, "Unable to find a component " + activityName);
				}

				ContentValues values = new ContentValues();
				values.put("package_name", packageName);
				values.put("activity_name", activityName);
				if (ri != null) {
					values.put("item_title", (String) ri.loadLabel(dbHelper.getContext().getPackageManager()));
				}
				values.put("category_id", catId);
				long id = database.insert("launch_items", null, values);
				ret = id == -1 ? false : true;
				if (ret == false) {
					Log.w(logTag, "Launch item package(" + packageName + ") activity(" + activityName + ") not added to category(" + category + ")");
				}
				if (ret) {
					broadcastLaunchItemAddedToCategory(dbHelper.getContext());
				}
			} catch (Exception ex) {
				Logger.logError(logTag, "error", ex);
			}
		}
		return ret;
	}

	public boolean removeLaunchItemFromCategory(String packageName,
			String activityName, String categoryName) {
		// Throw IllegalArgumentException if the packageName or category is null

		boolean ret = false;

		if (packageName == null) {
			throw (new IllegalArgumentException("Package name cannot be null"));
		}
		if (categoryName == null) {
			throw (new IllegalArgumentException("Category cannot be null"));
		}

		synchronized (dbHelper) {
			try {
				ItemInfo category = getCategoryByName(categoryName, database);
				if (category == null || category.id == -1) {
					Log.e(logTag, "Category " + categoryName + " doesn't exist. Failed to remove item " + packageName + " activity " + activityName + " from category.");
					return ret;
				}

				StringBuilder whereStr = new StringBuilder();
				whereStr.append("package_name=?");
				whereStr.append(" AND ");
				whereStr.append("activity_name=?");
				// The category key is appended as a number after IS, which compares like = for
				// non-NULL values.
				whereStr.append(" AND category_id IS ").append(category.id);
				int res = database.delete("launch_items",
				        whereStr.toString(), new String[]{packageName, String.valueOf(activityName)});
				if (res != 0) {
					ret = true;
				} else {
					Log.e(logTag, "Failed to removed package " + packageName + ", " + activityName + " from category " + categoryName);
					ret = false;
				}
			} catch (Exception ex) {
				Logger.logError(logTag, "error", ex);
				return ret;
			}
			try {
				// Sent after the delete whether or not a row matched; an exception in the delete
				// returns early without it.
				broadcastPackageRemovedFromCategory(dbHelper.getContext());
			} catch (Exception ex) {
				Logger.logError(logTag, "error", ex);
			}
		}
		return ret;
	}

	/**
	 * Looks the category up by exact, case-sensitive name, unlike getCategoryByName. A negative
	 * position stores NULL, which makes getCategoryLaunchItemsMap sort that category by its
	 * upper-cased name. Returns false when no row has that name, and no broadcast is sent.
	 */
	public boolean setCategoryPosition(String categoryName, int pos) {
		boolean ret = false;
		synchronized (dbHelper) {
			try {
				ContentValues values = new ContentValues();
				// Place the category to the bottom if position is negative
				if (pos >= 0) {
					values.put("category_position",
					        pos);
				} else {
					values.putNull("category_position");
				}
				StringBuilder whereStr = new StringBuilder();
				whereStr.append("category=").
				        append(DatabaseUtils.sqlEscapeString(categoryName));
				int cnt = database.update("categories",
				        values, whereStr.toString(), null);
				if (cnt != 0) {
					ret = true;
				} else {
					Log.i(logTag, "Failed to update category("
							+ categoryName + ") position(" + pos + ")");
				}
			} catch (Exception ex) {
				Logger.logError(logTag, "error", ex);
			}
		}
		return ret;
	}

	/**
	 * Matches rows on package and activity and compares the category column with the escaped name.
	 * It stores the position, or NULL for a negative value, and returns false when nothing was
	 * updated or the update threw.
	 */
	public boolean setLaunchItemPosition(String packageName, String activityName, String categoryName, int pos) {
		boolean ret = false;
		synchronized (dbHelper) {
			try {
				ContentValues values = new ContentValues();
				// Place the launch item to the bottom if position is negative
				if (pos >= 0) {
					values.put("launch_item_position", pos);
				} else {
					values.putNull("launch_item_position");
				}

				StringBuilder whereStr = new StringBuilder();
				whereStr.append("package_name=?");
				whereStr.append(" AND activity_name=?");
				whereStr.append(" AND category=").
				        append(DatabaseUtils.sqlEscapeString(categoryName));
				int cnt = database.update("launch_items",
				        values, whereStr.toString(),
				        new String[]{String.valueOf(packageName), String.valueOf(activityName)});
				if (cnt != 0) {
					ret = true;
				} else {
					Log.i(logTag, "Failed to update launchItem("
							+ packageName + ":" + activityName + ") position(" + pos + ")");
				}
			} catch (Exception ex) {
				Logger.logError(logTag, "error", ex);
			}
		}
		return ret;
	}

	/**
	 * Visible categories only, with special type 3 included.
	 */
	public List<ItemInfo> getVisibleCategories() {
		return getCategories(false, true);
	}

	/**
	 * Builds the filter from the two flags. For example, (false, false) gives
	 * "category_visibility=1 AND category_type!=3" and (true, false) gives "category_type!=3".
	 * (true, true) passes a null where clause, so every category is read. Results are sorted by
	 * name, ignoring case.
	 */
	public List<ItemInfo> getCategories(boolean includeHiddenTabs, boolean includeSpecial) {
		String whereStr = null;
		List<ItemInfo> categoryList = new ArrayList<ItemInfo>();
		synchronized (dbHelper) {
			try {
				if (!includeHiddenTabs) {
					whereStr = "category_visibility=1";
				}
				
				if(!includeSpecial){
					if(whereStr != null){
						whereStr += " AND category_type!=3";
					}
					else {
						whereStr = "category_type!=3";
					}
				}

				Cursor cursor = database.query(
						"categories", null, whereStr, null,
						null,
						null,
						"category COLLATE NOCASE");
				categoryList = readCategories(cursor);
				cursor.close();
			} catch (Exception ex) {
				Logger.logError(logTag, "error", ex);
			}
		}
		return categoryList;
	}

	/**
	 * Matches the name exactly through an escaped literal and reads through a readable database
	 * from the helper. Returns the first match, or null when none exists or the query fails.
	 */
	public ItemInfo getCategory(String categoryName) {
		synchronized (dbHelper) {
			List<ItemInfo> categoryList = new ArrayList<ItemInfo>();
			try {
				SQLiteDatabase db = dbHelper.getReadableDatabase();
				Cursor cursor = db.query(
						"categories", null,
						"category=" + DatabaseUtils.sqlEscapeString(categoryName), null,
						null,
						null,
						"category COLLATE NOCASE");
				categoryList = readCategories(cursor);
				cursor.close();
				if (categoryList.size() <= 0) {
					Log.w(logTag, "No category found by name : " + categoryName);
					return null;
				}
			} catch (Exception ex) {
				Logger.logError(logTag, "error", ex);
				return null;
			}
			return categoryList.get(0);
		}
	}

	/*
	 * get all the launch items in the category.
	 */
	public List<AppEntry> getLaunchItemsInCategory(String category) {
		// Returns null when the category is unknown but an empty list on a query error, so callers
		// must handle both. Items come ordered by title, ignoring case. A null name makes
		// getCategoryByName throw; the exception is caught and logged here, giving the empty list.
		List<AppEntry> launchItems = new ArrayList<AppEntry>();
		synchronized (dbHelper) {
			try {
				ItemInfo cat = getCategoryByName(category, database);
				if (cat == null || cat.id == -1) {
					Log.e(logTag, "Category " + category + " doesn't exist. Failed to query launch items from the category");
					return null;
				}
				launchItems = getLaunchItemsByCategory(cat.id, database);
			} catch (Exception ex) {
				Logger.logError(logTag, "error", ex);
			}
		}
		return launchItems;
	}

	/**
	 * Builds an ordered map from each visible category to its launch items in one joined query.
	 * Categories sort by position, or by upper-cased name when the position is NULL; because
	 * SQLite orders numbers before text, positioned categories come first. Items sort the same
	 * way, by position or else by title.
	 */
	public Map<ItemInfo, List<AppEntry>> getCategoryLaunchItemsMap() {
		synchronized (dbHelper) {
			Map<ItemInfo, List<AppEntry>> categoryLaunchItems = new LinkedHashMap<ItemInfo, List<AppEntry>>();
			String query = "SELECT launch_items._id,launch_items.package_name,launch_items.activity_name,"
					+ "launch_items.category_id,launch_items.launch_item_position,launch_items.item_title,"
					+ "categories.category,categories.category_type,categories.category_position,"
					+ "categories.category_tab_position,categories.category_visibility"
					+ " FROM launch_items INNER JOIN categories ON launch_items.category_id=categories._id"
					+ " WHERE category_visibility=1 ORDER BY "
					+ "COALESCE(categories.category_position,UPPER(categories.category)),"
					+ "COALESCE(launch_items.launch_item_position,launch_items.item_title)"
					+ " ASC";
			Cursor cursor = null;
			try {
				cursor = database.rawQuery(query, null);
				cursor.moveToFirst();
				ItemInfo prevCategory = null;

				// Rows of one category arrive together, so a new map entry starts each time
				// category_id differs from the previous row. For example, rows with category_id 4,
				// 4, 7 give two entries, holding two items and one item, and the LinkedHashMap
				// keeps that query order.
				int colCategoryId = cursor.getColumnIndex("category_id");
				while (!cursor.isAfterLast()) {
					int curCategoryId = cursor.getInt(colCategoryId);
					if (prevCategory == null || (curCategoryId != prevCategory.id)) {
						// readCategory takes the id from category_id here, which is the value the
						// comparison above tests on the next row.
						prevCategory = readCategory(cursor);
						categoryLaunchItems.put(prevCategory, new ArrayList<AppEntry>());
					}
					AppEntry item = readLaunchItem(cursor);
					categoryLaunchItems.get(prevCategory).add(item);
					cursor.moveToNext();
				}
			} catch (Exception ex) {
				Logger.logError(logTag, "error", ex);
			} finally {
				if (cursor != null) {
					if (!cursor.isClosed()) {
						cursor.close();
					}
				}
			}
			return categoryLaunchItems;
		}
	}

	/**
	 * Deletes rows whose app can no longer be launched, while rows whose package or activity
	 * equals the fixed dummy names are kept. A row with no activity name is checked through the
	 * package's launch intent, and one with an activity through CategoryUtils.isLaunchable. Each
	 * failing row is deleted by its key.
	 */
	public void removeUninstalledLaunchItems() {
		synchronized (dbHelper) {
			List<AppEntry> launchItems = getAllLaunchItems();
			for (AppEntry launchItem : launchItems) {
				if (!launchItem.packageName.equals("com.dummy.package")
						&& !"com.dummy.package.activity".equals(launchItem.className)
						&& (launchItem.className == null
								? dbHelper.getContext().getPackageManager().getLaunchIntentForPackage(launchItem.packageName) == null
								: !CategoryUtils.isLaunchable(dbHelper.getContext(), launchItem))) {
					deleteLaunchItem(launchItem.id);
				}
			}
		}
		return;
	}

	/**
	 * Reads all categories, hidden and special ones included, and orders them with
	 * CategoryComparator, which is handed this manager.
	 */
	public List<ItemInfo> getSortedVisibleCategories() {
		List<ItemInfo> categories = getCategories(true, true);
		Collections.sort(categories, new CategoryComparator(this));
		return categories;
	}

	/**
	 * Returns categories with a tab position above 0, in ascending tab order. A NULL tab position
	 * fails the > 0 test and is left out, and a NULL category_position becomes -1. Visibility is
	 * not read, so hidden categories with a tab position are included.
	 */
	public List<ItemInfo> getTabCategories() {
		List<ItemInfo> categories = new ArrayList<ItemInfo>();
		synchronized (dbHelper) {
			try {
				StringBuilder whereStr = new StringBuilder();
				whereStr.append("category_tab_position").append("> 0");
				Cursor cursor = database.query("categories", null,
						whereStr.toString(),
						null,
						null,
						null,
						"category_tab_position ASC");
				cursor.moveToFirst();

				int colIdx = cursor.getColumnIndex("_id");
				int colCategory = cursor.getColumnIndex("category");
				int colCategoryType = cursor.getColumnIndex("category_type");
				int colCategoryPosition = cursor.getColumnIndex("category_position");
				int colCategoryTabPosition = cursor.getColumnIndex("category_tab_position");

				while (!cursor.isAfterLast()) {
					int id = cursor.getInt(colIdx);
					String categoryName = cursor.getString(colCategory);
					int categoryType = cursor.getInt(colCategoryType);
					int categoryPos = -1;
					int categoryTabPos = -1;
					if (!cursor.isNull(colCategoryPosition)) {
						categoryPos = cursor.getInt(colCategoryPosition);
					}
					if (!cursor.isNull(colCategoryTabPosition)) {
						categoryTabPos = cursor.getInt(colCategoryTabPosition);
					}
					ItemInfo category = new ItemInfo();
					category.id = id;
					category.name = categoryName;
					category.type = categoryType;
					category.position = categoryPos;
					category.sortOrder = categoryTabPos;
					categories.add(category);
					cursor.moveToNext();
					Logger.logDebug(logTag, "category id=" + id + "; category=" + categoryName + "; type=" + categoryType + "; tabpos=" + categoryTabPos);
				}
				cursor.close();
			} catch (Exception ex) {
				Logger.logError(logTag, "error", ex);
			}
		}
		return categories;
	}

	/**
	 * Stores the tab position for an exact, case-sensitive name match and broadcasts on success. A
	 * value of 0 or below removes the category from getTabCategories, which keeps only positions
	 * above 0.
	 */
	public boolean setCategoryTabPosition(String categoryName, int pos) {
		boolean ret = false;
		synchronized (dbHelper) {
			try {
				ContentValues values = new ContentValues();
				values.put("category_tab_position", pos);
				StringBuilder whereStr = new StringBuilder();
				whereStr.append("category=").
				        append(DatabaseUtils.sqlEscapeString(categoryName));
				int cnt = database.update("categories",
				        values, whereStr.toString(), null);
				if (cnt != 0) {
					ret = true;
					broadcastCategoryTabPositionUpdated(dbHelper.getContext());
				} else {
					Log.i(logTag, "Failed to update category("
							+ categoryName + ") position(" + pos + ")");
				}
			} catch (Exception ex) {
				Logger.logError(logTag, "error", ex);
			}
		}
		return ret;
	}

	/*** Group support */

	public List<AppItem> getCategoryItemGroups(String category) {
		// Builds app groups for a special category label. A label that SpecialCategory.fromLabel
		// does not map gives an empty list, as does any special category other than the two
		// handled. An exception is logged and the groups built so far are returned.
		List<AppItem> appGroups = new ArrayList<AppItem>();
		try {
			SpecialCategory specialCategory = SpecialCategory.fromLabel(category);
			if (specialCategory == null) {
				return appGroups;
			}
			switch (specialCategory) {
			case MOSTUSEDANDRECENTS:
				// getInstance returns this same object. The thumbnail size serves as both the
				// most-used count and the recent count.
				LaunchCategoryManager categoryManager = LaunchCategoryManager.getInstance(dbHelper.getContext());
				int thumbSize = ImageUtils.getThumbnailSize();
				ArrayList<RecentAppEntry> shortcuts = categoryManager.getMostUsedAndRecent(thumbSize, thumbSize);
				List<AppItem> shortcutGrps = AppItem.fromShortcuts(dbHelper.getContext(), category, shortcuts);
				appGroups.addAll(shortcutGrps);
				break;
			// Uncategorized activities are those with no row in any category, as selected by
			// getUncategorizedLaunchItems.
			case UNKNOWN:
				List<AppEntry> uncategorized = getUncategorizedLaunchItems();
				appGroups = AppItem.fromComponents(dbHelper.getContext(), SpecialCategory.UNKNOWN.toString(), uncategorized, false);
				break;
			default:
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.i(logTag, ex.getMessage());
		}
		return appGroups;
	}

	/*** MISCELLANIOUS **************************/

	public static void broadcastCategoryAdded(Context context) {
		// Each broadcast wraps an action intent in a PendingIntent with request code 0 and
		// FLAG_UPDATE_CURRENT and sends it at once; a send failure is logged, not thrown. This one
		// is sent by addCategory after a successful insert.
		Intent resultIntent = new Intent("com.calrerex.themer.ACTION_CATEGORY_ADDED");
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, resultIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		try {
			pi.send();
		} catch (Exception ex) {
			Log.e(logTag, "Cancelled Pending Intent : " + ex.getMessage());
		}
	}

	/**
	 * Sent by removeCategory after the category row is deleted.
	 */
	public static void broadcastCategoryRemoved(Context context) {
		Intent resultIntent = new Intent(
				"com.calrerex.themer.ACTION_CATEGORY_REMOVED");
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, resultIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		try {
			pi.send();
		} catch (Exception ex) {
			Log.e(logTag, "Cancelled Pending Intent : " + ex.getMessage());
		}
	}

	/**
	 * Sent by assignPackageToCategory and addLaunchItemToCategory after a row was written.
	 */
	public static void broadcastLaunchItemAddedToCategory(Context context) {
		Intent resultIntent = new Intent(
		        "com.calrerex.themer.ACTION_LAUNCH_ITEM_ADDED_TO_CATEGORY");
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, resultIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		try {
			pi.send();
		} catch (Exception ex) {
			Log.e(logTag, "Cancelled Pending Intent : " + ex.getMessage());
		}
	}

	/**
	 * Sent by removePackage, removeLaunchItem, removeLaunchItemFromCategory and
	 * deleteLaunchItemsByCategory after their deletes.
	 */
	public static void broadcastPackageRemovedFromCategory(Context context) {
		Intent resultIntent = new Intent(
		        "com.calrerex.themer.ACTION_PACKAGE_REMOVED_FROM_CATEGORY");
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, resultIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		try {
			pi.send();
		} catch (Exception ex) {
			Log.e(logTag, "Cancelled Pending Intent : " + ex.getMessage());
		}
	}

	/**
	 * Sent by hideCategory and showCategory once the category was found and updated.
	 */
	public static void broadcastCategoryVisibilityChanged(Context context) {
		Intent resultIntent = new Intent(
		        "com.calrerex.themer.ACTION_CATEGORY_VISIBILITY_CHANGED");
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, resultIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		try {
			pi.send();
		} catch (Exception ex) {
			Log.e(logTag, "Cancelled Pending Intent : " + ex.getMessage());
		}
	}

	/**
	 * Sent by setCategoryTabPosition when at least one row changed.
	 */
	public static void broadcastCategoryTabPositionUpdated(Context context) {
		Intent resultIntent = new Intent("com.calrerex.themer.ACTION_CATEGORY_TAB_POSITION_UPDATED");
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		try {
			pi.send();
		} catch (Exception ex) {
			Log.e(logTag, "Cancelled Pending Intent : " + ex.getMessage());
		}
	}


	/**
	 * Builds one mostused row. The intent is stored as its toUri(0) string, which recordMostUsed
	 * later searches with LIKE. The timestamp is the current wall-clock time in milliseconds,
	 * which the recent query sorts on.
	 */
	private ContentValues buildMostUsedValues(String title, String pkgName, Intent intent, Drawable drawable, int count) {
		ContentValues itemValues = new ContentValues();
		itemValues.put("title", title);
		itemValues.put("intent", intent.toUri(0));
		ImageUtils.toPngBytes(IconUtils.toBitmap(drawable, dbHelper.getContext()));
		itemValues.put("count", count);
		itemValues.put("timestamp", System.currentTimeMillis());
		itemValues.put("package_name", pkgName);
		return itemValues;
	}


	/***
	 * Remove the MOSTUSED items of the given package from the database table
	 */
	public boolean removeMostUsed(String packageName) {
		// Deletes all mostused rows of the package. The result is true whenever the delete ran,
		// even if no row matched, and false when there is no helper or the delete threw.
		boolean result = false;
		if (dbHelper != null) {
			synchronized (dbHelper) {
				try {
					StringBuilder whereClause = new StringBuilder()
							.append("package_name")
							.append("=? ");
					String[] whereArgs = new String[] {
							packageName
					};
					database.delete("mostused",
							whereClause.toString(), whereArgs);
					result = true;
				} catch (Exception ex) {
				}
			}
		}
		return result;
	}
	/**
	 * Counts one launch of the intent's activity in mostused and broadcasts the update.
	 */
	public void recordMostUsed(Intent intent) {
		PackageManager pm = dbHelper.getContext().getPackageManager();

		// Only launcher intents for packages other than the home launchers are counted.
		Set<String> categories = intent.getCategories();
		// The home launcher list and the package are both wrapped in @@, so the package matches
		// only as a whole @@-bounded token. For example, a list "x@@y" becomes "@@x@@y@@", which
		// contains "@@y@@" but not "@@x.y@@".
		if (categories == null || !categories.contains(Intent.CATEGORY_LAUNCHER)
				|| ("@@" + dbHelper.getHomeLauncherPackages() + "@@").contains("@@" + intent.getComponent().getPackageName() + "@@")) {
			return;
		}

		try {
			// Get the package info
			ActivityInfo info = pm.getActivityInfo(intent.getComponent(), 0);

			// Title and icon come from the activity's own label and icon; a NameNotFoundException
			// from the lookup ends the call without recording anything.
			String title = info.loadLabel(pm).toString();
			Drawable drawable = info.loadIcon(pm);

			synchronized (dbHelper) {
				// Check for item in mostused list
				Cursor cursor = null;
				try {
					String pkgName = info.packageName;
					String className = info.name;
					// Stripping the package from the class name gives the short form. For example,
					// package a.b with class a.b.Main yields ".Main" and the pattern
					// "%a.b/.Main%", which matches the component as Intent.toUri writes it for a
					// class inside its own package.
					if (className != null && className.contains(pkgName)) {
						className = className.replace(pkgName, "");
					}
					String[] args = new String[] {
							title, "%" + pkgName + "/" + className + "%"
					};
					// A row matches when both the title and the component part of the stored URI
					// agree; only the first match is read.
					String sqlStr = "SELECT _id,count FROM mostused WHERE title=? AND intent LIKE ?";

					cursor = database.rawQuery(sqlStr, args);

					int idIdx;
					int countIdx;

					int id = 0;
					int count = 0;
					// With no match, id and count stay 0, so the row is inserted with count 1. An
					// existing count of 4 is updated to 5 with a new timestamp.
					if (cursor.moveToFirst()) {
						idIdx = cursor.getColumnIndexOrThrow("_id");
						countIdx = cursor.getColumnIndexOrThrow("count");

						id = cursor.getInt(idIdx);
						count = cursor.getInt(countIdx);
					}

					ContentValues itemValues = buildMostUsedValues(title, pkgName, intent, drawable, count + 1);
					args = new String[] {
							"" + id
					};

					if (count > 0) {
						database.update("mostused", itemValues,
								"_id=?", args);
					} else {
						database.insertWithOnConflict("mostused", null, itemValues,
								SQLiteDatabase.CONFLICT_IGNORE);

					}

					// Sent after both the insert path and the update path.
					broadcastMostUsedUpdated();
				} catch (Exception ex) {
					Logger.logError(logTag, "error", ex);
				} finally {
					if (cursor != null) {
						try {
							cursor.close();
						} catch (Exception ex) {
							Logger.logError(logTag, "error", ex);
						}
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			return;
		}
	}
	/**
	 * Uses the helper's context, unlike the static broadcasts, which take a context as a
	 * parameter.
	 */
	private void broadcastMostUsedUpdated() {
		Intent resultIntent = new Intent(
		        "com.calrerex.themer.ACTION_APP_UPDATED_IN_MOSTUSED");
		PendingIntent pi = PendingIntent.getBroadcast(dbHelper.getContext(), 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		try {
			pi.send();
		} catch (Exception ex) {
			Log.e(logTag, "Cancelled Pending Intent : " + ex.getMessage());
		}
	}

	/***
	 * Query apps from the mostused table, ordered by use count (type 0)
	 * or by last use (type 1), limited to num rows.
	 */
	private ArrayList<RecentAppEntry> queryMostUsed(int type, int num) {
		// Returns null only when there is no helper; otherwise it returns a list, which is empty
		// on failure. Any type other than 0 or 1 leaves the SQL null, the query then throws and is
		// logged, and the list comes back empty. num is appended to LIMIT as given.
		ArrayList<RecentAppEntry> shortCuts = null;
		if (dbHelper != null) {
			shortCuts = new ArrayList<RecentAppEntry>();
			synchronized (dbHelper) {
					int titleIdx;
					int intentIdx;
					int packageIdx;

					Cursor cursor = null;
					try {
						String sqlStr = null;
						if (type == 0) {
							sqlStr = "SELECT _id,title,intent,package_name,count,timestamp FROM mostused ORDER BY count DESC,timestamp DESC LIMIT " + num;
						} else if (type == 1) {
							sqlStr = "SELECT _id,title,intent,package_name,count,timestamp FROM mostused ORDER BY timestamp DESC LIMIT " + num;
						}
						cursor = database.rawQuery(sqlStr, null);
						if (cursor.moveToFirst()) {
							while (!cursor.isAfterLast()) {
								titleIdx = cursor.getColumnIndexOrThrow("title");
								intentIdx = cursor.getColumnIndexOrThrow("intent");
								packageIdx = cursor.getColumnIndexOrThrow("package_name");

								String title = cursor.getString(titleIdx);
								String intent = cursor.getString(intentIdx);
								String pkg = cursor.getString(packageIdx);
								RecentAppEntry shortcut = new RecentAppEntry(title, intent, pkg);
								shortCuts.add(shortcut);
								cursor.moveToNext();
							}
						}
					} catch (Exception e) {
						Logger.logError(logTag, "error", e);
					} finally {
						if (cursor != null) {
							try {
								cursor.close();
							} catch (Exception ex) {
								Logger.logError(logTag, "error", ex);
							}
						}
					}
					// Any type other than 0 is logged as recent.
					if (type == 0) {
						Logger.logDebug(logTag, "getmostused mostused apps number=" + shortCuts.size());
					} else {
						Logger.logDebug(logTag, "getmostused  recent apps number=" + shortCuts.size());
					}
				}
			}
		return shortCuts;
	}

	/***
	 * Returns up to mostUsedNum most used apps followed by up to recentNum
	 * recently used apps that are not already in the list.
	 */
	public ArrayList<RecentAppEntry> getMostUsedAndRecent(int mostUsedNum, int recentNum) {
		// When the helper is missing, null is returned before any query.
		ArrayList<RecentAppEntry> shortCuts = null;

		if (dbHelper == null) {
			return null;
		}
		// First get the most used recored
		shortCuts = queryMostUsed(0, mostUsedNum);
		// Query the recent used shortcuts from database

		ArrayList<RecentAppEntry> recentShortCuts = queryMostUsed(1, mostUsedNum + recentNum);


		// eliminate the same shortcuts in mostused and recent list
		boolean exist;
		// Recent entries are fetched with a limit of mostUsedNum + recentNum so that enough remain
		// after skipping duplicates of the most-used list; entries match on title and package
		// only. cnt starts at 1 and grows with each added entry, so the loop stops once recentNum
		// entries are added or the list reaches mostUsedNum + recentNum. Example with 2 and 2:
		// most used [A,B] and recent [B,C,A,D] skip B, add C, skip A, add D, then stop with
		// [A,B,C,D].
		if (recentShortCuts != null && recentShortCuts.size() > 0) {
			int cnt = 1;
			for (RecentAppEntry lastEntry : recentShortCuts) {
				String lastEntryTitle = lastEntry.getTitle();
				String lastEntryPkgName = lastEntry.getPackageName();
				exist = false;
				for (RecentAppEntry mostEntry : shortCuts) {
					if (lastEntryTitle.equals(mostEntry.getTitle()) && lastEntryPkgName.equals(mostEntry.getPackageName())) {
						exist = true;
						break;
					}
				}
				if (!exist) {
					shortCuts.add(lastEntry);
					cnt++;

				}
				if (cnt > recentNum) {
					break;
				}
				if (shortCuts.size() >= (mostUsedNum + recentNum)) {
					break;
				}
			}
		}
		logMostUsedAndRecent(shortCuts);
		return shortCuts;
	}

	/**
	 * Writes each entry at debug level; a null or empty list writes nothing.
	 */
	private void logMostUsedAndRecent(ArrayList<RecentAppEntry> recentApps) {
		if (recentApps == null || recentApps.size() == 0)
			return;
		for (RecentAppEntry recentApp : recentApps) {
			Logger.logDebug(logTag, "getMostUsedandRecent: title=" + recentApp.getTitle() + ";  pkg = " + recentApp.getPackageName() + "; intent=" + recentApp.getIntent());
		}
	}
}
