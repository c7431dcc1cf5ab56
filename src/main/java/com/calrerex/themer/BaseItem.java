package com.calrerex.themer;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;

import com.calrerex.themer.widget.IconSettings;

import java.io.ByteArrayOutputStream;

/**
 * An item on the home screen: where it sits (container, screen, cell) and how many cells it takes.
 * The values are the columns of LauncherProvider's favorites table.
 */
public class BaseItem
{
	/** Container of items placed on a workspace page. */
	public static final int CONTAINER_DESKTOP = -100;
	/** Container of items placed in the hotseat; their cellX is the hotseat slot. */
	public static final int CONTAINER_HOTSEAT = -101;

	public long id = -1;
	public long container = -1;
	public int screen = -1;
	public int cellX = -1;
	public int cellY = -1;
	public int spanX = 1;
	public int spanY = 1;
	public int minSpanX = 1;
	public int minSpanY = 1;
	public int itemType;
	public CharSequence title;
	/** The favorites row's intent as stored (an intent URI). */
	public String intent;
	/** The favorites row's icon bitmap bytes, if it has one. */
	public byte[] iconBytes;
	/** How the row's icon is scaled; the default when the row has none. */
	public IconSettings iconSettings;

	public BaseItem()
	{
	}

	public BaseItem(Cursor c)
	{
		id = c.getLong(c.getColumnIndexOrThrow("_id"));
		container = c.getLong(c.getColumnIndexOrThrow("container"));
		screen = c.getInt(c.getColumnIndexOrThrow("screen"));
		cellX = c.getInt(c.getColumnIndexOrThrow("cellX"));
		cellY = c.getInt(c.getColumnIndexOrThrow("cellY"));
		spanX = c.getInt(c.getColumnIndexOrThrow("spanX"));
		spanY = c.getInt(c.getColumnIndexOrThrow("spanY"));
		itemType = c.getInt(c.getColumnIndexOrThrow("itemType"));
		title = c.getString(c.getColumnIndexOrThrow("title"));
		intent = c.getString(c.getColumnIndexOrThrow("intent"));
		iconBytes = c.getBlob(c.getColumnIndexOrThrow("icon"));
		int settingsColumn = c.getColumnIndex("iconSettings");
		String settings = settingsColumn < 0 ? null : c.getString(settingsColumn);
		iconSettings = settings == null ? IconSettings.createFillDefault() : IconSettings.fromJson(settings);
	}

	/** Puts the bitmap into the values as the row's icon (PNG bytes). */
	public static void putIconBytes(ContentValues values, Bitmap bitmap)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		values.put("icon", out.toByteArray());
	}

	/** The package of the activity the intent starts, or null. */
	static String getKey(android.content.Intent intent)
	{
		return intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage();
	}

	/** The row's columns for this item; subclasses add their own. */
	public void fillContentValues(ContentValues values)
	{
		writeTo(values);
	}

	/** Lets go of the item's view; items that keep one override this. */
	void clearHostView()
	{
	}

	public void writeTo(ContentValues values)
	{
		values.put("itemType", itemType);
		values.put("container", container);
		values.put("screen", screen);
		values.put("cellX", cellX);
		values.put("cellY", cellY);
		values.put("spanX", spanX);
		values.put("spanY", spanY);
		if (title != null)
			values.put("title", title.toString());
	}
}
