/*
 * Ignores clicks; set on the unread label row, it makes the row clickable.
 */
package com.calrerex.superwidget.UI.widgets;

import android.view.View;

class UnreadLabelNoOpListener implements View.OnClickListener
{
	final UnreadLabelBarWidget owner;

	UnreadLabelNoOpListener(UnreadLabelBarWidget owner)
    {
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
    {
	}
}
