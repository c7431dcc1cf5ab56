/*
 * Runs as a Runnable and calls apply with the stored context on each category, in list order.
 */
package com.calrerex.themer.categorization;

import android.content.Context;

import com.calrerex.themer.datamodel.ItemState;

import java.util.List;
import java.util.ListIterator;

/**
 * Task that applies each category in the list
 * 
 */
public class CategoryUpdateTask implements Runnable {

	List<ItemState> categories;
	Context context;

	CategoryUpdateTask(Context context, List<ItemState> categories) {
		this.categories = categories;
		this.context = context;
	}

	@Override
	public void run() {
		// The first exception ends the loop, so the categories after it are not applied; the error
		// is only printed.
		try {
			for (ListIterator<ItemState> iter = categories.listIterator(); iter
					.hasNext();) {
				ItemState category = iter.next();
				category.apply(context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
