/*
 * Lists category entries as text rows in a dropdown, building the rows with
 * CategoryListItem.buildItems from a category and a filter. The category and filter are kept so
 * that notifyDataSetChanged can rebuild the list before observers refresh. getCount, getItem and
 * getView all read that same list. Every row gets the one text color passed in and the medium
 * font.
 */
package com.calrerex.themer.categorization;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrerex.themer.LauncherApplication;
import com.calrerex.themer.R;
import com.calrerex.themer.datamodel.ItemState;
import com.calrerex.themer.widget.Expandable;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {

	/**
	 * Rebuilt whole from category and itemFilter; a row position indexes straight into it.
	 */
	private List<CategoryListItem> items;
	private ItemState category;
	private Expandable itemFilter;

	// The color for all text in the Adapter.
	private int textColor;

	/**
	 * Constructor for a CategoryAdapter
	 * 
	 * @param category
	 *            : The Category to build the adapter with
	 * @param itemFilter
	 *            : filters certain items
	 * @param color
	 *            : The color of the text in the List
	 */
	public CategoryAdapter(ItemState category,
			com.calrerex.themer.widget.Expandable itemFilter, int color) {
		this.category = category;
		this.itemFilter = itemFilter;
		items = CategoryListItem.buildItems(category, itemFilter);
		textColor = color;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is and only its text, color and font are reset. A new row is
		// inflated with the parent for layout params, but false keeps it unattached, since the
		// list attaches it itself.
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = LayoutInflater
					.from(LauncherApplication.getInstance());
			view = inflater.inflate(R.layout.category_dropdown_item_view,
					parent, false);
		}
		CategoryListItem item = getItemAt(position);
		TextView textView = (TextView) view.findViewById(android.R.id.text1);
		textView.setText(item.toString());
		textView.setTextColor(textColor);

		com.calrerex.themer.storage.FontManager.applyMediumFontView(LauncherApplication.getInstance(), textView);
		return view;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift whenever the list is rebuilt.
		return position;
	}

	/**
	 * A position outside 0 to getCount()-1 throws IndexOutOfBoundsException from the list.
	 */
	public CategoryListItem getItemAt(int pos) {
		return items.get(pos);
	}

	@Override
	public void notifyDataSetChanged() {
		// The list is rebuilt before super notifies observers, so views that re-query getCount and
		// getView see the new items.
		items = CategoryListItem.buildItems(category, itemFilter);
		super.notifyDataSetChanged();
	}

}
