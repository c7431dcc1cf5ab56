/*
 * Callback that receives a PagedViewIcon when it is selected.
 */
package com.calrerex.themer;

public interface PagedViewIconListener {
	void onIconSelected(PagedViewIcon icon);
}
