/*
 * Keeps the favorites list for the whole process in a single instance. init opens the favtab
 * database, and every method that checks dbHelper returns false or null until init has run. Each
 * read and write synchronizes on dbHelper, so calls from several threads take turns on the one
 * database handle. Lookups match title exactly and match the stored intent by a LIKE substring.
 * findByComponent and isFavorite build that substring from a ComponentName. Errors are logged and
 * reported as false, null or a partial list.
 */
package com.calrerex.themer.favorites;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.calrerex.themer.R;
import com.calrerex.themer.logging.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class FavoritesManager {

	private static FavoritesManager instance;

	private static final String TAG = FavoritesManager.class.getName();
	private static final String FAVORITES_TABLE_NAME = "favtab";
	/**
	 * Opened once by init and kept open for every later call.
	 */
	private SQLiteDatabase database;
	private FavDatabaseHelper dbHelper = null;
	private Context context;

	private FavoritesManager() {
	}

	/**
	 * Creates the instance lazily. Because the method is synchronized, two threads calling it at
	 * the same time cannot create two instances.
	 */
	public static synchronized FavoritesManager getInstance() {
		if (instance == null) {
			instance = new FavoritesManager();
		}
		return instance;
	}

	/**
	 * Must be called before the other methods. Calling it again opens a new helper and database
	 * and overwrites these fields.
	 */
	public void init(Context context) {
		dbHelper = new FavDatabaseHelper(context);
		database = dbHelper.getWritableDatabase();
		this.context = context;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Throwing here keeps the singleton from being copied through clone.
		throw new CloneNotSupportedException();
	}

	/**
	 * On success, the generated rowid is written back into item. insertOrThrow throws on a
	 * constraint failure, such as an _ID that already exists; that exception is logged and the
	 * method returns false.
	 */
	public boolean add(FavItem item) {
		Logger.logDebug(TAG, " add() " + item.getTitle());
		if (dbHelper == null)
			return false;
		synchronized (dbHelper) {
			try {
				ContentValues values = new ContentValues();
				item.fillContentValues(values);
				long id = database.insertOrThrow(FAVORITES_TABLE_NAME, null, values);
				item.setId(id);
				return true;
			} catch (Exception e) {
				Logger.logError(TAG, "error", e);
			}
		}
		return false;
	}

	public boolean deleteById(long id) {
		Logger.logDebug(TAG, " delete() with id=" + id);
		if (dbHelper == null)
			return false;
		synchronized (dbHelper) {
			try {
				String whereClause = BaseColumns._ID + "=?";
				String[] args = { "" + id };
				// The count of deleted rows is not checked, so an id with no row still returns
				// true.
				database.delete(FAVORITES_TABLE_NAME, whereClause, args);
				return true;
			} catch (Exception e) {
				Logger.logError(TAG, "error", e);
			}
		}
		return false;
	}

	public boolean deleteForComponent(String title, ComponentName componentName) {
		FavItem item = findByComponent(title, componentName);
		// When nothing matches, there is nothing to delete, and the call reports true.
		return item != null ? deleteById(item.getId()) : true;
	}

	/**
	 * Returns the first row whose title equals title and whose intent contains intent anywhere.
	 * For example, "com.a" matches "x com.a/.Main y". Any % or _ inside intent acts as a LIKE
	 * wildcard, and SQLite's LIKE ignores ASCII case.
	 */
	public FavItem findByTitleAndIntent(String title, String intent) {
		String s = "SELECT " + BaseColumns._ID + "," +
				"title" + "," +
				"intent" +
				" FROM " + FAVORITES_TABLE_NAME +
				" WHERE " +
				"title" + "=? AND " +
				"intent" + " LIKE ?";
		Logger.logDebug(TAG, "sqlstr=" + s);
		// This is built before the null checks below. Concatenating a null intent would only
		// produce "%null%", and that value is never queried because of those checks.
		String[] args = { title, "%" + intent + "%" };
		FavItem item = null;
		if (dbHelper == null)
			return null;
		if (title == null || intent == null)
			return null;
		synchronized (dbHelper) {
			Cursor cursor = null;
			try {
				cursor = database.rawQuery(s, args);
				if (cursor.moveToFirst()) {
					item = new FavItem(cursor);
				}
			} catch (Exception e) {
				Logger.logError(TAG, "error", e);
			} finally {
				try {
					if (cursor != null) {
						cursor.close();
					}
				} catch (Exception e) {
					Logger.logError(TAG, "error", e);
				}
			}
		}
		return item;
	}

	public FavItem findByComponent(String title, ComponentName componentName) {

		// componentName must be non-null, since it is read here, before the null checks further
		// down.
		String packageName = componentName.getPackageName();
		String className = componentName.getClassName();
		// Every occurrence of the package name is removed from the class name. For package com.a
		// and class com.a.Main, this gives ".Main" and the pattern "%com.a/.Main%".
		if (className != null && className.contains(packageName))
			className = className.replace(packageName, "");

		StringBuilder builder = new StringBuilder("SELECT ");
		builder.append(BaseColumns._ID);
		builder.append(",");
		builder.append("title");
		builder.append(",");
		builder.append("intent");
		builder.append(" FROM ");
		builder.append(FAVORITES_TABLE_NAME);
		builder.append(" WHERE ");
		builder.append("title");
		builder.append(" = ? AND ");
		builder.append("intent");
		builder.append(" LIKE ?");
		String[] args = { title, "%" + packageName + "/" + className + "%" };
		FavItem item = null;
		Logger.logDebug(TAG, "Fav get fullstr:   " + builder);
		if (dbHelper == null)
			return null;
		if (title == null || componentName == null)
			return null;
		synchronized (dbHelper) {
			Cursor cursor = null;
			try {
				cursor = database.rawQuery(builder.toString(), args);
				if (cursor.moveToFirst()) {
					item = new FavItem(cursor);
				}
			} catch (Exception e) {
				Logger.logError(TAG, "error", e);
			} finally {
				try {
					if (cursor != null) {
						cursor.close();
					}
				} catch (Exception e) {
					Logger.logError(TAG, "error", e);
				}
			}
		}
		return item;
	}

	/**
	 * Returns every row in whatever order SQLite yields them, or null if init has not run.
	 */
	public ArrayList<FavItem> getAll() {
		String s = "SELECT " + BaseColumns._ID + "," +
				"title" + "," +
				"intent" +
				" FROM " + FAVORITES_TABLE_NAME + " ";
		return queryItems(s, null);
	}

	/**
	 * Returns null before init. Otherwise returns a list, which is empty when there are no rows,
	 * or holds only the rows read before an exception stopped the loop.
	 */
	private ArrayList<FavItem> queryItems(String s, String[] args) {
		ArrayList<FavItem> result = null;
		if (dbHelper == null)
			return result;
		synchronized (dbHelper) {
			result = new ArrayList<FavItem>();
			Cursor cursor = null;
			try {
				cursor = database.rawQuery(s, args);
				if (cursor.moveToFirst()) {
					do {
						FavItem item = new FavItem(cursor);
						if (item != null) {
							result.add(item);
						}
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				Logger.logError(TAG, "error", e);
			} finally {
				try {
					if (cursor != null) {
						cursor.close();
					}
				} catch (Exception e) {
					Logger.logError(TAG, "error", e);
				}
			}
		}
		return result;
	}

	/**
	 * Removes every row but keeps the table, so later add calls work without calling init again.
	 */
	public boolean deleteAll() {
		Logger.logDebug(TAG, " deleteAll()");
		if (dbHelper == null)
			return false;
		synchronized (dbHelper) {
			try {
				database.delete(FAVORITES_TABLE_NAME, null, null);
				return true;
			} catch (Exception e) {
				Logger.logError(TAG, "error", e);
			}
		}
		return false;
	}

	/**
	 * Decides whether the title theme is stored together with an intent that names comp. Each
	 * check is delegated to findByTitleAndIntent with a different substring. init must have set
	 * context, because context.getString is used for this app's own package.
	 */
	public boolean isFavorite(String theme, ComponentName comp) {

		// Each branch below overwrites this value. It is returned unchanged only if URLEncoder
		// throws.
		boolean isFav = true;
		ComponentName component = comp;
		String componentStr = component.getClassName();
		String packageName = component.getPackageName();
		if ("com.calrerex.themer".equals(packageName)) {
			// The manage_fav title always counts as a favorite for this app's own components,
			// without querying the table.
			if (context.getString(R.string.manage_fav).equals(theme)) {
				isFav = true;
			} else {
				if (FavoritesManager.getInstance().findByTitleAndIntent(theme, packageName) != null) {
					isFav = true;
				} else {
					isFav = false;
				}
			}

		} else {
			try {
				if (componentStr.contains(packageName)) {
					// For package com.a and class com.a.Main, URL-encoding keeps "com.a.Main".
					// Cutting off the package length gives ".Main", so the method searches
					// "com.a/.Main" first and then "com.a/com.a.Main".
					String encodedFullName = URLEncoder.encode(componentStr, "UTF-8");
					String encodedComponenName = packageName + "/" + encodedFullName.substring(packageName.length());
					String encodedFullName2 = packageName + "/" + encodedFullName;
					Logger.logDebug(TAG, "encodedComponenName=" + encodedComponenName+"\n +encodedFullName="+encodedFullName2);
					// compare with the URL-encoded component names
					if (FavoritesManager.getInstance().findByTitleAndIntent(theme, encodedComponenName) != null) {
						isFav = true;
					} else if (FavoritesManager.getInstance().findByTitleAndIntent(theme, encodedFullName2) != null) {
						isFav = true;
					} else {
						isFav = false;
					}

				} else {
					// When the class does not contain the package, for example org.b.X in com.a,
					// the candidates are "com.a/org.b.X" and then "com.a/com.aorg.b.X".
					String encodedFullName = URLEncoder.encode(componentStr, "UTF-8");
					String encodedFullName2 = packageName + encodedFullName;
					String encodedFullName3 = packageName + "/" + encodedFullName;
					String encodedFullName4 = packageName + "/" + encodedFullName2;
					if (FavoritesManager.getInstance().findByTitleAndIntent(theme, encodedFullName3) != null) {
						isFav = true;
					} else if (FavoritesManager.getInstance().findByTitleAndIntent(theme, encodedFullName4) != null) {
						isFav = true;
					} else {
						isFav = false;
					}
				}
			} catch (UnsupportedEncodingException e) {
			}

		}
		return isFav;
	}

}
