/*
 * Callback through which the list adapter passes a category whose removal was requested.
 */
package com.calrerex.themer.categorization;

import com.calrerex.themer.datamodel.ItemState;

interface CategoryRemoveListener {
	void onRemoveRequested(ItemState category);
}
