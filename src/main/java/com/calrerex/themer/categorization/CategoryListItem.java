package com.calrerex.themer.categorization;

import android.view.View;

import com.calrerex.themer.datamodel.ItemState;
import com.calrerex.themer.widget.Expandable;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a category card's overflow menu: its label and the action it starts.
 */
class CategoryListItem
{
	private static final int EXPAND = 0, COLLAPSE = 1, EDIT_APPS = 2, HIDE = 3, MOVE = 4;

	private final String label;
	private final int action;

	private CategoryListItem(String label, int action)
	{
		this.label = label;
		this.action = action;
	}

	/**
	 * The menu of a category: expand or collapse (when the card can expand), edit its apps, hide it
	 * and how to move it.
	 */
	static List<CategoryListItem> buildItems(ItemState category, Expandable card)
	{
		List<CategoryListItem> items = new ArrayList<CategoryListItem>();
		if (card != null && card.isExpandable())
			items.add(card.isExpanded() ? new CategoryListItem("Collapse", COLLAPSE) : new CategoryListItem("Expand", EXPAND));
		items.add(new CategoryListItem("Edit apps", EDIT_APPS));
		items.add(new CategoryListItem("Hide", HIDE));
		items.add(new CategoryListItem("Move", MOVE));
		return items;
	}

	/** Runs the entry's action through the card's handler (whose callbacks carry the names they have). */
	void performAction(View anchor, CategoryActionListener listener)
	{
		switch (action)
		{
		case EXPAND:
			listener.onManage(anchor);
			break;
		case COLLAPSE:
			listener.onOverflow(anchor);
			break;
		case EDIT_APPS:
			listener.onCollapse(anchor);
			break;
		case HIDE:
			listener.onExpand(anchor);
			break;
		case MOVE:
			listener.onDragHandle(anchor);
			break;
		}
	}

	@Override
	public String toString()
	{
		return label;
	}
}
