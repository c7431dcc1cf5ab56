/*
 * Supplies one expandable card per LauncherItemGroup to an ExpandableDragSortListView and applies
 * drag-sort drops and removals to the same list. getView recycles cards, styles the title bar and
 * background for the current mode, then hands the group to the card's CategoryViewHolder to bind.
 * drop moves a group to its new index and passes the new order to updatePositions. remove takes a
 * group out, gives its item visibility 2 and saves that state on a new thread. The categories list
 * is held by reference, so these edits also change the caller's list.
 */
package com.calrerex.themer.categorization;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.calrerex.themer.R;
import com.calrerex.themer.datamodel.ItemState;
import com.calrerex.themer.datamodel.LauncherItemGroup;
import com.calrerex.themer.storage.FontManager;
import com.mobeta.android.dslv.DragSortListView.DropListener;
import com.mobeta.android.dslv.DragSortListView.RemoveListener;
import com.calrerex.themer.widget.ExpandableDragSortListView;
import com.calrerex.themer.widget.ExpandableRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ExpandableCategoryAdapter extends BaseAdapter implements
		DropListener, RemoveListener {
	private static final String TAG = ExpandableCategoryAdapter.class
			.getSimpleName();

	Context context;

	ExpandableDragSortListView listView;

	List<LauncherItemGroup> categories;

	int mode;

	private int dividerColor = 0;

	private int backgroundRes;

	LayoutInflater inflater;

	private final View.OnLongClickListener longClickListener;

	public ExpandableCategoryAdapter(Context context,
			List<LauncherItemGroup> categories,
			ExpandableDragSortListView listView, int mode,
			View.OnLongClickListener clickListener) {
		super();
		this.context = context;
		this.categories = categories;
		this.listView = listView;
		inflater = LayoutInflater.from(context);
		setMode(mode);
		longClickListener = clickListener;
	}

	/**
	 * Does nothing when context is null. Mode 0 picks the card_bg background and separator_type_1
	 * divider, and any other mode picks background_category_card and themer_divider_color_1; cards
	 * pick up the change on their next getView.
	 */
	public void setMode(int mode) {
		if (context != null) {
			this.mode = mode;
			if (this.mode == 0) {
				dividerColor = context.getResources().getColor(
						R.color.separator_type_1);
				backgroundRes = R.drawable.card_bg;
			} else {
				backgroundRes = R.drawable.background_category_card;
				dividerColor = context.getResources()
						.getColor(R.color.themer_divider_color_1);
			}
		}
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return getCategory(position);
	}

	public LauncherItemGroup getCategory(int id) {
		return categories.get(id);
	}

	/**
	 * Ids equal positions, so they change when drop reorders the list.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setCategories(List<LauncherItemGroup> categories) {
		this.categories = null;
		this.categories = categories;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final LauncherItemGroup cat = getCategory(position);
		CategoryViewHolder holder;
		// A recycled card already carries its holder as its tag; a new card gets a holder that
		// stays with that view.
		if (convertView != null) {
			holder = (CategoryViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.expandable_category_view,
					parent, false);
			holder = new CategoryViewHolder(listView, mode, longClickListener);
			holder.setCardLayout((ExpandableRelativeLayout) convertView);
			convertView.setTag(holder);
		}
		RelativeLayout card = (RelativeLayout) convertView
				.findViewById(R.id.card);
		View root = card.findViewById(R.id.category_title_bar);
		View divider = root.findViewById(R.id.title_underline);
		divider.setBackgroundColor(dividerColor);
		FontManager.applyFontsRecursive(context,
				card.findViewById(android.R.id.text1));
		card.setBackgroundResource(backgroundRes);
		// The holder is set up in this order because bind reads the category, the card layout and
		// the text colour set by applyTheme.
		holder.setPosition(position);
		holder.setCategory(cat);
		holder.applyTheme(mode);
		holder.bind();
		return holder.getCardView();
	}

	/**
	 * Example: from 1 to 3 in [A, B, C, D] removes B, giving [A, C, D], then inserts at 3, giving
	 * [A, C, D, B].
	 */
	@Override
	public void drop(int from, int to) {
		if (from != to) {
			LauncherItemGroup item = categories.get(from);
			categories.remove(from);
			categories.add(to, item);
			LauncherItemGroup.updatePositions(categories);
			notifyDataSetChanged();
		}
	}

	/**
	 * The group leaves the list and the view refreshes at once; its item's visibility of 2 is then
	 * written by a CategoryUpdateTask on a separate thread.
	 */
	@Override
	public void remove(int position) {
		LauncherItemGroup cat = categories.get(position);
		categories.remove(cat);
		notifyDataSetChanged();
		cat.item.setVisibility(2);
		List<ItemState> itemStates = new ArrayList<ItemState>(1);
		itemStates.add(cat.item);
		new Thread(new CategoryUpdateTask(context, itemStates)).start();
	}
}
