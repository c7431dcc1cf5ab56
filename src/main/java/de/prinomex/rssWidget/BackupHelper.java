/*
 * Copies one widget's entries in the "rssReader" preferences to and from a file in extrasDir.
 * backupPrefs collects the keys ending in "_" plus the widget id, strips that suffix and writes
 * the resulting map with Java serialization. restorePrefs reads that map back, appends the suffix
 * of the id it is given and commits the values. The three-argument overloads use the file name
 * widgetConf.txt. Failures are only printed, so callers get nothing to check.
 */
package de.prinomex.rssWidget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Helper class to backup or restore preferences
 */
public class BackupHelper {

	public static void backupPrefs(Context context, int widgetId,
			String extrasDir) {
		backupPrefs(context, widgetId, extrasDir, "widgetConf.txt");
	}

	public static void backupPrefs(Context context, int widgetId,
			String extrasDir, String filename) {
		Map<String, Object> values = new HashMap<String, Object>();
		Map<String, ?> all = context.getSharedPreferences("rssReader",
				Context.MODE_PRIVATE).getAll();
		// Keys belong to a widget through this suffix: for widget 7, textSize_7 is saved as
		// textSize. replace drops every occurrence of the suffix, not only the trailing one.
		String ending = "_" + widgetId;
		for (String key : all.keySet()) {
			if (key.endsWith(ending)) {
				values.put(key.replace(ending, ""), all.get(key));
			}
		}
		// Stays null if the file cannot be opened, which the finally block checks before flushing
		// and closing.
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(new File(
					extrasDir + "/" + filename)));
			out.writeObject(values);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.flush();
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void restorePrefs(Context context, int widgetId,
			String extrasDir) {
		restorePrefs(context, widgetId, extrasDir, "widgetConf.txt");

	}

	@SuppressWarnings("unchecked")
	public static void restorePrefs(Context context, int widgetId,
			String extrasDir, String filename) {
		ObjectInputStream in = null;
		FileInputStream fis = null;
		// Appended to every restored key, so the target id may differ from the one the backup was
		// made for.
		String ending = "_" + widgetId;
		try {
			fis = new FileInputStream(new File(extrasDir + "/" + filename));
			in = new ObjectInputStream(fis);

			SharedPreferences sp = context.getSharedPreferences("rssReader",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor preferences = sp.edit();
			// The reference comparison matches the literal passed by the three-argument overload.
			// At commit the removals are applied before the puts, so in that case the widget ends
			// up with only the keys from the backup.
			if (filename == "widgetConf.txt")
				for (String k : sp.getAll().keySet())
					if (k.endsWith(ending))
						preferences.remove(k);
			Map<String, Object> map = (Map<String, Object>) in.readObject();
			String key;
			Object o;
			for (Map.Entry<String, Object> e : map.entrySet()) {
				o = e.getValue();
				key = e.getKey() + ending;
				// Only these five types are restored; values of any other type are skipped.
				if (o instanceof Boolean) {
					preferences.putBoolean(key, (Boolean) o);
				} else if (o instanceof Float) {
					preferences.putFloat(key, (Float) o);
				} else if (o instanceof Integer) {
					preferences.putInt(key, (Integer) o);
				} else if (o instanceof Long) {
					preferences.putLong(key, (Long) o);
				} else if (o instanceof String) {
					preferences.putString(key, (String) o);
				}

			}
			preferences.commit();
			Log.d("SRSS", "success restore");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			// Closing in also closes fis, so fis is closed on its own only when building the
			// ObjectInputStream failed.
			if (in != null)
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			else if (fis != null)
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}
}
