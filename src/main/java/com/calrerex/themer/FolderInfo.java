package com.calrerex.themer;

import android.database.Cursor;

import java.util.ArrayList;

/**
 * A folder on the home screen: its favorites row (item type 2) and the shortcuts in it (the rows
 * whose container is the folder's id).
 */
public class FolderInfo extends BaseItem
{
	/** itemType of a folder. */
	public static final int ITEM_TYPE_FOLDER = 2;

	final ArrayList<ItemTag> items = new ArrayList<ItemTag>();

	public FolderInfo()
	{
		itemType = ITEM_TYPE_FOLDER;
	}

	public FolderInfo(Cursor c)
	{
		super(c);
	}

	void add(ItemTag item)
	{
		items.add(item);
	}

	void removeItem(ItemTag item)
	{
		items.remove(item);
	}
}
