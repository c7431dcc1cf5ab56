package com.calrerex.themer.categorization;

import com.calrerex.themer.datamodel.ItemInfo;

import java.util.Comparator;

/**
 * Custom category comparator that enforces case-insensitive comparison plus the
 * rule that the most used and recents category comes first and null items come last.
 */
class CategoryComparator implements Comparator {

	final LaunchCategoryManager categoryManager;
	
	CategoryComparator(LaunchCategoryManager categoryManager)
	{
		this.categoryManager = categoryManager;
	}

	@Override
	public int compare(Object object1, Object object2) {
		return compareCategories((ItemInfo) object1, (ItemInfo) object2);		
	}

	/**
	 * Non-null names compare case-insensitively, so "apps" sorts before "Games". The most used and
	 * recents entry is placed before others, and a null item after a non-null one.
	 */
	public int compareCategories(ItemInfo month1, ItemInfo month2) {
	    int result = (month2 == null) ? 0 : 1;
	    if (month1 != null) {
	        // Note: case-insensitive ordering
	        if (month2 == null) {
	            result = -1;
	        } else if (month1.name.equals(CategoryIcon.MOST_USED_AND_RECENTS.getTitle())) {
	            result = -1;
	        } else if (month2.name.equals(CategoryIcon.MOST_USED_AND_RECENTS.getTitle())) {
	            result = 1;
	        }	        
	        else {
	            result = month1.name.compareToIgnoreCase(month2.name);	            
	        }
	    }

	    return result;
	}

	
	
}
