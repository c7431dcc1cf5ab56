/*
 * Declares callbacks for expand, collapse, manage, overflow and drag-handle actions, each taking a
 * View.
 */
package com.calrerex.themer.categorization;

import android.view.View;

public interface CategoryActionListener {
	public void onExpand(View view);

	public void onCollapse(View view);

	public void onManage(View view);

	public void onOverflow(View view);

	public void onDragHandle(View view);
}
